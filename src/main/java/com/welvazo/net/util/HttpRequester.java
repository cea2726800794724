/*
 * Sends a GET or POST to an API address and returns the trimmed body text, turning error bodies
 * into ApiException. request encodes the Bundle with encodeParams, then either appends it to the
 * address for GET or writes it as a UTF-8 body for POST. It reads the body with readStream, from
 * the input stream or the error stream depending on the status code. A body containing the text
 * error_code goes to parseJsonError or parseXmlError, and a non-null ApiError from them is thrown.
 * Network and parse failures surface as RuntimeException rather than ApiException.
 */
package com.welvazo.net.util;

import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.welvazo.social.renren.error.ApiError;
import com.welvazo.social.renren.error.ApiException;
import com.welvazo.sdk.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * HttpRequester provides static functions to perform an API GET or POST request.
 */
public final class HttpRequester {

	/**
	 * If the http.agent system property is unset, string concatenation puts the text "null" before
	 * the suffix.
	 */
	public static final String USER_AGENT = System.getProperties().getProperty("http.agent") + " Zhuanjiao_Android_SDK_v1.0_beta";

	/**
	 * Requires a JSON object with an integer error_code and an error_msg. A body that only
	 * mentions error_code elsewhere, or isn't JSON, makes this throw RuntimeException instead of
	 * returning an ApiError.
	 */
	private static ApiError parseJsonError(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			int err_cd = obj.getInt("error_code");
			String err_content = obj.getString("error_msg");
			String err_msg = ApiError.formatMessage(err_cd, err_content);
			ApiError error = new ApiError(err_cd, err_msg, json);
			return error;
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage(), e);
		}

	}

	/**
	 * Keys are written as they are and only values are URL-encoded, in the Bundle's key iteration
	 * order. Entries for which getString yields null are skipped. Example: {a:"x y", b:null} gives
	 * "a=x+y". A null or empty Bundle gives "".
	 */
	public static String encodeParams(Bundle params) {
		if (params == null) {
			return "";
		}
		StringBuilder postParamBuilder = new StringBuilder();
		boolean first = true;
		for (String key : params.keySet()) {
			String value = params.getString(key);
			if (value != null) {
				// The first flag puts "&" only between kept pairs, so skipped values leave no
				// leading or doubled separator.
				if (first) {
					first = false;
				} else {
					postParamBuilder.append("&");
				}
				postParamBuilder.append(key + "=" + URLEncoder.encode(value));
			}
		}
		return postParamBuilder.toString();
	}

	private static String readStream(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		// readLine drops line terminators, so a multi-line body is joined without newlines. The
		// stream is closed here and also in request's finally block.
		BufferedReader r = new BufferedReader(new InputStreamReader(in), 1000);
		for (String line = r.readLine(); line != null; line = r.readLine()) {
			sb.append(line);
		}
		in.close();
		return sb.toString();
	}

    /**
     * @return the response as a string
     * @throws ApiException if the response contains an error
     */
    public static String request(String apiUrl, String method, Bundle params, boolean debug) throws ApiException {
        HttpURLConnection connection = null;
        boolean isGet = method.equals("GET");
        String httpURL = apiUrl;
        String urlProtocol = "JSON";

        String postParam = HttpRequester.encodeParams(params);
        if (debug) {
            String message = "####### renren url:" + postParam;
            Logger.logMarker();
        }

        if (isGet) {
        	// With an empty parameter string the address still ends in "?".
        	httpURL = new StringBuilder(String.valueOf(httpURL)).append("?").append(postParam).toString();
		}
        
        String response;
        InputStream in = null;
        try {
        	String message = method + " URL: " + httpURL;
        	Logger.logInfoMarker();
        	URL url = new URL(httpURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", USER_AGENT);
            // Any method string other than exactly "GET" is sent as POST, with the encoded
            // parameters as the body.
            if (!isGet) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(postParam.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // For error statuses the error stream is read, so the server's error body can still
            // be checked for error_code below.
            if(code>=400){
            	in = connection.getErrorStream();
            }else{
            	in = connection.getInputStream();
            }
            // getErrorStream can return null, so a null stream gives a null response, which is
            // rejected below with ApiException.
            response = in == null ? null : readStream(in).trim();
        } catch (Exception e) {
            // Every failure inside the try block, including an IOException from connecting or
            // reading, is rethrown as an unchecked RuntimeException.
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        if (response == null) {
            Log.i("Zhuanjiao-SDK", "null response");
            throw new ApiException("null response", "null response");
        }

        // The check is a plain substring search, so a successful body that merely contains
        // error_code also goes through the error parser.
        if (response != null && response.indexOf("error_code") >= 0) {
            ApiError error = null;
            if (urlProtocol.equalsIgnoreCase("JSON")) {
                error = parseJsonError(response);
            } else {
                error = parseXmlError(response);
            }
            // A null ApiError lets the body be returned as a normal result.
            if (error != null) {
                throw new ApiException(error);
            }
        }

        return response;
    }

	/**
	 * Walks pull events until it has read both an error_code tag with a non-negative integer and
	 * an error_msg tag, then builds the ApiError. nextText leaves the parser on the closing tag,
	 * so next() resumes after it. Returns null if the document ends first; a non-numeric
	 * error_code throws RuntimeException.
	 */
	private static ApiError parseXmlError(String response) {
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(response));
			int eventType = parser.getEventType();
			int err_cd = -1;
			String err_msg = null;
			ApiError error = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("error_code".equals(parser.getName())) {
						err_cd = Integer.parseInt(parser.nextText());
					}
					if ("error_msg".equals(parser.getName())) {
						err_msg = parser.nextText();
					}
					break;
				default:
					break;
				}
				if (err_cd >= 0 && err_msg != null) {
					error = new ApiError(err_cd, err_msg, response);
					break;
				}
				eventType = parser.next();
			}
			return error;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}
}
