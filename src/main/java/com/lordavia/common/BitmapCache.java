/*
 * Keeps one shared instance that wraps an LruCache of drawables and reports on three disk cache
 * folders ("original", "thumbnail", "adapt") under the "storagecache" subfolder of the app's
 * videos directory. The LruCache is supplied from outside through setCache. size, maxSize and
 * evictAll dereference it directly, so setCache must come first, while getAllBitmaps returns null
 * until then. Folder path lists are scanned once and kept until clearPathLists drops them, but
 * folder sizes are recomputed on every call. Static helpers report free space on the data
 * partition and total device memory, both in KB.
 */
package com.lordavia.common;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.util.LruCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BitmapCache {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static BitmapCache instance;
    /**
     * Null until setCache is called.
     */
    private LruCache<String, BitmapDrawable> cache;

    private BitmapCache() {

    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public void setCache(LruCache<String, BitmapDrawable> cache) {
        this.cache = cache;
    }

    public void evictAll() {
        cache.evictAll();
    }

    /**
     * Dropping the kept lists makes the next getOriginalPaths, getAdaptPaths or getThumbnailPaths
     * call rescan its folder.
     */
    public void clearPathLists() {
        originalPaths = null;
        adaptPaths = null;
        thumbnailPaths = null;
    }

    public int size() {
        return cache.size();
    }

    public int maxSize() {
        return cache.maxSize();
    }

    public List<BitmapDrawable> getAllBitmaps() {
        if (cache == null) {
            return null;
        }

        // The values are copied from LruCache's snapshot map, so the returned list does not change
        // when the cache changes later.
        Iterator<Map.Entry<String, BitmapDrawable>> iter = cache.snapshot()
                .entrySet().iterator();

        List<BitmapDrawable> bitmaps = new ArrayList<BitmapDrawable>();

        while (iter.hasNext()) {
            bitmaps.add(iter.next().getValue());
        }
        return bitmaps;
    }

    public int getTotalCount() {
        // Despite the names, each term is a folder size in KB, not a file count; for example 200 +
        // 50 + 30 gives 280.
        return getOriginalCount() + getThumbnailCount() + getAdaptCount();
    }

    public int getOriginalCount() {
        return getCacheSizeKb("original");
    }

    public int getThumbnailCount() {
        return getCacheSizeKb("thumbnail");
    }

    public int getAdaptCount() {
        return getCacheSizeKb("adapt");
    }

    /**
     * Each list is filled on the first call to its getter; null means the folder has not been
     * scanned yet.
     */
    private List<String> originalPaths;
    private List<String> adaptPaths;
    private List<String> thumbnailPaths;

    public List<String> getOriginalPaths() {
        if (originalPaths == null) {
            originalPaths = listFilePaths("original");
        }
        return originalPaths;
    }

    public List<String> getAdaptPaths() {
        if (adaptPaths == null) {
            adaptPaths = listFilePaths("adapt");
        }
        return adaptPaths;
    }

    public List<String> getThumbnailPaths() {
        if (thumbnailPaths == null) {
            thumbnailPaths = listFilePaths("thumbnail");
        }
        return thumbnailPaths;
    }

    private List<String> listFilePaths(String childPath) {
        List<String> paths = new ArrayList<String>();
        String videosPath = StorageDirs.getVideosDir(MyApp
                .getAppContext()).getAbsolutePath();
        // Uses the same folder layout as getCacheSizeKb, so both describe the same directory.
        File directory = new File(videosPath + File.separator
                + "storagecache" + File.separator + childPath);
        // When the folder is missing, the result is an empty list rather than null.
        if (directory.exists()) {
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Each path is rebuilt from the folder path plus the entry name, so subdirectories
                // are listed along with files.
                paths.add(videosPath + File.separator
                        + "storagecache" + File.separator
                        + childPath + File.separator + files[i].getName());
            }
        }
        return paths;
    }

    /**
     * 获取图片缓存文件夹的大小
     *
     * @param folderName original，thumbnail,adapt
     */
    public int getCacheSizeKb(String folderName) {
        // Adds up the lengths of the folder's direct entries only, without descending into
        // subdirectories; a missing folder gives 0.
        String videosPath = StorageDirs.getVideosDir(MyApp
                .getAppContext()).getAbsolutePath();
        File directory = new File(videosPath + File.separator
                + "storagecache" + File.separator + folderName);
        long total = 0;
        if (directory.exists()) {
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                total += files[i].length();
            }
        }

        // The sum is kept in a long so large folders do not overflow; 1,048,576 bytes in total
        // gives 1024.
        return (int) (total / 1024);
    }

    /**
     * @return 可用的磁盘空间， 单位KB.
     */
    public static int getAvailableStorageKb() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Free bytes are the available block count times the block size; 4096-byte blocks with
        // 1000 free give 4,096,000 bytes, or 4000 KB.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return (int) (blockSize * availableBlocks / 1024);
    }

    /**
     * @return 手机内存总量. 单位KB.
     */
    public static int getMemTotalKb() {
        // Stays 0 when the file cannot be opened or has no first line.
        long totalKb = 0;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(
                    "/proc/meminfo"), 8);
            String line = reader.readLine();
            if (line != null) {
                // The first line of /proc/meminfo reads like "MemTotal:  3809036 kB", and the text
                // between the colon and the first 'k' trims to "3809036".
                line = line.substring(
                        line.indexOf(':') + 1, line.indexOf('k'))
                        .trim();
                totalKb = Integer.parseInt(line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally, so the reader is released whether or not parsing
            // succeeded.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return (int) totalKb;
    }

}
