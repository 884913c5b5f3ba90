// Stand-in for Tencent MMKV, whose Maven artifact carries native code for Android ABIs only and
// cannot load here: a key-value file per mmapID kept in SharedPreferences, written through on
// every change, with the members the app calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    private static final long PAGE = 4096;

    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static Context appContext;
    private static String rootDir;
    private static MMKVHandler handler;

    private final String mmapID;
    private final SharedPreferences prefs;

    private MMKV(String mmapID, SharedPreferences prefs) {
        this.mmapID = mmapID;
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        return initialize(context, null);
    }

    /**
     * The loader is ignored in this stub, unlike MMKV, which loads its native library through it
     * when one is given.
     */
    public static synchronized String initialize(Context context, LibLoader loader) {
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        rootDir = new File(appContext.getFilesDir(), "mmkv").getAbsolutePath();
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    /**
     * The handler is only stored here and never called, unlike MMKV, which reports CRC and
     * file-length errors to it.
     */
    public static void registerHandler(MMKVHandler h) {
        handler = h;
    }

    /**
     * mode and cryptKey are ignored in this stub, so nothing is shared across processes or
     * encrypted, unlike MMKV.
     */
    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey, String rootPath) {
        if (appContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        String dir = rootPath == null || rootPath.equals(rootDir) ? "" : Integer.toHexString(rootPath.hashCode()) + "_";
        return new MMKV(mmapID, appContext.getSharedPreferences("mmkv_" + dir + mmapID, Context.MODE_PRIVATE));
    }

    public String mmapID() {
        return mmapID;
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public MMKV putString(String key, String value) {
        encode(key, value);
        return this;
    }

    public void removeValuesForKeys(String[] keys) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) editor.remove(key);
        editor.commit();
    }

    public String[] allKeys() {
        Set<String> keys = prefs.getAll().keySet();
        return keys.isEmpty() ? null : keys.toArray(new String[0]);
    }

    public long count() {
        return prefs.getAll().size();
    }

    /** Bytes of the stored keys and values. */
    public long actualSize() {
        long size = 0;
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            size += e.getKey().getBytes(StandardCharsets.UTF_8).length;
            size += String.valueOf(e.getValue()).getBytes(StandardCharsets.UTF_8).length;
        }
        return size;
    }

    /** The file size MMKV would have: the data rounded up to whole pages. */
    public long totalSize() {
        return Math.max(PAGE, (actualSize() + PAGE - 1) / PAGE * PAGE);
    }

    /**
     * Does nothing in this stub, unlike MMKV, which shrinks the backing file to fit its data.
     */
    public void trim() {
    }
}
