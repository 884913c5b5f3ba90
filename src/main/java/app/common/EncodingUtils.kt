/*
 * Detects percent-escapes in text.
 */
package app.common

object EncodingUtils {
    /**
     * Matches a percent sign followed by exactly two hex digits. "a%20b" matches, but "100%" and
     * "%zz" do not.
     */
    private val escape = Regex("%[0-9a-fA-F]{2}")

    /** True when the text holds URL escapes (%XX). */
    @JvmStatic
    fun isEncoded(text: String): Boolean = escape.containsMatchIn(text)
}
