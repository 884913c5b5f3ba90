/*
 * Parses a value's toString() as an Int; null or unparseable text, such as "3.0", gives default.
 */
package app.exit

internal object IntParser {

    fun parseIntOrDefault(value: Any?, default: Int = 0): Int {
        if (value == null) return default
        return try {
            Integer.parseInt(value.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            default
        }
    }
}
