/*
 * Drives a pick-then-crop-then-scale flow through startActivityForResult, using three request
 * codes. A gallery pick or a camera shot leads to startCrop; a finished crop is scaled with
 * ImageIntentFactory.scaleImage2 and its path passed to the callback. Cancellations and failures
 * pass null instead. intentFactory holds the factory of the latest launch. tmpUri is set only by
 * onSaveState and onRestoreState, and the camera and crop steps read it in onActivityResult2.
 */
package com.welvazo.uisdk.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.welvazo.sdk.callback.Filter;

public final class ImagePicker {
    /**
     * Constant-initialised final fields are constant expressions, which lets the switch in
     * onActivityResult2 use them as case labels; the three values must stay distinct.
     */
    private final int fileRequestCode = 1;
    private final int cameraRequestCode = 2;
    private final int cropRequestCode = 3;

    Filter callback = null;
    Uri tmpUri = null;
    /**
     * The no-argument constructor clears this, while the byte constructor keeps it true.
     */
    boolean square = true;

    ImageIntentFactory intentFactory;

    public ImagePicker() {
        this.square = false;
    }

    /**
     * Keeps square cropping on; the argument only selects this overload.
     */
    public ImagePicker(byte squareCrop) {
    }

    /**
     * Saves the output Uri of the latest launch under "tmpUri" and also stores it in tmpUri; a
     * gallery launch has no output Uri, so nothing is saved then.
     */
    public void onSaveState(Bundle outState) {
        if (intentFactory != null) {
            tmpUri = intentFactory.getOutputUri();
            if (tmpUri != null) {
                outState.putParcelable("tmpUri", tmpUri);
            }
        }
    }

    /**
     * A null bundle leaves tmpUri unchanged; a bundle without the key sets it to null.
     */
    public void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            tmpUri = savedInstanceState.getParcelable("tmpUri");
        }
    }

    /**
     * Unrecognised request codes fall to default and are ignored, so every activity result can be
     * forwarded here.
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data, Activity activity) {
        switch (requestCode) {
            case fileRequestCode: {
                if (resultCode == Activity.RESULT_OK) {
                    Log.d("IntentToImageUtil", "onActivityResult(): REQUEST_CODE_GET_IMAGE_FROM_FILE");
                    // The content Uri the gallery returned becomes the crop input.
                    startCrop(activity, data.getData());
                } else {
                    if (callback != null) {
                        callback.accept(null);
                    }
                    Log.e("IntentToImageUtil", "onActivityResult(): resultCode[REQUEST_CODE_GET_IMAGE_FROM_FILE] " + resultCode);
                }
                break;
            }
            case cameraRequestCode: {
                if (resultCode == Activity.RESULT_OK) {
                    // Non-null only if onSaveState or onRestoreState ran after startCamera.
                    if (tmpUri != null) {
                        startCrop(activity, tmpUri);
                    } else {
                        if (callback != null) {
                            callback.accept(null);
                        }
                        Log.e("IntentToImageUtil", "onActivityResult(): intentWrapper is null[REQUEST_CODE_GET_IMAGE_FROM_CAMERA]");
                    }
                } else {
                    if (callback != null) {
                        callback.accept(null);
                    }
                    Log.e("IntentToImageUtil", "onActivityResult(): resultCode[REQUEST_CODE_GET_IMAGE_FROM_CAMERA] " + resultCode);
                }
                break;
            }
            case cropRequestCode: {
                if (resultCode == Activity.RESULT_OK) {
                    // Scales the file at tmpUri; the result is the original path or a smaller
                    // copy's path.
                    String croppedImage = ImageIntentFactory.scaleImage2(tmpUri, activity);
                    if (croppedImage != null) {
                        if (callback != null) {
                            callback.accept(croppedImage);
                        }
                    } else {
                        if (callback != null) {
                            callback.accept(null);
                        }
                        Log.e("IntentToImageUtil", "onActivityResult(): croppedImage is null");
                    }
                } else {
                    if (callback != null) {
                        callback.accept(null);
                    }
                    Log.e("IntentToImageUtil", "onActivityResult(): resultCode[REQUEST_CODE_CROP_IMAGE] [..]" + resultCode);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Replaces intentFactory, so a later onSaveState saves the crop output instead of the
     * camera's.
     */
    public void startCrop(Activity activity, Uri source) {
        intentFactory = ImageIntentFactory.forCrop(activity, source, square);
        if (intentFactory != null) {
            activity.startActivityForResult(intentFactory.getIntent(), cropRequestCode);
        } else {
            if (callback != null) {
                callback.accept(null);
            }
            Log.e("IntentToImageUtil", "onActivityResult(): intentWrapper is null[REQUEST_CODE_GET_IMAGE_FROM_FILE]");
        }
    }

    /**
     * May be null; every call site checks before calling accept.
     */
    public void setCallback(Filter callback) {
        this.callback = callback;
    }

    /**
     * Returns true whenever it returns normally.
     */
    public boolean startCamera(Activity activity) {
        intentFactory = ImageIntentFactory.forCamera(activity);
        activity.startActivityForResult(intentFactory.getIntent(), cameraRequestCode);
        return true;
    }

    public void startGallery(Activity activity) {
        intentFactory = ImageIntentFactory.forGetContent(activity);
        activity.startActivityForResult(intentFactory.getIntent(), fileRequestCode);
    }
}
