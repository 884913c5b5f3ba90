/*
 * Writes a fake APK and points applicationInfo.sourceDir at it, so InkeConfig reads its channel
 * and ad-trace codes from that file. The APK carries both a META-INF/channel_ entry and a channel
 * block written as the zip comment. The block must win, and because the entry is then not read,
 * the ad-trace code comes out as the expected default instead of the value in the entry name.
 */
package com.cylatia.tools

import com.infra.core.base.app.AppHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * InkeConfig reads the channel once per process, so this class runs in its own sandbox (the extra
 * instrumented package gives it its own Robolectric class loader).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["external.runtime.apk.channel.reader"])
class ApkChannelTest {

    /** An APK with a packer's META-INF/channel_ entry and, after it, a VasDolly channel block in the zip comment. */
    private fun apk(file: File, entryChannel: String, trailerChannel: String): File {
        // The zip is built in memory so its end record can be patched before the file is written.
        val zip = ByteArrayOutputStream()
        ZipOutputStream(zip).use {
            it.putNextEntry(ZipEntry("classes.dex")); it.write(ByteArray(64)); it.closeEntry()
            it.putNextEntry(ZipEntry("META-INF/channel_$entryChannel")); it.closeEntry()
        }
        val channel = trailerChannel.toByteArray()
        // The block is little-endian: the channel bytes, their length as a 2-byte short, then an
        // 8-byte marker. Its size is the channel length plus 10; huawei_store is 12 bytes, giving
        // a 22-byte block.
        val block = ByteBuffer.allocate(channel.size + 10).order(ByteOrder.LITTLE_ENDIAN)
            .put(channel).putShort(channel.size.toShort()).put("ltlovezh".toByteArray()).array()
        val bytes = zip.toByteArray()
        // The block is the zip comment: the end record's last field is the comment length.
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).putShort(bytes.size - 2, block.size.toShort())
        // ZipOutputStream wrote no comment, so the end record's last two bytes held length 0. Once
        // patched, appending the block there makes it exactly the zip comment.
        file.writeBytes(bytes + block)
        return file
    }

    @Test
    fun channelBlockInTheApkTrailerIsTheChannel() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.initCore(app)
        // sourceDir is set after initCore but before the first read, which matters because
        // InkeConfig reads the channel only once per process.
        app.applicationInfo.sourceDir = apk(File(app.cacheDir, "base.apk"), "adtrace;DY002000000;licence-7", "huawei_store").path

        // VasDolly's block comes before the APK entry, which is then not read.
        assertEquals("huawei_store", InkeConfig.getChannelCode())
        assertEquals("sampleapp_guanwang", InkeConfig.getAdTraceCode())
    }
}
