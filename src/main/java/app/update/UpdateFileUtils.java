/*
 * Helpers for a downloaded APK. They give a path under the app's private files directory, compute
 * a file's MD5 checksum as lowercase hex, and ask the system package installer to open a file.
 * getDownloadFile creates the folder but not the file, and fileMd5 formats its digest with toHex.
 */
package app.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public final class UpdateFileUtils {

    /**
     * Converts the first 16 bytes (an MD5 digest) to a lowercase hex string.
     */
    public static String toHex(byte[] bArr) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] cArr2 = new char[32];
        int i4 = 0;
        // Exactly 16 bytes are read: a shorter array throws ArrayIndexOutOfBoundsException, and
        // any extra bytes are ignored.
        for (int i = 0; i < 16; i++) {
            byte b = bArr[i];
            // Masking with 15 removes the sign extension of a negative byte: 0xA3 (-93) gives
            // index 10 and then 3, producing "a3".
            cArr2[i4++] = hexDigits[b >>> 4 & 15];
            cArr2[i4++] = hexDigits[b & 15];
        }
        return new String(cArr2);
    }

    public static boolean isDownloaded(Context context,String str){

        return getDownloadFile(context,str).exists();
    }

    public static File getDownloadFile(Context context,String str){
        // The directory is the files directory plus "downloadApk", created if missing. The file
        // itself is only named, not created, so isDownloaded just tests whether it exists.
        String str2 = context.getApplicationContext().getFilesDir().getAbsolutePath()+
                File.separator+File.separator+"downloadApk";
        File dir = new File(str2);
        if(!dir.exists()){
            dir.mkdirs();
        }
        str2 = dir.getAbsolutePath()+ File.separator+str;
        File file = new File(str2);
        if(!dir.exists()){
            dir.mkdirs();
        }
        return file;
    }

    public static String getDownloadPath(Context context,String str){
        return getDownloadFile(context,str).getAbsolutePath();
    }

    public static String fileMd5(File file){
        FileInputStream fileInputStream = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(file);
            // Reads in 2048-byte chunks and feeds only the bytes actually read into the digest.
            byte[] bArr = new byte[2048];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read != -1) {
                    messageDigest.update(bArr, 0, read);
                } else {
                    String hex = toHex(messageDigest.digest());
                    try {
                        fileInputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return hex;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            // Any failure, such as a missing file, returns null instead of a checksum.
            return null;
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
    }

    public static boolean installApk(Context context, String str,String authority) {
        if(str == null){
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getPackageManager().canRequestPackageInstalls();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(str);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N a file URI cannot be shared with another app. A content URI is
                // therefore built from the FileProvider registered under the authority plus
                // ".VersionFileProvider", and the installer is granted read access to it.
                Uri uri = FileProvider.getUriForFile(context, authority+".VersionFileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
            // True only means the intent was started. Any exception, including a path the provider
            // does not cover, returns false.
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
