package com.welvazo.sdk.database;

import android.content.Context;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.util.Logger;

import java.io.File;

/**
 * Utility class for copying / creating DBs
 */
public final class DatabaseInstaller extends FileUtility {
    /**
     * Try to create a new database from internal asset
     * 
     * @param context
     * @param assetName
     *        asset name
     * @param targetName
     *        target database file name
     * @return result code
     *         <p>
     *         -1: if target database exists <br>
     *         0: if fail to copy asset to target database:
     *         asset not exists or copy fail </p>
     *         1: if fail to rename temp database to target database <br>
     *         2: if target database created
     */
    public static int copyDatabase(Context context, String assetName, String targetName) {
        int retcode = 0;

        final File file = context.getDatabasePath(targetName);

        {
            String filepath = "filepath: " + file;
            Logger.logMarker();
        }
        // An existing database is never overwritten. The -1 result tells callers it is already in
        // place.
        if (file.exists()) {
            retcode = -1;
        } else {
            // The asset is copied to a "temp"-prefixed file, and only the rename writes the target
            // path. A failed copy or rename deletes the temp file.
            final File tempFile = context.getDatabasePath("temp" + targetName);
            if (copyAssetToFile(context, assetName, tempFile)) {
                if (renameFile(tempFile.getAbsolutePath(), file.getAbsolutePath()))
                    retcode = 2;
                else {
                    retcode = 1;

                    // delete temp file
                    deleteRecursive(tempFile);
                }
            } else {
                retcode = 0;

                // delete temp file
                deleteRecursive(tempFile);
            }
        }

        return retcode;
    }

    /**
     * check if the database file exists
     * 
     * @param context
     * @param filename
     * @return
     */
    public static boolean assetExists(Context context, String filename) {
        // This looks in the database directory, not in the assets.
        File file = context.getDatabasePath(filename);
        return file.exists();
    }

    /**
     * 创建用户库
     * 
     * @param userId target database file name
     * @param dbPath asset name
     * @return true if copy successful
     */
    public static boolean copyUserDatabase(String userId,String dbPath) {
        // Returns false for a null userId, for a failed copy or rename, and for any exception.
        // Exceptions are logged, not rethrown.
        boolean result = false;
        try {
            Logger.logMarker();
            if (userId == null) {
                Logger.logMarker();
            } else {
                // create new DB file of user ID
                Context context = ContextHolder.appContext;
                // userId is used as the database file name, under the context held by
                // ContextHolder.
                int retcode = copyDatabase(context,
                        dbPath,
                        userId);
                {
                    String log = "DB copy result code: " + retcode;
                    Logger.logMarker();
                }

                // Both an existing database (-1) and a fresh copy (2) count as success.
                if (retcode == -1 || retcode == 2)
                    result = true;
                else if (retcode == 0)
                    Logger.logError("DB copy result - "
                            + "unknown code: " + retcode);
                else // fail to rename temp file, or unknown code
                    Logger.logError("DB copy result - "
                            + "unknown code: " + retcode);
            }
        } catch (Exception ex) {
            Logger.logExceptionWithTag(ex, "createNewUserDB");
        }
        return result;
    }
}
