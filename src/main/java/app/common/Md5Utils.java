/*
 * Wraps DigestUtils.md5Hex to hash strings and byte arrays, printing failures instead of throwing.
 */
package app.common;

import com.quavatro.ingkee.base.utils.digest.DigestUtils;

import android.text.TextUtils;

/**
 * MD5签名封装类
 */
public class Md5Utils {


    /**
     * 进行MD5签名
     */
    public static String md5String(String plainText) {
        // Null or empty text gives an empty string, while a hashing failure in md5Bytes gives
        // null.
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }

        // getBytes uses the platform default charset.
        return md5Bytes(plainText.getBytes());
    }


    /**
     * 获取字节数组的MD5签名
     */
    public static String md5Bytes(byte[] content) {
        String md5 = null;

        try {
            md5 = DigestUtils.md5Hex(content);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return md5;
    }

}
