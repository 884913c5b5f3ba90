/*
 * Runs an external command and returns its output as a pair: stdout with null when the process
 * wrote no error text, null with stderr when stderr is not blank, and two nulls when starting or
 * reading the process throws.
 */
package apm.system

import com.quavatro.ingkee.logger.IKLog
import java.io.InputStream
import java.io.InputStreamReader

object ShellExecutor {

    fun execCommand(cmd: String, args: Array<String>, stream: InputStream? = null): Pair<String?, String?> {

        // Arguments are joined with single spaces, and Runtime.exec(String) splits this string
        // again on whitespace, so an argument that contains a space reaches the process as several
        // arguments.
        val send = StringBuilder(cmd).apply {
            args.forEach { arg ->
                append(" $arg")
            }
        }.toString()

        try {
            val process = Runtime.getRuntime().exec(send)
            if (stream != null) {
                // use closes both the given stream and the process stdin after the copy, so the
                // command sees end of input.
                stream.use { ins ->
                    process.outputStream.use { out ->
                        ins.copyTo(out)
                    }
                }
            }

            val stdout = InputStreamReader(process.inputStream, Charsets.UTF_8).use {
                it.readText()
            }

            val stderr = InputStreamReader(process.errorStream, Charsets.UTF_8).use {
                it.readText()
            }

            // Success depends only on whether stderr has non-blank text; the exit status is never
            // read.
            if (stderr.isNotBlank()) {
                IKLog.e("APM", "Execute $send error: $stderr")
                return null to stderr
            } else {
                return stdout to null
            }
        } catch (e: Exception) {
            IKLog.e("APM", "Execute cmd: $send, error.", e)
            return null to null
        }
    }
}
