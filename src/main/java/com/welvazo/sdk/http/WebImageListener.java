/*
 * Callbacks for progress, a load result, and a load cancelled through reset.
 */
package com.welvazo.sdk.http;

public interface WebImageListener {

  void onProgress(int total, int download);

  void onResult(boolean exists, String webUrl, String localUrl, Object data, boolean anotherCallback);

  void onFailure(String webUrl);
}
