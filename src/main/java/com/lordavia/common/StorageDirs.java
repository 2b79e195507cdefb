/*
 * Returns directories for app files and creates them on demand. Three cache or temp folders sit
 * under the storage dir that FileUtils resolves for the recorderDir key, and the Audios and Videos
 * folders sit under lordavia/<app_name_common> on external storage. Each call repeats the
 * existence check and mkdir, so callers can ask every time instead of caching the File.
 */
package com.lordavia.common;

import android.content.Context;
import android.os.Environment;

import com.bxvip.app.xycaizya4.R;
import com.lordavia.core.service.file.FileUtils;

import java.io.File;

/**
 * 存储路径管理，按不同文件类型管理的Api
 */
public class StorageDirs {

    private static final String RECORDER_DIR_KEY = "recorderDir";

    public static File getAudioDecodedCacheDir(Context context) {
        // Only the last folder is created with mkdir; if the parent from FileUtils does not exist,
        // mkdir fails and the File is returned anyway.
        File audioDecodeCacheParentDir = FileUtils.getStorageDir(context, RECORDER_DIR_KEY);
        File audioDecodedCacheDir = new File(audioDecodeCacheParentDir, "AudioDecodedCache");
        // The isDirectory test also triggers mkdir when a plain file holds that name, but mkdir
        // does not replace a file, so the returned path is then not a directory.
        if (!audioDecodedCacheDir.exists() || !audioDecodedCacheDir.isDirectory()) {
            audioDecodedCacheDir.mkdir();
        }

        return audioDecodedCacheDir;
    }


    public static File getRecordTempDir(Context context) {
        File recordTempParentDir = FileUtils.getStorageDir(context, RECORDER_DIR_KEY);
        File recordTempDir = new File(recordTempParentDir, "recordTemp");
        if (!recordTempDir.exists() || !recordTempDir.isDirectory()) {
            recordTempDir.mkdir();
        }

        return recordTempDir;
    }


    /**
     * Temp目录
     */
    public static File getTempDir(Context context) {
        File parentDir = FileUtils.getStorageDir(context, RECORDER_DIR_KEY);
        File fileDir = new File(parentDir, "temp");
        if (!fileDir.exists() || !fileDir.isDirectory()) {
            fileDir.mkdir();
        }

        return fileDir;
    }

    public static final String VIDEO_ICON_DIR = "VideoIconDir";

    /**
     * Builds the path lordavia/<app_name_common>/Audios under external storage, one mkdir per
     * level. The state check on the next line has its result discarded, so an unmounted card is
     * not detected here.
     */
    public static File getAudiosDir(Context context) {
        Environment.getExternalStorageState();
        File defaultSaveDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                + File.separator + "lordavia");
        if(!defaultSaveDir.exists()) {
            defaultSaveDir.mkdir();
        }

        // The folder name comes from a string resource, so it changes with locale if that resource
        // is translated.
        File appDir = new File(defaultSaveDir, context.getResources().getString(R.string.app_name_common));

        if (!appDir.exists()) {
            appDir.mkdir();
        }

        File audiosDir = new File(appDir, "Audios");
        if (!audiosDir.exists() || !audiosDir.isDirectory()) {
            audiosDir.mkdir();
        }
        return audiosDir;
    };


    /**
     * Same steps as getAudiosDir, sharing the lordavia and app folders, but ending in a Videos
     * folder.
     */
    public static File getVideosDir(Context context) {
        Environment.getExternalStorageState();
        File defaultSaveDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()
                + File.separator + "lordavia");
        if(!defaultSaveDir.exists()) {
            defaultSaveDir.mkdir();
        }

        File appDir = new File(defaultSaveDir, context.getResources().getString(R.string.app_name_common));

        if (!appDir.exists()) {
            appDir.mkdir();
        }

        File videosDir = new File(appDir, "Videos");
        if (!videosDir.exists() || !videosDir.isDirectory()) {
            videosDir.mkdir();
        }
        return videosDir;
    };
}
