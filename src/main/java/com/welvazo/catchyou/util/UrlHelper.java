/*
 * Asset paths are returned unchanged. Relative paths get the file server base prepended, and then
 * an HTTP prefix is added. Null returns null.
 */
package com.welvazo.catchyou.util;

import com.welvazo.catchyou.ServerConfig;
import com.welvazo.sdk.file.FileUtils;

public final class UrlHelper {

	public static String resolveUrl(String url) {
		if (url != null) {
			if (FileUtils.isAssetPath(url)) {
				return url;
			} else if (!FileUtils.isNetworkAddress(url)) {
				url = ServerConfig.getFileUrl() + url;
			}
			url = FileUtils.addHttpPrefix(url);
		}
		return url;
	}
}
