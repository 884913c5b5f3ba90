/*
 * Static-only wrapper over System.loadLibrary, which maps a short name such as foo to libfoo.so.
 */
package ext.helper.library;

import android.content.Context;

/**
 * Loads a native library of the app by its short name.
 */
public class LibraryLoader {

    private LibraryLoader() {
    }

    public static void loadLibrary(Context context, String libraryName) {
        System.loadLibrary(libraryName);
    }
}
