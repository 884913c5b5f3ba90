/*
 * Stand-in for the app's media host: the skits' cover images and the customer-service QR code
 * (small solid PNGs, one colour per image), and the update APKs that /api/v1/app/check_version
 * offers (GET /media/app.apk?version=…; the same bytes every time for a version, whose MD5 the
 * check answers).
 *
 * Test-only switch: corruptApk (the APK is served with other bytes than its MD5 says).
 */
package server

import com.google.gson.JsonParser
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import javax.imageio.ImageIO

class MediaServer(server: ReplacementServer) {

    @Volatile
    var corruptApk = false

    init {
        val skits = JsonParser.parseString(AppServer.catalogueFile().readText()).asJsonObject.getAsJsonArray("skits")
        skits.forEach { skit ->
            val id = skit.asJsonObject["id"].asInt
            server.route("/media/$id/cover.png") { png(90, 120, Color.getHSBColor(id * 0.137f % 1f, 0.45f, 0.85f)) }
        }
        server.route("/media/kf.png") { png(180, 180, Color.DARK_GRAY) }
        server.route("/media/app.apk") { call ->
            val version = call.query["version"] ?: return@route Reply(404, "no version".toByteArray())
            val bytes = apk(version)
            if (corruptApk) bytes[bytes.size - 1] = (bytes.last() + 1).toByte()
            Reply(200, bytes, "application/vnd.android.package-archive")
        }
    }

    private fun png(width: Int, height: Int, color: Color): Reply {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = color
        g.fillRect(0, 0, width, height)
        g.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        return Reply(200, out.toByteArray(), "image/png")
    }

    companion object {
        /** The update package for a version (stand-in content: installing is the device's part). */
        fun apk(version: String): ByteArray = "guaziskits $version".toByteArray().copyOf(4096)

        fun md5(bytes: ByteArray): String =
            MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
    }
}
