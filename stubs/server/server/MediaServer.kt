/*
 * Stand-in for the app's media host: the skits' covers and share QR codes, the web banners' images,
 * the users' avatars, the daily sign's background and the customer-service QR code (small solid PNGs,
 * one colour per image), the image-scale host's
 * scaleImage (the image its url names, scaled to w/h pixels), and the update APKs that /api/v1/app/check_version
 * offers (GET /media/app.apk?version=…; the same bytes every time for a version, whose MD5 the
 * check answers).
 *
 * Test-only switch: corruptApk (the APK is served with other bytes than its MD5 says).
 */
package server

import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URI
import java.security.MessageDigest
import javax.imageio.ImageIO

class MediaServer(server: ReplacementServer) {

    @Volatile
    var corruptApk = false

    init {
        val catalogue = JsonParser.parseString(AppServer.catalogueFile().readText()).asJsonObject
        catalogue.getAsJsonArray("skits").forEach { skit ->
            val id = skit.asJsonObject["id"].asInt
            server.route("/media/$id/cover.png") { png(90, 120, Color.getHSBColor(id * 0.137f % 1f, 0.45f, 0.85f)) }
            server.route("/media/$id/qr.png") { png(180, 180, Color.BLACK) }
        }
        catalogue.getAsJsonArray("banners").forEach { banner ->
            val id = banner.asJsonObject["id"].asInt
            server.route("/media/banner/$id.png") { png(360, 140, Color.getHSBColor(0.6f + id * 0.137f % 0.4f, 0.5f, 0.8f)) }
        }
        server.route("/imageproxy2/dimgm/scaleImage") { call -> scaled(server, call) }
        server.route("/media/avatar.png") { call -> png(120, 120, Color.getHSBColor(call.int("uid") * 0.071f % 1f, 0.3f, 0.6f)) }
        server.route("/media/sign_bg.png") { png(360, 200, Color(255, 196, 120)) }
        server.route("/media/kf.png") { png(180, 180, Color.DARK_GRAY) }
        server.route("/media/app.apk") { call ->
            val version = call.query["version"] ?: return@route Reply(404, "no version".toByteArray())
            val bytes = apk(version)
            if (corruptApk) bytes[bytes.size - 1] = (bytes.last() + 1).toByte()
            Reply(200, bytes, "application/vnd.android.package-archive")
        }
    }

    /** The image this server serves under the url parameter's path, scaled to w and/or h (the other side keeps its ratio). */
    private fun scaled(server: ReplacementServer, call: Call): Reply {
        val url = URI(call.query["url"] ?: return Reply(400, "no url".toByteArray()))
        val path = url.path
        val original = server.handler(path)?.invoke(Call("GET", path, server.query(url.rawQuery), Headers(), ByteArray(0)))
            ?.takeIf { it.status == 200 } ?: return Reply(404, "no image $path".toByteArray())
        val image = ImageIO.read(original.body.inputStream()) ?: return Reply(415, "not an image".toByteArray())
        val w = call.int("w")
        val h = call.int("h")
        val width = if (w > 0) w else image.width * h / image.height
        val height = if (h > 0) h else image.height * w / image.width
        val out = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        out.createGraphics().apply { drawImage(image, 0, 0, width, height, null) }.dispose()
        return png(out)
    }

    private fun png(width: Int, height: Int, color: Color): Reply {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = color
        g.fillRect(0, 0, width, height)
        g.dispose()
        return png(image)
    }

    private fun png(image: BufferedImage): Reply {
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
