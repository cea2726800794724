/*
 * Mutable description of a locally cached copy of a web file: its cache path, source URL, whether
 * it exists, any loaded data, and a load-success flag. FileUtils.newFileInfo fills in the path,
 * URL and existence; callers attach data and may mark the load as failed.
 */
package com.welvazo.sdk.file;

public final class FileInfo
{
  private boolean exists = false;
  private Object data = null;
  private String wholePath = null;
  private String webUrl = null;

  /**
   * Starts true and only markLoadFailed changes it, so a recorded failure cannot be cleared.
   */
  private boolean successWhenLoad = true;

  public final void setData(Object data)
  {
    this.data = data;
  }

  public final void setWholePath(String wholePath) {
    this.wholePath = wholePath;
  }

  public final void setExists(boolean exists) {
    this.exists = exists;
  }

  public final boolean isSuccessWhenLoad() {
    return this.successWhenLoad;
  }

  public final void markLoadFailed() {
    this.successWhenLoad = false;
  }

  public final void setWebUrl(String webUrl) {
    this.webUrl = webUrl;
  }

  public final String getWholePath() {
    return this.wholePath;
  }

  public final boolean isExists() {
    return this.exists;
  }

  public final Object getData() {
    return this.data;
  }

  public final String getWebUrl() {
    return this.webUrl;
  }

  public final String toString()
  {
    return String.format("fileExists:%b, sucessWhenLoad:%b, fileWebUrl:%s, fileWholePath:%s", new Object[] { Boolean.valueOf(this.exists), Boolean.valueOf(this.successWhenLoad), this.webUrl, this.wholePath });
  }
}
