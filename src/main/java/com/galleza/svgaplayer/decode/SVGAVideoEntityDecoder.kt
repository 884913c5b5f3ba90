/*
 * Decodes SVGA data into an SVGAVideoEntity on the calling thread inside a cancellable suspend
 * call. Zip archives are extracted into a per-key cache directory, and the entity is read from
 * movie.binary or movie.spec there. An extracted directory that already exists and is not empty is
 * reused without reading the source. Other data is treated as a zlib-compressed protobuf and
 * inflated in memory. Reads go through ErrorCapturingSource, so a stream failure recorded during
 * extraction also discards the extracted directory.
 */
package com.galleza.svgaplayer.decode

import android.content.Context
import android.util.Log

import com.galleza.svgaplayer.codec.DecodeOptions
import com.galleza.svgaplayer.codec.DecodeResult
import com.galleza.svgaplayer.codec.Decoder
import com.galleza.svgaplayer.codec.InterruptibleSource
import com.galleza.svgaplayer.size.PixelSize
import com.galleza.svgaplayer.size.Size
import com.galleza.svgaplayer.support.SvgaUtils
import com.galleza.svgaplayer.util.establish
import com.galleza.svgaplayer.util.verify
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.proto.MovieEntity

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InterruptedIOException
import java.util.concurrent.CancellationException
import java.util.zip.Inflater
import java.util.zip.ZipInputStream

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

import org.json.JSONObject

internal class SVGAVideoEntityDecoder(private val context: Context) : Decoder {

    // Turns a thread interruption during the blocking decode into a cancellation.
    override suspend fun decode(
        source: BufferedSource,
        key: String,
        size: Size,
        options: DecodeOptions
    ): DecodeResult = suspendCancellableCoroutine { continuation ->
        try {
            val interruptible = InterruptibleSource(continuation, source)
            try {
                // The decode runs synchronously inside the suspend block, so the coroutine resumes
                // only after the whole file is parsed.
                continuation.resume(decodeSource(interruptible, key, size, options))
            } finally {
                interruptible.clearInterrupt()
            }
        } catch (e: Exception) {
            // Only interruption-type exceptions become a CancellationException, with the original
            // kept as the cause. Everything else is rethrown unchanged.
            if (e is InterruptedException || e is InterruptedIOException) {
                throw CancellationException("Blocking call was interrupted due to parent cancellation.")
                    .initCause(e)
            } else {
                throw e
            }
        }
    }

    private fun cacheFile(key: String): File {
        // The key is used directly as a file name under the SVGA cache directory, e.g. key "abc"
        // maps to <svgaCacheDir>/abc.
        return File(SvgaUtils.svgaCacheDir(context).path, key)
    }

    private fun decodeSource(
        source: Source,
        key: String,
        size: Size,
        options: DecodeOptions
    ): DecodeResult {
        // Wrapping before buffering means reads made through the buffer and its peeks are all
        // recorded by the capturing source.
        val errorCapturingSource = ErrorCapturingSource(source)
        val bufferedSource = errorCapturingSource.buffer()
        val cacheFile = cacheFile(key)
        // Non-pixel sizes fall back to 0×0, but this value only feeds the log line. Decoding
        // always passes -1, -1 as width and height.
        val pixelSize = (size as? PixelSize) ?: PixelSize(0, 0)
        Log.i("Decoder", "target size: [${pixelSize.width}, ${pixelSize.height}]")
        return if (SvgaUtils.isZip(bufferedSource)) {
            // isDirectory is checked first, so list() is only called on a directory. A non-empty
            // directory short-circuits extraction, and the source bytes are never read.
            if (cacheFile.isDirectory && cacheFile.list().isNotEmpty()) {
                decodeDir(cacheFile, -1, -1)
            } else {
                try {
                    cacheFile.establish()
                    // peek() reads ahead without consuming the buffered source.
                    bufferedSource.peek().inputStream().unzipTo(cacheFile)
                } catch (e: Throwable) {
                    // Removing partial output matters because the non-empty-directory check above
                    // would otherwise reuse a half-extracted directory on the next decode.
                    cacheFile.deleteRecursively()
                    throw e
                }
                // A read failure may be recorded even when the unzip itself returned normally. In
                // that case the extracted files are discarded and the failure is thrown.
                errorCapturingSource.error?.let {
                    cacheFile.deleteRecursively()
                    throw it
                }
                decodeDir(cacheFile, -1, -1)
            }
        } else {
            errorCapturingSource.error?.let {
                throw it
            }
            // The key's cache directory is passed as the image directory here even though nothing
            // is extracted into it.
            decodeCompressed(cacheFile, bufferedSource, -1, -1)
        }
    }

    private fun decodeDir(dir: File, width: Int, height: Int): DecodeResult {
        if (!dir.verify()) {
            throw IllegalStateException("Invalidate svga unzip dir, must contain movie.binary or movie.spec file.")
        }
        val binaryFile = File(dir, "movie.binary")
        val specFile = File(dir, "movie.spec")
        // When both files exist, movie.binary wins. The spec is parsed only when movie.binary is
        // not a regular file.
        return if (binaryFile.isFile) {
            decodeBinary(dir, binaryFile, width, height)
        } else {
            decodeSpec(dir, specFile, width, height)
        }
    }

    private fun decodeBinary(imageCacheDir: File, binaryFile: File, width: Int, height: Int): DecodeResult {
        return FileInputStream(binaryFile).use { input ->
            DecodeResult(
                SVGAVideoEntity(
                    MovieEntity.ADAPTER.decode(input),
                    imageCacheDir,
                    width,
                    height
                ), isSampled = false
            )
        }
    }

    private fun decodeSpec(imageCacheDir: File, specFile: File, width: Int, height: Int): DecodeResult {
        return FileInputStream(specFile).use { input ->
            val buffer = ByteArray(2048)
            // The whole spec is buffered in 2048-byte chunks before parsing. toString() decodes it
            // with the platform default charset.
            ByteArrayOutputStream().use { output ->
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                JSONObject(output.toString()).let { jsonObject ->
                    DecodeResult(
                        SVGAVideoEntity(
                            jsonObject,
                            imageCacheDir,
                            width,
                            height
                        ), isSampled = false
                    )
                }
            }
        }
    }

    private fun decodeCompressed(cacheDir: File, source: BufferedSource, width: Int, height: Int): DecodeResult {
        return DecodeResult(
            SVGAVideoEntity(
                MovieEntity.ADAPTER.decode(source.peek().readByteArray().inflate()),
                cacheDir,
                width,
                height
            ), isSampled = false
        )
    }

    private fun ByteArray.inflate(): ByteArray {
        // A default Inflater expects a zlib header. All input is supplied at once, so a zero count
        // ends the loop, whether inflation finished or the inflater needs something more.
        val inflater = Inflater()
        inflater.setInput(this, 0, this.size)
        val buffer = ByteArray(2048)
        return ByteArrayOutputStream().use { inflatedOutputStream ->
            while (true) {
                val count = inflater.inflate(buffer, 0, 2048)
                if (count <= 0) {
                    break
                }
                inflatedOutputStream.write(buffer, 0, count)
            }
            // Releases the inflater's native memory. This is reached only if inflating did not
            // throw.
            inflater.end()
            inflatedOutputStream.toByteArray()
        }
    }

    private fun InputStream.unzipTo(cacheDir: File) {
        ZipInputStream(this).use { zipInputStream ->
            while (true) {
                val zipItem = zipInputStream.nextEntry ?: break
                // Entries with path parts are skipped so nothing is written outside the cache dir.
                if (zipItem.name.contains("../")) {
                    continue
                }
                // Any remaining name containing '/' is skipped as well, including directory
                // entries. Only files at the archive root are extracted.
                if (zipItem.name.contains("/")) {
                    continue
                }
                val file = File(cacheDir, zipItem.name)
                // An existing file with the same name is truncated and overwritten.
                FileOutputStream(file).use { fileOutputStream ->
                    val buffer = ByteArray(2048)
                    while (true) {
                        val readBytes = zipInputStream.read(buffer)
                        if (readBytes <= 0) {
                            break
                        }
                        fileOutputStream.write(buffer, 0, readBytes)
                    }
                }
                zipInputStream.closeEntry()
            }
        }
    }

    /**
     * Remembers the last exception thrown while reading from the delegate.
     */
    private class ErrorCapturingSource(
        delegate: Source
    ) : ForwardingSource(delegate) {

        /**
         * Stays null until a read fails. It keeps the most recent failure, and later successful
         * reads do not clear it.
         */
        var error: Exception? = null

        override fun read(sink: Buffer, byteCount: Long): Long {
            try {
                return super.read(sink, byteCount)
            } catch (e: Exception) {
                error = e
                // Rethrown after recording, so the reader still sees the failure where it
                // happened.
                throw e
            }
        }
    }
}
