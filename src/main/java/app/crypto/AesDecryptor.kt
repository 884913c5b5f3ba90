/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding, using a fixed key and IV, and
 * returns the plaintext as UTF-8; any failure gives an empty string.
 */
package app.crypto

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesDecryptor {
    fun decrypt(data: String): String {
        return try {
            //创建Cipher
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // 转换密钥
            val secretKeySpec = SecretKeySpec("AES_KEY_16_BYTES".toByteArray(charset("ASCII")), "AES")

            // 密钥偏移量
            val ivSpec = IvParameterSpec("AES_IV_16_BYTES_".toByteArray())
            cipher.init(
                Cipher.DECRYPT_MODE,
                secretKeySpec,
                ivSpec
            )

            // Flag 0 is Base64.DEFAULT; bad Base64, wrong padding or a key mismatch all throw here
            // and end in the catch.
            String(cipher.doFinal(Base64.decode(data,0)), Charset.forName("UTF-8"))
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
