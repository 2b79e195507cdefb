package com.lordavia.measuretools.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.bxvip.app.xycaizya4.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves measurement pictures into the device's pictures folder.
 */
public class FileUtils {

    /**
     * Writes the bitmap as a JPEG into Pictures/&lt;app folder&gt;/ and returns the file's path, or
     * null when it cannot be written.
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap) {
        // A folder named after the app's common name, inside the public Pictures directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getString(R.string.app_name_common));
        // A null bitmap, or a folder that neither exists nor can be made, gives null before any
        // file is opened.
        if (bitmap == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return null;
        }
        // The millisecond timestamp keeps the names of successive saves apart.
        File file = new File(dir, "measure_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 out of 100. A false return from compress also yields null.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            // A failure while closing is ignored; the return value has already been decided.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
