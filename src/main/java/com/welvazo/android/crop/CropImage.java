/*
 * Runs a crop screen. onCreate reads options from the launching intent's extras and gets the
 * source bitmap, either from the "data" extra or by decoding the intent's data URI at roughly the
 * screen's pixel count; setupHighlightView then places one centred crop frame. The save button
 * leads to onSaveClicked, which copies the framed area into a new bitmap, optionally clears pixels
 * outside a circle, and starts a background job. saveOutput writes that bitmap to the output URI
 * and finishes with a result. The cropping flag, also read by CropImageView's touch handling,
 * blocks a second save and further edits once saving starts.
 */
package com.welvazo.android.crop;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.IdRes;
import com.welvazo.uisdk.LayoutRes;
import com.welvazo.uisdk.StringRes;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片裁剪的基础activity
 */
public class CropImage extends MonitoredActivity {
	private static final String TAG = CropImage.class.getSimpleName();
	/** android ContentResolver**/
	ContentResolver contentResolver;

	CropImageView cropImageView;
	/** 原始图片**/
	Bitmap sourceBitmap;
	/** 当前选中的取景框 **/
	HighlightView highlightView;
	/** 是否正在裁剪 */
	boolean cropping;
	/**裁剪后的宽高比*/
	private int aspectX;
	/**裁剪后的宽高比 */
	private int aspectY;

	/**
	 * Bound to the thread that creates the activity, the UI thread; onSaveClicked hands it to the
	 * background save job.
	 */
	final Handler handler = new Handler();

	/** 裁剪后的图片格式，默认为JPEG **/
	Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
	/**裁剪后的图片输出的地址*/
	Uri outputUri = null;
	/** 是否圆形裁剪 */
	boolean circleCrop = Boolean.FALSE;

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		contentResolver = getContentResolver();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		setContentView(LayoutRes.cropImage);

		this.cropImageView = (CropImageView) findViewById(IdRes.cropImageView);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if (extras != null) {
			// Any non-null "circleCrop" string enables circle mode, even an empty one, and sets a
			// 1:1 default ratio; the aspectX and aspectY extras read below use these values as
			// defaults, so they can still override it.
			if (extras.getString("circleCrop") != null) {
				circleCrop = true;
				aspectX = 1;
				aspectY = 1;
			}
			// The output format extra is only read when an output URI is given; its text must
			// match a CompressFormat constant name such as "PNG", or valueOf throws.
			outputUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
			if (outputUri != null) {
				String outputFormatString = extras.getString("outputFormat");
				if (outputFormatString != null) {
					this.outputFormat = Bitmap.CompressFormat
							.valueOf(outputFormatString);
				}
			}
			sourceBitmap = extras.getParcelable("data");

			aspectX = extras.getInt("aspectX", aspectX);
			aspectY = extras.getInt("aspectY", aspectY);
		}

		// Without a bitmap extra, the image comes from the intent's data URI, decoded down to
		// about the screen's pixel count; for example, a 1080x1920 screen gives a cap of 2,073,600
		// pixels.
		if (sourceBitmap == null) {
			Uri originalUri = intent.getData();
			if (originalUri == null) {
				Log.e(TAG, "no data specified");
				finish();
				return;
			}
			DisplayMetrics dm = getResources().getDisplayMetrics();
			sourceBitmap = decodeScaledBitmap(originalUri,
					dm.widthPixels * dm.heightPixels);
		}

		// When both sources fail, the activity ends before the buttons and crop frame are set up.
		if (sourceBitmap == null) {
			Log.e(TAG, "failed to get bitmap");
			ToastUtils.showToast(getApplicationContext(), StringRes.loadImageFailed);
			finish();
			return;
		} else {
			findViewById(IdRes.cancelButton).setOnClickListener(
					new CancelClickListener(this));
			findViewById(IdRes.saveButton)
					.setOnClickListener(new DoneClickListener(this));
		}

		setupHighlightView();
	}

	/**
	 * Decodes the image twice: a bounds-only pass reads the size, then a real pass uses the chosen
	 * sample size; any exception is logged and null is returned.
	 */
	private Bitmap decodeScaledBitmap(Uri originalUri, int maxPixels) {

		if (originalUri != null) {
			Log.d(TAG, "scaledBitmap(): uri " + originalUri.getPath());
			InputStream inputStream = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inDither = true;
			Bitmap inSampleScaledBitmap = null;
			int originNumPixels = 0;
			int resultNumPixels = 0;

			try {
				Log.d(TAG,
						"scaledBitmap(): uri:"
								+ originalUri
								+ ":"
								+ FileUtility.isFileAvailable(originalUri
										.toString()));

				inputStream = getInputStream(originalUri);
				if (inputStream == null) {
					Log.e(TAG,
							"scaledBitmap(): mContentResolver.openInputStream(uri) returns null");
				}

				// With inJustDecodeBounds set, this only fills outWidth and outHeight but still
				// consumes the stream, which is why the stream is closed and reopened below.
				BitmapFactory.decodeStream(inputStream, null, options);

				originNumPixels = options.outWidth * options.outHeight;
				Log.d(TAG, "scaledBitmap(): origin " + options.outWidth
						+ " x " + options.outHeight + " = " + originNumPixels);
				options.inSampleSize = 1;

				// 增大采样率，直到采样后的像素数不超过上限
				int sampledNumPixels = originNumPixels;
				// For example, a 4000x3000 image has 12,000,000 pixels; with a 2,073,600 cap,
				// sample size 2 leaves 3,000,000, still too many, and 3 leaves 1,333,333, so the
				// loop stops at 3.
				while (sampledNumPixels > maxPixels) {
					options.inSampleSize++;
					sampledNumPixels = originNumPixels
							/ (options.inSampleSize * options.inSampleSize);
				}

				if (inputStream != null) {
					inputStream.close();
				}
				Log.d(TAG, "scaledBitmap(): options.inSampleSize "
						+ options.inSampleSize);
				inputStream = getInputStream(originalUri);
				options.inJustDecodeBounds = false;
				inSampleScaledBitmap = BitmapFactory.decodeStream(inputStream,
						null, options);

				resultNumPixels = options.outWidth * options.outHeight;
				Log.d(TAG, "scaledBitmap(): result " + options.outWidth + " x "
						+ options.outHeight + " = " + resultNumPixels);

			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}
			}

			return inSampleScaledBitmap;
		} else {
			Log.e(TAG, "scaledBitmap(): uri is null");
			return null;
		}
	}

	/**
	 * Chooses how to open the URI by its scheme: content URIs go through the ContentResolver and
	 * file URIs open by their path. Anything else, including a URI with no scheme, treats the
	 * whole URI string as a file path.
	 */
	private InputStream getInputStream(Uri file) throws FileNotFoundException {

		String message = "getFileInputStream:" + file;
		Logger.logMarker();
		InputStream inputStream = null;
		if (file == null) {
			inputStream = null;
		} else {
			String scheme = file.getScheme();
			if (scheme != null) {
				if (scheme.equals("content")) {
					return contentResolver.openInputStream(file);
				}
				if (scheme.equals("file")) {
					return new FileInputStream(file.getPath());
				}
			}
			inputStream = new FileInputStream(file.toString());
		}
		return inputStream;
	}

	/**
	 * Resets the view to show sourceBitmap with exactly one crop frame and makes that frame the
	 * focused, selected one; it does nothing if the activity is already finishing.
	 */
	final void setupHighlightView() {

		if (isFinishing()) {
			return;
		}

		cropImageView.highlightViews.clear();

		cropImageView.setBitmap(sourceBitmap);

		if (cropImageView.getScale() == 1F) {
			cropImageView.center();
		}

		Matrix imageMatrix = cropImageView.getImageMatrix();
		HighlightView hv = new HighlightView(cropImageView);

		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();
		Rect srcRect = new Rect(0, 0, width, height);

		// The frame starts as the largest centred rectangle with the requested ratio. For an
		// 800x600 bitmap and ratio 4:3, cropWidth 600 gives height 450 and the rectangle (100, 75,
		// 700, 525). If either ratio part is zero, the frame covers the whole bitmap and the ratio
		// stays free.
		int cropWidth = Math.min(width, height);
		int cropHeight = cropWidth;
		if (this.aspectX != 0 && this.aspectY != 0) {
			if (this.aspectX > this.aspectY) {
				cropHeight = (int) (cropWidth * this.aspectY * 1.0 / this.aspectX);
			} else {
				cropWidth = (int) (cropHeight * this.aspectX * 1.0 / this.aspectY);
			}
		} else {
			cropWidth = width;
			cropHeight = height;
		}
		int x = (width - cropWidth) / 2;
		int y = (height - cropHeight) / 2;

		RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
		// 跟进原始的图片大小、缩放比列、以及中心点确定裁剪的取景框的区域坐标点
		boolean fixedAspect = (this.aspectX != 0) && (this.aspectY != 0);
		// cropRect and srcRect are in bitmap pixel coordinates; the view's current image matrix is
		// passed along with them.
		hv.setup(imageMatrix, srcRect, cropRect, circleCrop, fixedAspect);

		cropImageView.addHighlightView(hv);
		cropImageView.invalidate();

		// Because the list was cleared above, the single added frame becomes the active one that
		// onSaveClicked crops with.
		if (cropImageView.highlightViews.size() == 1) {
			highlightView = (HighlightView) cropImageView.highlightViews.get(0);
			highlightView.focused = true;
		}

	}

	/**
	 * Rotates 90 degrees about the centre into a new bitmap and recycles the input when a distinct
	 * copy was made, so callers must use only the returned bitmap.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(90, (float) bitmap.getWidth() / 2,
					(float) bitmap.getHeight() / 2);
			try {
				Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), m, true);
				if (bitmap != b2) {
					bitmap.recycle();
					bitmap = b2;
				}
			} catch (OutOfMemoryError ex) {
				// We have no memory to rotate. Return the original bitmap.
			}
		}
		return bitmap;
	}

	/**
	 * 将裁剪后的图片写入输出地址，并结束activity
	 */
	static void saveOutput(CropImage image, Bitmap croppedImage) {
		OutputStream outputStream = null;
		Log.d(TAG, "saveOutput(): " + image.outputUri + ":"
				+ croppedImage.getWidth() + " " + croppedImage.getHeight());
		// With no output URI, nothing is written and no result is set; the bitmap is still
		// recycled and the activity finished.
		if (image.outputUri != null) {
			try {
				Uri saveUri = image.outputUri;
				String message = "getFileOutputStream:" + saveUri;
				Logger.logMarker();
				if (saveUri != null) {
					String scheme = saveUri.getScheme();
					// Opening follows the same scheme rules as getInputStream, except that file
					// and plain paths go through FileUtility.prepareFile before the stream is
					// created.
					if (scheme != null && scheme.equals("content")) {
						outputStream = image.contentResolver.openOutputStream(saveUri);
					} else if (scheme != null && scheme.equals("file")) {
						String path = saveUri.getPath();
						FileUtility.prepareFile(path);
						outputStream = new FileOutputStream(path);
					} else {
						FileUtility.prepareFile(saveUri.toString());
						outputStream = new FileOutputStream(saveUri.toString());
					}
				}
				if (outputStream != null) {
					// Quality 75 applies to lossy formats; the format is whatever the outputFormat
					// extra chose, JPEG by default.
					croppedImage.compress(image.outputFormat, 75, outputStream);
				}
			} catch (IOException ex) {
				// A failure to open or write cancels the result instead of returning the URI, and
				// the activity finishes here.
				Log.e(TAG, "Cannot open file: " + image.outputUri, ex);
				image.setResult(RESULT_CANCELED);
				croppedImage.recycle();
				image.finish();
				return;
			} finally {
				CropUtils.closeSilently(outputStream);
			}
			Bundle extras = new Bundle();
			// On success, the result intent carries the output URI as its action string and an
			// empty extras bundle.
			image.setResult(RESULT_OK,
					new Intent(image.outputUri.toString()).putExtras(extras));
		}
		croppedImage.recycle();
		image.finish();
	}

	/**
	 * 按当前取景框裁剪原始图片，并在后台线程中保存
	 */
	static void onSaveClicked(CropImage image) {
		// The cropping flag makes repeated taps do nothing once a save has begun, and it also
		// makes CropImageView ignore touches from then on.
		if (image.highlightView != null && !image.cropping) {
			image.cropping = true;
			HighlightView hv = image.highlightView;
			// The frame's float rectangle is truncated to whole pixels; it is in source-bitmap
			// coordinates, so it serves directly as the draw source.
			Rect cropRect = new Rect((int) hv.cropRect.left,
					(int) hv.cropRect.top, (int) hv.cropRect.right,
					(int) hv.cropRect.bottom);
			int width = cropRect.width();
			int height = cropRect.height();
			// Circle crops need an alpha channel for the cleared corners, and RGB_565 has none.
			Bitmap croppedImage = Bitmap.createBitmap(width, height,
					image.circleCrop ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(croppedImage);
			Rect dstRect = new Rect(0, 0, width, height);
			canvas.drawBitmap(image.sourceBitmap, cropRect, dstRect, null);
			image.cropImageView.clear();
			// The source bitmap is recycled as soon as it has been copied; onDestroy checks
			// isRecycled, so it is not recycled twice.
			image.sourceBitmap.recycle();
			if (image.circleCrop) {
				// 清除圆形区域以外的像素
				Canvas circleCanvas = new Canvas(croppedImage);
				Path path = new Path();
				// The radius is half the width, which fills the frame exactly when the ratio is
				// 1:1; clipping to the difference and clearing makes everything outside the circle
				// transparent.
				path.addCircle(width / 2.0F, height / 2.0F, width / 2.0F,
						Path.Direction.CW);
				circleCanvas.clipPath(path, Region.Op.DIFFERENCE);
				circleCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			}
			image.cropImageView.highlightViews.clear();
			String message = image.getResources().getString(StringRes.savingImage);
			SaveOutputTask saveTask = new SaveOutputTask(image, croppedImage);
			Handler handler = image.handler;
			// The dialog is indeterminate and cannot be cancelled; the dialog, the handler and the
			// save task all go to BackgroundJob, which runs on a new thread.
			ProgressDialog dialog = ProgressDialog.show(image, null, message,
					true, false);
			new Thread(new BackgroundJob(image, saveTask, dialog, handler))
					.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// onSaveClicked may already have recycled the bitmap, hence the check.
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			Log.d(TAG, "onDestroy(): recycle bitmap");
			sourceBitmap.recycle();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
