package com.lordavia.core.service.file;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The app's storage folder for one kind of file, named by key, under the app's external files
     * folder (its internal files folder when no external storage is there); created if missing.
     */
    public static File getStorageDir(Context context, String key) {
        // getExternalFilesDir answers null when external storage is unavailable; the internal
        // files folder is used then.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        // key is a single folder name; for example, "photos" gives <root>/photos.
        File dir = new File(root, key);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
