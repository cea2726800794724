/*
 * Extends WebImageView2 so that a loaded file is decoded into a Bitmap and attached to its
 * FileInfo before the result message is posted. For asset paths the decode tries assets first,
 * then the file system, optionally scaled to the setSize dimensions and passed through
 * BitmapUtil.unifyBitmap. The message is posted in every case; the boolean return only tells the
 * download callback whether a bitmap was produced.
 */
package com.welvazo.sdk.http;

import android.graphics.Bitmap;
import android.os.Message;

import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.file.FileInfo;
import com.welvazo.sdk.file.FileUtils;
import com.welvazo.sdk.util.BitmapUtil;
import com.welvazo.sdk.util.Logger;

public final class BitmapImageView extends WebImageView2 {

  private boolean scalingEnabled = false;
  
  /**
   * Target size, used only after enableScaling; the unscaled decode passes -1 for both dimensions.
   */
  private int width = -1;

  private int height = -1;

  private boolean transformEnabled = false;
    
  private boolean shouldLoad = true;

  private boolean animationEnabled = true;

  public BitmapImageView() {
    super();
  }

  public BitmapImageView(WebImageListener listener) {
    super(listener);
  }

  public final void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  protected final boolean sendResultMessage(FileInfo fileInfo) {

    Message message = new Message();
    message.what = 0;
    message.obj = fileInfo;

    boolean converted = true;

    // When the FileInfo is null or the file is missing, decoding is skipped and converted stays
    // true, so the message is still sent and true is returned.
    if (shouldLoad && fileInfo != null && fileInfo.isExists()) {
      
      Bitmap bitmap = null;

      String path = fileInfo.getWholePath();

      if (FileUtils.isAssetPath(path)) {
        bitmap = BitmapUtil.decodeAsset(ContextHolder.appContext, path);
      }

      // Falls back to a file decode when the path is not an asset path or the asset decode
      // returned null.
      if (bitmap == null) {
        if (scalingEnabled) {
          bitmap = BitmapUtil.decodeFile(path, width, height);
        } else {
          bitmap = BitmapUtil.decodeFile(path, -1, -1);
        }
      }

      if (transformEnabled) {
        bitmap = BitmapUtil.unifyBitmap(bitmap);
      }

      if (bitmap == null) {
        converted = false;

        fileInfo.markLoadFailed();

        Logger.logWithObject(this, "Fail to load image:" + fileInfo.getWholePath());

      } else {
        fileInfo.setData(bitmap);
      }
    }
    
    boolean success = false;

    if (!converted) {
      fileInfo.markLoadFailed();
      handler.sendMessage(message);

      success = false;
    } else {
      
      handler.sendMessage(message);

      success = true;
    }

    return success;
  }

  public final void enableScaling() {
    scalingEnabled = true;
  }

  public final void enableTransform() {
    transformEnabled = true;
  }

  /**
   * Whether a loaded image may be faded in. This loader shows images without animation, so the
   * flag is only kept for the callers that switch it off for recycled rows.
   */
  public final void setAnimationEnabled(boolean enabled) {
    animationEnabled = enabled;
  }
}
