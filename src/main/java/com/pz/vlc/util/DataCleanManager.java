/*
 * Measures and empties two cache directories, the app's internal one and its external one, by
 * walking each tree recursively. getTotalCacheSize adds the byte counts of both trees and formats
 * the sum with getFormatSize. clearAllCache deletes everything under both trees but keeps the two
 * directories themselves.
 */
package com.pz.vlc.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's cache: the internal cache dir and the external one.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Deletes depth first, removing a child's contents before the child, because File.delete fails
     * on a non-empty directory. A null dir (no external cache) or one that cannot be listed is
     * skipped.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * A plain file counts as its own length, a directory as the sum of its tree, and null or
     * missing as 0.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** 0KB below 1 KB, else KB/MB/GB/TB with up to two decimals, e.g. 1.2MB. */
    public static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024;
        if (value < 1) {
            return "0KB";
        }
        // For example, 1258291 bytes is 1228.8 KB, and one more division gives 1.19999 MB, which
        // rounds to 1.20 and strips to "1.2MB". TB is the last unit, so larger sizes stay in TB.
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString() + units[i];
    }
}
