/*
 * Builds an MD5 signature from a timestamp, an optional fetch token and a key k, concatenated with
 * strings restored by xorDecode. The layout depends on whether the token is empty, one to four
 * characters long, or longer.
 */
package com.quavatro.ingkee.tracker.checksum;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.ingkee.tracker.model.TrackerMd5Utils;

public class SignatureHelper {

    public static @Nullable String buildSignature(long cur_timestamp, String fetchToken, String k) {
        String data_for_signature;
        // A token longer than four characters, such as "abcde", gives timestamp+token+decoded+k. A
        // token of one to four characters, such as "abcd", adds a second decoded part after k. A
        // null or empty token omits the token.
        if (!TextUtils.isEmpty(fetchToken) && fetchToken.length() > 4) {
            data_for_signature = String.valueOf(cur_timestamp) + fetchToken + xorDecode("") + k;
        } else if (!TextUtils.isEmpty(fetchToken) && fetchToken.length() <= 4) {
            data_for_signature = String.valueOf(cur_timestamp) + fetchToken + xorDecode("") + k + xorDecode("");
        } else {
            data_for_signature = String.valueOf(cur_timestamp) + xorDecode("") + k + xorDecode("");
        }

        // getBytes uses the platform default charset.
        return TrackerMd5Utils.encode(data_for_signature.getBytes());
    }

    // Restores a masked string by XOR-ing each char with 0x4E20.
    public static @NonNull String xorDecode(String input) {
        char[] dataArr = input.toCharArray();
        for (int i = 0; i < dataArr.length; i++) {
            dataArr[i] = (char) (dataArr[i] ^ 20000);
        }
        return new String(dataArr);
    }
}
