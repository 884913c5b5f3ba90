/*
 * OkHttp request body that streams a file's bytes, with no content type and the file's current
 * length.
 */
package app.common.network

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.File

class FileRequestBody(private val file: File) : RequestBody() {

    override fun contentType(): MediaType? = null

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        // The file is reopened on every write and closed by use. A re-sent request therefore reads
        // the file again.
        file.source().use { source ->
            sink.writeAll(source)
        }
        sink.flush()
    }
}
