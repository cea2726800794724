/*
 * Static helpers for files and assets: MD5 hex strings, storage readiness checks, copying of
 * assets, files and raw streams, recursive deletion, existence tests and reading an asset as text.
 * Copies go through copyStream or copyWithProgress. Both write in 1024-byte chunks and leave
 * closing the streams to the caller. copyAssetToFile and copyFile close their streams and delete
 * the target when the copy fails. Preparing a target's directory goes through ensureDirectory, and
 * deletions go through deleteRecursive and deleteFile. Asset access needs a Context, either passed
 * in or taken from ContextHolder.appContext.
 */
package com.welvazo.sdk.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.callback.Provider;
import com.welvazo.sdk.progress.Progress;
import com.welvazo.sdk.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * common functions for file utility
 */
public class FileUtility
{
    /**
     * Returns the MD5 digest of the string's bytes, in the platform default charset, as 32
     * lowercase hex characters. Null input and a missing MD5 algorithm both give an empty string.
     */
    public static String md5(String message)
    {
        if (message == null)
        {
            return "";
        }
        
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] bytes = md.digest();
            StringBuilder accum = new StringBuilder(bytes.length * 2);
            int i;
            
            for (i = 0; i < bytes.length; i++)
            {
                // Each byte gives two characters, high nibble first. Masking with 0xf0 before the
                // unsigned shift drops the sign bits that a negative byte picks up when promoted
                // to int, so byte 0xA7 (-89) yields index 10 and then 7, which writes "a7".
                accum.append(hexDigits[(bytes[i] & 0xf0) >>> 4]);
                accum.append(hexDigits[bytes[i] & 0xf]);
            }
            
            return accum.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        
        return "";
    }
    
    /**
     * True only when the state is MEDIA_MOUNTED. A read-only mount counts as not writable, and so
     * does every other state.
     */
    public static boolean isExternalStorageWritable()
    {
        boolean mExternalStorageAvailable;
        boolean mExternalStorageWriteable;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            // We can read and write the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = true;
        }
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        }
        else
        {
            // Something else is wrong. It may be one of many other states, but all we need
            // to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }

        return mExternalStorageAvailable && mExternalStorageWriteable;
    }

    /**
     * Creates the external base directory only when FileUtils.isExternalStorageMounted() is true,
     * and always creates the internal one. The result is true only if every attempted directory
     * exists or was made, so with no external storage it rests on the internal directory alone.
     */
    public static boolean canUseStorage(Context counsellorContext)
    {
        boolean canutube = true;

        if (FileUtils.isExternalStorageMounted()) 
        {
            canutube = ensureDirectory(new File(FileUtils.getExternalBaseDir()));
        }
        
        // Evaluated on its own line so the internal directory is still made when the external one
        // failed.
        boolean internalReady = ensureDirectory(new File(FileUtils.getInternalBaseDir(counsellorContext)));
        canutube = canutube && internalReady;
        
        return canutube;
    }
    
    /**
     * Any IOException on opening counts as absent. The stream is closed at once because it is
     * only a probe.
     */
    private static boolean assetExists(final Context context, final String path) 
    {
        // FileUtils.stripAssetPrefix reduces the asset-style path to the name that
        // AssetManager.open is given.
        final String assetName = FileUtils.stripAssetPrefix(path);
        final AssetManager assetManager = context.getAssets();
        boolean exists;
        
        try
        {
            assetManager.open(assetName).close();
            exists = true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            exists = false;
        }

        return exists;
    }

    /**
     * Copies an asset into toFile and returns true only when at least one byte was copied without
     * an IOException. Otherwise toFile is deleted, so no partial or empty copy stays behind.
     */
    public static boolean copyAssetToFile(Context context, String fromAsset, File toFile)
    {
        boolean copied = true;
        boolean final_result = false;

        // toFile is not an existing directory here, so ensureDirectory creates its parent
        // directory before the output stream is opened.
        ensureDirectory(toFile);
        final AssetManager assetManager = context.getAssets();
        InputStream input = null;
        OutputStream output = null;
        
        try
        {
            input = assetManager.open(fromAsset);
            output = new FileOutputStream(toFile);
            copied = copyStream(input, output);
            
            if (copied)
            {
                // The asset name serves as the log tag.
                Log.d(fromAsset, "CopyDBToData:Success");
            }
            else
            {
                Log.d(fromAsset, "CopyDBToData:Fail");
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            copied = false;
        }
        finally
        {
            // Both streams are closed on every path, including after an exception. A failed close
            // is only printed and does not change the result.
            if (output != null)
            {
                try
                {
                    output.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        if (copied)
        {
            final_result = true;
        }
        else
        {
            // Removes the target after an empty asset, a read or write error, or a failed open
            // such as an asset that does not exist.
            deleteRecursive(toFile);
        }
        
        return final_result;
    }

    /**
     * Deletes a file, or a directory with everything below it, depth-first, and null gives false.
     * A failing child does not stop the walk: the remaining children are still tried, then the
     * directory itself, but the result is false. A directory that listFiles cannot read returns
     * false with nothing deleted, and an empty directory is simply deleted.
     */
    protected static boolean deleteRecursive(File targetfile)
    {
        boolean success = false;

        if (targetfile != null)
        {
            if (targetfile.isDirectory() == false)
            {
                success = deleteFile(targetfile.getPath());
            }
            else
            {
                String path = targetfile.getPath();
                File directory = new File(path);
                File[] files = directory.listFiles();

                if (files != null)
                {
                    success = true;

                    for (int l = 0; l < files.length; l++)
                    {
                        if (!deleteRecursive(files[l]))
                        {
                            success = false;
                        }
                    }

                    if (directory.delete() == false)
                    {
                        success = false;
                    }
                }
            }
        }

        return success;
    }

    /**
     * Pumps input to output in 1024-byte chunks until read returns -1 (or 0). Returns true only if
     * some bytes were written and no IOException occurred, so an empty source counts as failure.
     * Errors are logged, not thrown, and neither stream is closed here.
     */
    private static boolean copyStream(InputStream input, OutputStream output)
    {
        int size = 0;
        int length = 0;
        boolean success = false;
        
        try
        {
            byte[] buffer = new byte[1024];
            while ((length = input.read(buffer)) > 0)
            {
                output.write(buffer, 0, length);
                size += length;
            }
            
            if (size != 0)
            {
                success = true;
            }
        }
        catch (IOException e)
        {
            Logger.logException(e);
        }
        
        return success;
    }

    /**
     * Works like copyStream but reports progress and can be stopped. When breaker is given it must
     * return a Boolean, and copying continues only while that value is true; it is checked before
     * the first read and again around each chunk's write. After each written chunk, callback gets
     * Progress(totalSize, bytes so far), so copying 3000 bytes reports 1024, 2048 and 3000. Read
     * and write errors propagate, and the streams stay open.
     */
    public static boolean copyWithProgress(InputStream input, OutputStream output, int totalSize, Filter callback, Provider breaker) throws IOException
    {
        int copied = 0;
        boolean success = false;
        
        byte[] buffer = new byte[1024];
        
        if ( (breaker == null) || ( (breaker != null) && ((Boolean) breaker.get()).booleanValue() ) )
        {
            int length = 0;
            
            while ((length = input.read(buffer)) > 0)
            {
                if ( (breaker != null) && !((Boolean) breaker.get()).booleanValue() )
                {
                    break;
                }

                output.write(buffer, 0, length);
                copied += length;
                
                if  ( (breaker == null) || ( (breaker != null) && ((Boolean) breaker.get()).booleanValue() ) )
                {
                    if (callback != null)
                    {
                        callback.accept(new Progress(totalSize, copied));
                    }
                }
                else
                {
                    break;
                }
                
                if  ( (breaker != null) && !((Boolean) breaker.get()).booleanValue() )
                {
                    // stop once the breaker turns false
                    break;
                }
            }
        }

        // Success means exactly totalSize bytes were written. A stop by the breaker, or a source
        // longer or shorter than totalSize, gives false.
        if (copied == totalSize)
        {
            success = true;
        }
        
        return success;
    }
    
    public static boolean copyAsset(Context context, String fromAsset, String toFile)
    {
        File target = new File(toFile);
        return copyAssetToFile(context, fromAsset, target);
    }

    /**
     * Makes sure the directory for a path exists. A path that is not an existing directory is
     * treated as a file path and its parent is used: "/a/b/c.txt" ensures "/a/b", and a
     * not-yet-created "/a/b/new" also only ensures "/a/b". Returns true when that directory
     * already exists or mkdirs creates it.
     */
    public static boolean ensureDirectory(File targetPath)
    {
        if ( targetPath.isDirectory() == false )
        {
            targetPath = targetPath.getParentFile();
        }
        
        return ( targetPath.exists() || targetPath.mkdirs() );
    }

    /**
     * Null gives false; otherwise deleteRecursive removes the file or the whole directory tree.
     */
    public static boolean deletePath(String path)
    {
        if (path == null)
        {
            return false;
        }
        
        File targetPath = new File(path);
        return deleteRecursive(targetPath);
    }

    /**
     * Checks, in order, that the source exists, that it is readable and that the target's parent
     * directory can be made. The first failing check is logged and false is returned with nothing
     * written. When the copy itself fails, including for an empty source, whatever is at
     * targetFile is deleted, whether or not this call wrote it.
     */
    public static boolean copyFile(String sourceFile, String targetFile)
    {
        boolean copied = false;
        File sourcePath = new File(sourceFile);
        
        if (sourcePath.exists() == false)
        {
            Logger.logFormatted("FileUtility", "CopyFile: file is not exist:" + sourceFile);
        }
        else if (sourcePath.canRead() == false)
        {
            Logger.logFormatted("FileUtility", "CopyFile: Fail to read file:" + sourceFile);
        }
        else if (createDirectory(targetFile) == false)
        {
            Logger.logFormatted("FileUtility", "CopyFile: Can't creat directory for file:" + targetFile);
        }
        else
        {
            FileInputStream input = null;
            FileOutputStream output = null;
            
            try
            {
                input = new FileInputStream(sourcePath);
                output = new FileOutputStream(targetFile);
                copied = copyStream(input, output);
            }
            catch (FileNotFoundException e)
            {
                // Only open failures land here. Read and write errors are caught inside copyStream
                // and show up as copied being false.
                Log.d("FileUtility", e.getMessage());
            }

            // Both streams are closed, with close errors ignored, before any cleanup delete below.
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                }
            }

            if (output != null)
            {
                try
                {
                    output.close();
                }
                catch (IOException e)
                {
                }
            }

            if (copied == false)
            {
                deletePath(targetFile);
            }
        }

        return copied;
    }

    /**
     * Null gives false. Paths that FileUtils.isAssetPath accepts are probed through the app-wide
     * context. Any other path counts as available only if the file exists and is non-empty, so a
     * zero-length file gives false.
     */
    public static boolean isFileAvailable(String filePath)
    {
        boolean available = false;

        if (filePath != null)
        {
            if (FileUtils.isAssetPath(filePath))
            {
                available = assetExists(ContextHolder.appContext, filePath);
            }
            else
            {
                File testFile = new File(filePath);
                if ( (testFile.exists()) && (testFile.length() > 0) )
                {
                    available = true;
                }
            }
        }

        return available;
    }

    /**
     * Returns File.renameTo's result, which reports failure as false rather than by throwing.
     */
    public static boolean renameFile(String from, String to)
    {
        File fromFile = new File(from);
        File toFile = new File(to);
        boolean success = fromFile.renameTo(toFile);
        return success;
    }

    /**
     * Makes the directory a file is about to be written to.
     */
    public static boolean prepareFile(String filePath)
    {
        return ensureDirectory(new File(filePath));
    }

    /**
     * Behaves like prepareFile. Through ensureDirectory, a path that is not yet a directory only
     * gets its parent made, so "/x/y/newdir" creates "/x/y" but not newdir.
     */
    public static boolean createDirectory(String newDirectory)
    {
        File targetPath = new File(newDirectory);
        return ensureDirectory(targetPath);
    }
    
    public static String readAssetText(String file)
    {
        String mAssetJsonString = null;

        if (file != null)
        {
            String fileName = file;
            if (file.indexOf("file:///android_asset/") >= 0)
            {
                // String.replace removes every occurrence of the prefix, not just a leading one.
                fileName = file.replace("file:///android_asset/", "");
            }

            if (ContextHolder.appContext == null)
            {
                Logger.logFormatted("FileUtility", "Global Context is null");
            }
            else
            {
                InputStream fis = null;
                AssetManager assets = ContextHolder.appContext.getAssets();
                
                try
                {
                    fis = assets.open(fileName);
                	StringBuilder fisstr = new StringBuilder();
                	BufferedReader reader = new BufferedReader(new InputStreamReader(fis), 1024);
                	String line = reader.readLine();
                	while (line != null)
                	{
                	    fisstr.append(line);
                	    line = reader.readLine();
                	}
                	mAssetJsonString = fisstr.toString();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                
                if (fis != null)
                {
                    try
                    {
                        fis.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        return mAssetJsonString;
    }

    /**
     * Any exception from File.delete, such as a SecurityException, is swallowed and reported as
     * false.
     */
    private static boolean deleteFile(String path)
    {
        File file = new File(path);
        boolean deleted = false;
        
        try
        {
            deleted = file.delete();
        }
        catch (Exception e)
        {
        }

        return deleted;
    }
}
