/*
 * Finds the app's storage root, resolves named subfolders under it and, whenever a subfolder is
 * looked up, deletes its files older than maxAgeMillis. getCachePaths builds its list through
 * getCacheSubdir, so collecting the paths also prunes each existing subfolder.
 */
package app.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.common.StoragePaths;
import app.base.AppContextHolder;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class CacheDirectoryUtils {

    /**
     * Seven days in milliseconds: 7*24*60*60 is computed as the int 604800, then multiplied by
     * 1000L to give the long 604,800,000. It is public and mutable, and each filter call reads its
     * current value.
     */
    public static long maxAgeMillis = 7 * 24 * 60 * 60 * 1000L;

    /**
     * 删除目录中过期的缓存文件
     */
    public static void deleteExpiredFiles(File directory) {
        if (directory.exists() && directory.isDirectory()) {
            // listFiles is called only for the filter's side effect, and the returned array is
            // discarded. Only direct children are checked: a file last modified eight days ago is
            // deleted, and one from yesterday is kept.
            directory.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // 目录中删除过期文件
                    if (file != null && file.exists()
                            && (System.currentTimeMillis() - file.lastModified() > maxAgeMillis)) {
                        // File.delete returns false for a directory that still has entries, so old
                        // non-empty subfolders stay.
                        return !file.delete();
                    }
                    return true;
                }
            });
        }

    }

    /**
     * 获取次目录一类缓存文件的路径
     */
    public static String getCacheSubdir(String subFolderName) {

        String cacheRoot = getCacheRoot();

        File target = new File(cacheRoot, subFolderName);
        // Returns null when the entry is missing or is not a directory, and nothing is created
        // here.
        if (target.exists() && target.isDirectory()) {
            deleteExpiredFiles(target);

            return target.getAbsolutePath();
        }
        return null;
    }

    /**
     * 获取cache下的不同目录或者文件路径
     */
    public static ArrayList<String> getCachePaths() {

        ArrayList<String> cachePaths = new ArrayList<String>();
        cachePaths.add(StoragePaths.getRecorderLogDir());
        cachePaths.add(StoragePaths.getZegoLogDir());
        String sdklogDir = getCacheSubdir("inkesdk");
        if (!TextUtils.isEmpty(sdklogDir)) {
            cachePaths.add(sdklogDir);
        }
        String crashErrorDir = getCacheSubdir("crashError");
        if (!TextUtils.isEmpty(crashErrorDir)) {
            cachePaths.add(crashErrorDir);
        }
        String netWorkRecordLogDir = getCacheSubdir("netWorkRecord.txt");
        if (!TextUtils.isEmpty(netWorkRecordLogDir)) {
            cachePaths.add(netWorkRecordLogDir);
        }
        return cachePaths;
    }


    /**
     * 获取cache目录
     */
    public static String getCacheRoot() {
        Context context = AppContextHolder.getContext();
        String cacheRootPath;
        // The app-specific external files directory is used only when storage is mounted and
        // getExternalFilesDir returns non-null; otherwise the internal files directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                cacheRootPath = file.getAbsolutePath();
            } else {
                cacheRootPath = context.getFilesDir().getAbsolutePath();
            }
        } else {
            cacheRootPath = context.getFilesDir().getAbsolutePath();
        }
        return cacheRootPath;
    }

}
