/*
 * Reports file sizes as readable text and deletes the entries of a directory. getFileSize adds up
 * byte counts and hands the total to getDataSize, which picks the bytes, KB, MB or GB unit.
 */
package com.ixnezo.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * java文件操作工具类
 *
 * 
 */
public class FileUtils {
    /**
     * 返回文件大小
     *
     * @return
     */
    public static String getFileSize(final File file) {
        StringBuffer buffer = new StringBuffer();
        long fileS = 0;
        if (file != null) {
            if (file.exists()) {
                if (file.isDirectory()) {
                    // For a directory, only the lengths of its direct children are summed; the
                    // contents of subdirectories are not counted.
                    File[] flist = file.listFiles();
                    for (int i = 0; i < flist.length; i++) {
                        fileS = fileS + flist[i].length();
                    }
                } else {
                    fileS = file.length();
                }
            }
        }
        // A null or missing file leaves the total at 0, which formats as "0bytes".
        buffer.append(getDataSize(fileS));
        return buffer.toString();
    }

    /**
     * Each unit step is 1024. For example, 1536 is at least 1024 but below 1048576, so it becomes
     * 1536/1024 = 1.5 and is formatted as "1.50KB".
     */
    public static String getDataSize(final long size) {
        String ret;
        final DecimalFormat formater = new DecimalFormat("####.00");
        if (size < 1024) {
            ret = String.valueOf(size) + "bytes";
        } else if (size < 1048576) {
            final float kbsize = size / 1024f;
            ret = formater.format(kbsize) + "KB";
        } else if (size < 1073741824) {
            final float mbsize = size / 1024f / 1024f;
            ret = formater.format(mbsize) + "MB";
        } else {
            final float gbsize = size / 1024f / 1024f / 1024f;
            ret = formater.format(gbsize) + "GB";
        }
        return ret;
    }

    /**
     * 删除指定目录下的文件
     *
     * @param directory
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            // Deletes only direct entries; File.delete fails on a non-empty subdirectory, and the
            // result is ignored.
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }
}
