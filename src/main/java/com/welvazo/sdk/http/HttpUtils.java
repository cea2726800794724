/*
 * Wraps Apache HttpClient for three jobs: fetching text by GET, sending multipart POST forms with
 * files, and streaming a download to disk. Every call builds a new client through createClient,
 * which reads connect and read timeouts from the Bundle entries "-connecttimeout" and
 * "-readtimeout" and registers TlsSocketFactory for https URLs. Bundle keys that begin with '-'
 * are options, and isParamKey keeps them out of the query string and the form parts. Each request
 * carries the headers from addDefaultHeaders, and only a 200 response yields a result.
 */
package com.welvazo.sdk.http;

import android.os.Build;
import android.os.Bundle;

import com.welvazo.sdk.ConfigHolder;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.callback.Provider;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.file.FileUtils;
import com.welvazo.sdk.http.ssl.TlsSocketFactory;
import com.welvazo.sdk.push.ThrottledTask;
import com.welvazo.sdk.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 
 * http工具类
 * 
 */
public final class HttpUtils
{

	/**
	 * Builds "k1=v1&k2=v2" from the String values of the bundle, skipping option keys and
	 * non-String or null values. For example, {a:"x y", -readtimeout:5000} gives "a=x+y".
	 */
	private static String encodeBundle(Bundle params)
	{
		// With no bundle the query is empty, so httpGet leaves the url as it is.
		if (params == null)
		{
			return "";
		}

		StringBuilder buf = new StringBuilder();
		// Makes sure "&" goes only between pairs and never before the first one.
		boolean first = true;

		for (String key : params.keySet())
		{
			if (isParamKey(key))
			{

				String value = params.getString(key);

				if (value != null)
				{
					if (first)
					{
						first = false;
					}
					else
					{
						buf.append("&");
					}

					buf.append(key + "=" + URLEncoder.encode(value));
				}
			}
		}

		return buf.toString();
	}

	/**
	 * 执行Get请求，可以获取xml，json等数据
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            {Bundle} 参数数据
	 * @return
	 */
	public static String httpGet(String url, Bundle params) throws IOException
	{
		// Asset paths are read from the app's bundled assets, so params are ignored and no network
		// call is made.
		if (FileUtils.isAssetPath(url))
			return FileUtility.readAssetText(url);

		// The query is appended after "?", or after "&" when the url carries a query of its own.
		String query = encodeBundle(params);
		if (query.length() > 0)
		{
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		// The params go to createClient as well, so the timeout options apply to this request.
		HttpClient client = createClient(url, params);
		HttpContext localContext = new BasicHttpContext();
		HttpGet getMethod = new HttpGet(url);
		addDefaultHeaders(getMethod);
		HttpResponse response = client.execute(getMethod, localContext);
		StatusLine statusLine = response.getStatusLine();
		if (statusLine != null)
		{
			// Any code other than 200, a missing entity or a missing status line is logged, and
			// null is returned.
			if (statusLine.getStatusCode() == 200)
			{
				HttpEntity entity = response.getEntity();
				if (entity != null)
				{
					return EntityUtils.toString(entity, "UTF-8");
				}
				else
				{
					Logger.logError(url + ": entity is null");
				}
			}
			else
			{
				Logger.logError(url + ": status code is not 200:" + statusLine.getStatusCode());
			}
		}
		else
		{
			Logger.logError(url + ": status line is null");
		}

		return null;
	}

	/**
	 * 执行Post请求
	 * 
	 * @param url
	 *            (访问的服务器URL)
	 * @param params
	 *            (post form 提交的参数) {Bundle}
	 * @param files
	 *            (需要上传的文件)
	 * @return
	 */
	public static String httpPost(String url, Bundle params, Map<String, File> files,
			ThrottledTask callback) throws IOException
	{
		// The multipart entity gets the file parts first and then the string fields, and the
		// callback is passed to the entity.
		HttpClient client = createClient(url, params);
		HttpContext localContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(url);
		addDefaultHeaders(httpPost);

		ProgressHttpEntity entity = new ProgressHttpEntity(callback);

		if (files != null)
		{
			Iterator<String> it = files.keySet().iterator();
			while (it.hasNext())
			{
				String key = it.next();
				File file = files.get(key);
				entity.addPart(key, new org.apache.http.entity.mime.content.FileBody(file));
			}
		}
		if (params != null)
		{
			// Form strings are sent as UTF-8. Option keys and values that are not Strings are
			// skipped, just as in encodeBundle.
			Charset charset = Charset.forName("UTF-8");
			for (String key : params.keySet())
			{
				if (isParamKey(key))
				{

					String value = params.getString(key);

					if (value != null)
					{
						entity.addPart(key, new org.apache.http.entity.mime.content.StringBody(value, charset));
					}
				}
			}
		}
		entity.reportProgress();
		httpPost.setEntity(entity);
		HttpResponse response = client.execute(httpPost, localContext);
		StatusLine statusLine = response.getStatusLine();
		if (statusLine != null && statusLine.getStatusCode() == 200)
		{
			HttpEntity resEntity = response.getEntity();
			// The callback fires on both the success and the failure path, so a caller waiting on
			// it is released either way. A null callback is allowed.
			if (callback != null)
			{
				callback.fire();
			}
			if (resEntity != null)
			{
				return EntityUtils.toString(resEntity, "UTF-8");
			}
		}
		else
		{
			if (callback != null)
			{
				callback.fire();
			}
		}

		return null;
	}

	private static void addDefaultHeaders(HttpRequestBase request)
	{
		// The User-Agent joins the system "http.agent" property with ConfigHolder.appKey and a
		// fixed suffix.
		request.addHeader(
				"User-Agent",
				String.format("%s %s_v1.0_beta",
						System.getProperties().getProperty("http.agent"),
						ConfigHolder.appKey));
		// Build.VERSION.SDK is a string, so it is parsed here. The keep-alive headers are added
		// only on API level 8 and above.
		if (Integer.parseInt(Build.VERSION.SDK) >= 8)
		{
			request.addHeader("Connection", "keep-alive");
			request.addHeader("Keep-Alive", "20");
		}
	}

	public static boolean isParamKey(String key)
	{
		// An empty key returns false, and the length check runs first so charAt cannot go out of
		// bounds.
		return key.length() > 0 && key.charAt(0) != '-';
	}

	/**
	 * Returns true only when the response is 200, it has an entity and copyWithProgress reports
	 * success. Any exception during the copy leaves the result false.
	 */
	public static boolean downloadFile(String urltxt, String filename, Filter percent,
			Provider check) throws IOException
	{
		boolean succ = false;
		HttpClient client = createClient(urltxt, null);
		HttpContext localContext = new BasicHttpContext();
		HttpGet getMethod = new HttpGet(urltxt);
		addDefaultHeaders(getMethod);
		HttpResponse response = client.execute(getMethod, localContext);
		StatusLine statusLine = response.getStatusLine();

		if (statusLine != null && statusLine.getStatusCode() == 200)
		{
			HttpEntity entity = response.getEntity();

			if (entity != null)
			{
				FileOutputStream fos = null;
				InputStream istream = null;

				try
				{

					istream = entity.getContent();

					fos = new FileOutputStream(filename);

					// When the server gives no length, getContentLength returns -1, and that value
					// is passed on as it is.
					int full = (int) entity.getContentLength();
					succ = FileUtility.copyWithProgress(istream, fos, full, percent, check);
				}
				catch (Exception e)
				{
				}

				// Each stream is closed in its own try, so a failure closing one still lets the
				// other be closed.
				try
				{
					if (istream != null)
						istream.close();
				}
				catch (Exception e2)
				{
				}

				try
				{

					if (fos != null)
						fos.close();
				}
				catch (Exception e)
				{
				}

				// 已取消或失败时删除未完成的文件
				boolean active = check == null || ((Boolean) check.get()).booleanValue();
				// Check is read again after the copy, so a cancel that arrives late still discards
				// the written file.
				if (!(active && succ))
					FileUtility.deletePath(filename);
			}
		}

		return succ;
	}

	/**
	 * A null url returns a null client.
	 */
	private static HttpClient createClient(String urlTxt, Bundle params) throws IOException
	{
		if (urlTxt == null)
			return null;

		HttpParams httpParams = new BasicHttpParams();
		// getInt falls back to 30000 ms for connecting and 60000 ms for reading when the option is
		// absent or params is null.
		HttpConnectionParams.setConnectionTimeout(httpParams, params != null ? params.getInt(
				"-connecttimeout", 30000) : 30000);
		HttpConnectionParams.setSoTimeout(httpParams, params != null ? params.getInt("-readtimeout",
				60000) : 60000);

		HttpClient client = null;

		URL url = new URL(urlTxt);

		if (url.getProtocol().toLowerCase().equals("https"))
		{
			int port = url.getPort();
			// A URL with no explicit port gives -1, which becomes 443 for the https scheme.
			if (port < 0)
				port = 443;

			String message = "use HTTPS: " + port + " :" + urlTxt;
			Logger.logNullMarker();

			client = new DefaultHttpClient(httpParams);

			SchemeRegistry registry = client.getConnectionManager().getSchemeRegistry();
			// Registering on this client's own registry replaces its default https scheme with the
			// TLS factory, bound to the URL's port.
			registry.register(new Scheme("https", new TlsSocketFactory(), port));
		}
		else
		{
			String message = "use http: " + urlTxt;
			Logger.logNullMarker();
			client = new DefaultHttpClient(httpParams);
		}
		return client;
	}
}
