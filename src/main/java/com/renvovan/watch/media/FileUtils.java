/*
 * Provides file-system helpers: external storage lookup, existence checks, creating files and
 * directories, and writing a bitmap or a byte array to a path. The write helpers create missing
 * parent directories first and report success as a boolean, printing exceptions instead of
 * throwing them.
 */
package com.renvovan.watch.media;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
    public static String getExternalDir() {
        // Stays null when external storage isn't mounted read-write, so callers must check before
        // building paths on it.
        String externalDir = null;
        if (isExternalStorageMounted()) {
            externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return externalDir;
    }

    public static boolean exists(final String path) {
        boolean file_exists = false;
        // A blank path such as " " returns false without touching the file system.
        if (StringUtils.isBlank(path)) {
            file_exists = false;
        } else {
            file_exists = new File(path).exists();
        }
        return file_exists;
    }

    public static boolean saveBitmap(String filepath, Bitmap bitmap) {
        boolean result = false;
        if (bitmap != null) {
            File file = new File(filepath);
            if (file.getParentFile().exists() || file.getParentFile().mkdirs()) {
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        // PNG is lossless, so the quality argument 100 has no effect on the
                        // output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    // Set only after close returns, so a failure while writing or closing leaves
                    // the result false.
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static boolean saveBytes(String filepath, byte[] bytes) {
        boolean result = false;
        if (bytes != null) {
            File file = new File(filepath);
            if (file.getParentFile().exists() || file.getParentFile().mkdirs()) {
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // append = false truncates an existing file, so the bytes replace any earlier
                    // content.
                    FileOutputStream fos = new FileOutputStream(file, false);
                    try {
                        fos.write(bytes);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static boolean isExternalStorageMounted() {
        // A read-only mount reports a different state and counts as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean ensureDirectory(final String path) {
        final File dir = new File(path);
        // Only exists() is checked, so a regular file at this path also yields true.
        return dir.exists() || dir.mkdirs();
    }

    public static boolean ensureFile(final String filePath) {
        final File file = new File(filePath);
        if (!file.exists()) {
            try {
                final File parentDir = file.getParentFile();
                // Returns false when the parent can't be created. An existing file skips all of
                // this and gives true.
                if (!parentDir.exists() && !parentDir.mkdirs()) {
                    return false;
                }
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
