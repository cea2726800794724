package com.welvazo.sdk.file;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.welvazo.sdk.ConfigHolder;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileUtils
{
	private static String httpPrefix = "http://";
	/**
	 * Only isExternalStorageMounted writes this; it holds the result of the latest check.
	 */
	private static boolean externalAvailable = false;
	
	public static String stripAssetPrefix(String path)
	{
		// replace removes every occurrence of the prefix, not only a leading one.
		return path == null ? null : path.replace(ASSET_PREFIX, "");
	}
	
	public static String getAssetUrl(String assetName)
	{
		return ASSET_PREFIX + assetName;
	}
	
	public static String getExternalBaseDir()
	{
		String extpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		return (new StringBuilder(String.valueOf(extpath))).append("/").append(ConfigHolder.appKey).append("/").toString();
	}
	
	public static String getInternalBaseDir(Context context)
	{
		return context.getFilesDir() + "/";
	}
	
	/**
	 * The choice is made again on every call, so paths built before and after a mount change can
	 * point at different roots.
	 */
	public static String getBaseDir(Context context)
    {
        if(isExternalStorageMounted())
            return getExternalBaseDir();
        else
            return getInternalBaseDir(context);
    }

	public static boolean isExternalStorageMounted()
    {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if(Environment.getExternalStorageState().equals("mounted"))
            externalAvailable = true;
        else
            externalAvailable = false;
        return externalAvailable;
    }
	
	public static String createLocalPath(Context context,String relativePath)
    {
		String localPath = getBaseDir(context) + relativePath;
        File f = new File(localPath);
        // For a path such as img/a.png that is not an existing directory, the parent img/ is
        // created instead. The returned path still names the file.
        if(f.isDirectory() == false)
        	f = f.getParentFile();
        f.mkdirs();

        return localPath;
    }
	
	public static FileInfo newFileInfo(Context context,String webPath,boolean checkExists)
    {
        // createDir is true, so the cache folder is created even when existence isn't checked.
        String wholePath = buildCachePath(context, webPath, true);
        FileInfo fileInfo = new FileInfo();
        fileInfo.setWholePath(wholePath);
        if(checkExists)
        {
        	boolean isFileExists = FileUtility.isFileAvailable(wholePath);
        	fileInfo.setExists(isFileExists);
        }
        else
        {
        	fileInfo.setExists(false);
        }
        fileInfo.setWebUrl(webPath);
        
        return fileInfo;
    }
	
	public static String getLocalCachePath2(Context context,String pathOrURL,boolean createDir)
	{
		String retPath = pathOrURL;
		if(pathOrURL == null)
		{
			Log.d("FilePathUtility", "getLocalCachePath(): null parameter");
			retPath = null;
		}
		else
		{
			if(isAssetPath(pathOrURL))
				return retPath;
			if(pathOrURL.startsWith("/"))
			{
				Log.d("FilePathUtility", "getLocalCachePath: pathOrURL is a loacal path");
				retPath = pathOrURL;
			}
			else
			{
				String localPath = buildCachePath(context,addHttpPrefix(pathOrURL), createDir);
				Log.d("FilePathUtility", "getLocalCachePath: " + pathOrURL + " " + localPath);
				retPath = localPath;
			}
		}
		return retPath;
	}
	
	private static String buildCachePath(Context context,String url,boolean createDir)
    {
        String baseDir = getBaseDir(context);
        String cacheDir = baseDir + "cache/";
        String filePath = FileUtility.md5(url);
        // The file name is the hash of the full URL plus .cache, so the same URL always maps to
        // the same file under the current base dir.
        String targetPath = cacheDir + filePath + ".cache";
        
        if(createDir)
        {
        	File file = new File(cacheDir);
        	file.mkdirs();
        }

        return targetPath;
    }
	
	private static boolean hasHttpScheme(String path) {
        boolean find = false;
        if (path != null) {
            // The scheme may appear anywhere in the string, not only at the start.
            int idx = path.indexOf("http://");
            if (idx >= 0) {
                find = true;
            } else {
                idx = path.indexOf("https://");
                if (idx >= 0) {
                    find = true;
                }
            }
        }
        return find;
    }
	
	public static boolean isNetworkAddress(String url)
	{
		boolean is = false;
		if(url != null)
		{
			if(hasHttpScheme(url))
				is = true;
			else if(url != null)
			{
				// starts with a dotted IPv4 address
				Pattern p = Pattern.compile("^(\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b).*");
				Matcher m = p.matcher(url);
				boolean result = m.find();
				if(result)
					is = true;
			}
		}
		
		return is;
	}
	
	private static final String ASSET_PREFIX = "file:///android_asset/";
	public static boolean isAssetPath(String path) {
        boolean result = false;
        if (path != null) {
            int pos = path.indexOf(ASSET_PREFIX);
            // Only a prefix at position 0 counts.
            if (pos == 0) {
                result = true;
            }
        }

        return result;
    }
	
	public static String addHttpPrefix(String url)
    {
        if(url != null)
        {
            boolean isSpecialChar = false;
            if(url != null && url.length() != 0)
            {
                char c = url.charAt(0);
                if(c == '/' || c == '\\' || url.indexOf("file://") == 0 || url.indexOf("content://") == 0)
                    isSpecialChar = true;
            }
            if(!isSpecialChar && !hasHttpScheme(url) && httpPrefix != null)
            {
                StringBuilder sb = new StringBuilder();
                sb.append(httpPrefix);
                sb.append(url);
                url = sb.toString();
            }
        }
        return url;
    }
}
