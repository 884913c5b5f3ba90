/*
 * Returns how many bytes can be written under a folder and creates the folder first if it is
 * missing.
 */
package com.quavatro.ingkee.tracker.utils;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class FileUtils {

    private FileUtils() {
    }

    @WorkerThread
    public static long getUsableSpace(@NonNull String folderPath, @Nullable Context context) {
        File file = new File(folderPath);
        // The do/while(false) lets either success case break out to the space query, while a
        // folder that neither exists nor can be created returns 0.
        do {
            if (file.exists()) {
                break;
            }
            if (file.mkdirs()) {
                break;
            }
            return 0;
        } while (false);
        // On API 26 and later, getAllocatableBytes can include space the system could free up,
        // such as cache, so it may exceed File.getUsableSpace.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (storageManager != null) {
                try {
                    UUID uuid = storageManager.getUuidForPath(file);
                    return storageManager.getAllocatableBytes(uuid);
                } catch (IOException ignore) {

                }
            }
        }
        // Used before API 26, without a context, when there is no StorageManager, or when the UUID
        // lookup or allocation query throws an IOException.
        return file.getUsableSpace();
    }
}
