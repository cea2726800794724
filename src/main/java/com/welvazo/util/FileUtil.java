/*
 * Static helpers for file paths and sizes: measuring files and directory trees, reading free
 * space, choosing a cache location, copying, deleting and naming new files. copyFile prepares the
 * target with mkParentDirs and moves the bytes with copyStream. createUniqueFile asks
 * getDiskCacheFile for the bare cache directory. No state is shared between calls.
 */
package com.welvazo.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.welvazo.app.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileUtil {


    /**
     * A path that does not exist is neither a file nor a directory, so it is logged and counts as
     * 0.
     */
    public static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        } else if (file.isDirectory()) {
            return directorySize(file);
        } else {
            Log.e("FileUtil", "sizeOf: given file is neither a file or a directory");
            return 0;
        }
    }

    public static long getAvailableBytes(String path) {
        StatFs stats = new StatFs(path);
        // The long cast comes before the multiply, so the product cannot overflow int: 3,000,000
        // blocks of 4096 bytes is 12,288,000,000.
        return (long) stats.getAvailableBlocks() * stats.getBlockSize();
    }

    /**
     * Only builds a path and creates nothing. The external cache is preferred, with the internal
     * cache as fallback. An empty uniqueName yields the directory followed by a trailing
     * separator.
     */
    public static File getDiskCacheFile(Context context, String uniqueName) {
        String absolutePath;
        // 外部存储已挂载，或者（api 9 及以后）外部存储不可移除时，使用外部缓存目录
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                (AndroidVersion.isGingerbreadOrLater() && !Environment.isExternalStorageRemovable())) {
            //获取外部缓存文件夹
            if (AndroidVersion.isFroyoOrLater()) {
                // null while the external storage is not usable; the app's own cache serves then
                File externalCacheDir = context.getExternalCacheDir();
                absolutePath = (externalCacheDir != null ? externalCacheDir : context.getCacheDir()).getPath();
            } else {
                absolutePath = Environment.getExternalStorageDirectory().getPath()
                        + "/Android/data/" + context.getPackageName() + "/cache/";
            }
        } else {
            absolutePath = context.getCacheDir().getPath();
        }
        return new File(absolutePath + File.separator + uniqueName);
    }

    /**
     * <p>拷贝文件</p>
     */
    public static boolean copyFile(File source, File target) {
        // The result stays false on each early exit and becomes true only when copyStream writes
        // at least one byte, so copying an empty file reports false.
        boolean result = false;
        if (!source.exists()) {
            Log.e("FileUtil", "copy: file not exist " + source);
            return result;
        }
        if (!source.isFile()) {
            Log.e("FileUtil", "copy: not a file" + source);
            return result;
        }
        if (!mkParentDirs(target)) {
            Log.e("FileUtil", "copy: failed to creat directory for file " + target);
            return result;
        }

        FileInputStream finput = null;
        FileOutputStream foutput = null;
        try {
            finput = new FileInputStream(source);
            // Opening the output creates or truncates the target, so an existing file is
            // overwritten.
            foutput = new FileOutputStream(target);
            result = copyStream(finput, foutput);
        } catch (FileNotFoundException e) {
            Log.e("FileUtil", e.getMessage());
        } finally {
            try {
                if (finput != null) {
                    finput.close();
                }
                if (foutput != null) {
                    foutput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * 将输入流中的数据写入输出流，出错或没有写入任何数据时返回false
     */
    public static boolean copyStream(final InputStream finput, final OutputStream foutput) {
        // Copies in 1 KB chunks and closes neither stream. Example: 2,500 bytes take reads of
        // 1024, 1024 and 452, size ends at 2500 and the result is true.
        int size = 0;
        int len;
        byte[] buffer = new byte[1024];
        try {
            while ((len = finput.read(buffer)) > 0) {
                foutput.write(buffer, 0, len);
                size += len;
            }
        } catch (IOException e) {
            return false;
        }
        return size != 0;
    }

    /**
     * 创建新文件
     */
    public static File createUniqueFile(Context context, String uniqueName) {
        File rootDiretory = getDiskCacheFile(context, "");
        File file;
        // The name is the clock in milliseconds, a literal 0, then uniqueName; for example, 123456
        // and ".jpg" give "1234560.jpg". The loop retries until no file has that name, and the
        // file itself is not created.
        do {
            file = new File(rootDiretory, "" + System.currentTimeMillis() + 0 + uniqueName);
        } while (file.exists());
        return file;
    }

    /**
     * A missing file counts as already deleted. A non-empty directory makes File.delete fail,
     * which gives false.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        } else {
            if (!file.exists()) {
                return true;
            } else {
                return file.delete();
            }
        }
    }

    /**
     * <根据filepath 判断所给字符串是否是绝对路径>
     */

    public static boolean isAbsolutePath(String filepath) {
        return filepath != null && filepath.startsWith("/");
    }

    /**
     * formate is appended as is, so it needs its own dot, for example ".jpg". Neither the folder
     * nor the file is created.
     */
    public static String newImagePath(String formate) {

        File path;
        if (AndroidVersion.isFroyoOrLater()) {
            path = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    AppInfo.getAppName()
            );
        } else {
            path = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/Pictures/" + AppInfo.getAppName());
        }
        long dateTaken = System.currentTimeMillis();
        String filename = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault())
                .format(new Date(dateTaken)) + formate;
        return path.getPath() + "/" + filename;
    }

    public static boolean mkParentDirs(File file) {
        // An existing directory stands for itself and only passes the check. Otherwise missing
        // ancestors are created, and a bare relative name with no parent gives false.
        File pf = file.isDirectory() ? file : file.getParentFile();
        if (pf == null) {
            return false;
        } else if (!pf.exists()) {
            return pf.mkdirs();
        } else {
            return true;
        }
    }

    /**
     * 获取分区剩余大小
     */
    public static long getUsableSpace(File dir) {
        if (AndroidVersion.isGingerbreadOrLater()) {
            return dir.getUsableSpace();
        } else {
            // api 9 以下通过 StatFs 计算
            StatFs stat = new StatFs(dir.getPath());
            return (long) stat.getBlockSize() * stat.getAvailableBlocks();
        }
    }
    /**
     * 获得文件夹大小
     */
    private static long directorySize(File dir) {
        // An unreadable directory makes listFiles return null, which adds 0.
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    size += file.length();
                } else {
                    size += directorySize(file);
                }
            }
        }
        return size;
    }
}
