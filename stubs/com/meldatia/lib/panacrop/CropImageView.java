// Stand-in for the PanaCrop crop view (its library can't be had): a small working replacement written
// from the app's calls. It loads a picture from a Uri, shows it with its crop rectangle, turns and
// flips it, and crops it. The crop rectangle is not dragged by touch; it is the whole picture unless set.
package com.meldatia.lib.panacrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {

	public enum Guidelines {
		ON
	}

	public enum RequestSizeOptions {
		RESIZE_INSIDE
	}

	public interface OnSetImageUriCompleteListener {
		void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap bitmap;
	private Rect cropRect;
	private OnSetImageUriCompleteListener onSetImageUriCompleteListener;
	private boolean multiTouchEnabled;
	private int aspectRatioX = 1;
	private int aspectRatioY = 1;
	private boolean fixedAspectRatio;
	private int minCropResultWidth;
	private int minCropResultHeight;
	private Guidelines guidelines;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public void setMultiTouchEnabled(boolean multiTouchEnabled) {
		this.multiTouchEnabled = multiTouchEnabled;
	}

	public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
		this.aspectRatioX = aspectRatioX;
		this.aspectRatioY = aspectRatioY;
	}

	public void setFixedAspectRatio(boolean fixedAspectRatio) {
		this.fixedAspectRatio = fixedAspectRatio;
	}

	public void setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
		this.minCropResultWidth = minCropResultWidth;
		this.minCropResultHeight = minCropResultHeight;
	}

	public void setGuidelines(Guidelines guidelines) {
		this.guidelines = guidelines;
		invalidate();
	}

	public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
		onSetImageUriCompleteListener = listener;
	}

	/** Decodes the picture on a background thread; the result and the listener run on the main thread. */
	public void setImageUriAsync(final Uri uri) {
		final Context context = getContext();
		new Thread(new Runnable() {
			public void run() {
				Bitmap loaded = null;
				Exception error = null;
				try (InputStream in = context.getContentResolver().openInputStream(uri)) {
					loaded = BitmapFactory.decodeStream(in);
					if (loaded == null)
						error = new IOException("Cannot decode image: " + uri);
				} catch (Exception e) {
					error = e;
				}
				final Bitmap result = loaded;
				final Exception failure = error;
				mainHandler.post(new Runnable() {
					public void run() {
						if (result != null)
							setBitmap(result);
						if (onSetImageUriCompleteListener != null)
							onSetImageUriCompleteListener.onSetImageUriComplete(CropImageView.this, uri, failure);
					}
				});
			}
		}, "CropImageLoader").start();
	}

	/** The whole picture, in picture pixels; null before a picture is loaded. */
	public Rect getWholeImageRect() {
		return bitmap == null ? null : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	/** The crop rectangle, in picture pixels; null before a picture is loaded. */
	public Rect getCropRect() {
		return cropRect == null ? null : new Rect(cropRect);
	}

	/** Sets the crop rectangle, kept inside the picture; an empty or null one means the whole picture. */
	public void setCropRect(Rect rect) {
		if (bitmap == null)
			return;
		Rect whole = getWholeImageRect();
		Rect r = rect == null ? new Rect(whole) : new Rect(rect);
		if (r.isEmpty() || !r.intersect(whole))
			r = whole;
		cropRect = r;
		invalidate();
	}

	/** Turns the picture clockwise by degrees (negative: counter-clockwise), in 90-degree steps. */
	public void rotateImage(int degrees) {
		if (bitmap == null)
			return;
		int quarters = ((degrees / 90) % 4 + 4) % 4;
		for (int i = 0; i < quarters; i++) {
			// Clockwise: the point (x, y) of a w x h picture goes to (h - y, x).
			int h = bitmap.getHeight();
			Rect c = cropRect;
			cropRect = new Rect(h - c.bottom, c.left, h - c.top, c.right);
			Matrix m = new Matrix();
			m.postRotate(90);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		}
		if (quarters > 0)
			super.setImageBitmap(bitmap);
	}

	/** Mirrors the picture left to right; the crop rectangle follows it. */
	public void flipImage() {
		if (bitmap == null)
			return;
		int w = bitmap.getWidth();
		cropRect = new Rect(w - cropRect.right, cropRect.top, w - cropRect.left, cropRect.bottom);
		Matrix m = new Matrix();
		m.postScale(-1, 1);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, bitmap.getHeight(), m, true);
		super.setImageBitmap(bitmap);
	}

	/** The crop rectangle of the turned picture, shrunk if needed to fit inside reqWidth x reqHeight. */
	public Bitmap getCroppedImage(int reqWidth, int reqHeight, RequestSizeOptions options) {
		if (bitmap == null)
			return null;
		Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
		if (options == RequestSizeOptions.RESIZE_INSIDE && reqWidth > 0 && reqHeight > 0) {
			float scale = Math.min((float) reqWidth / cropped.getWidth(), (float) reqHeight / cropped.getHeight());
			if (scale < 1) {
				int w = Math.max(1, Math.round(cropped.getWidth() * scale));
				int h = Math.max(1, Math.round(cropped.getHeight() * scale));
				cropped = Bitmap.createScaledBitmap(cropped, w, h, true);
			}
		}
		return cropped;
	}

	private void setBitmap(Bitmap loaded) {
		bitmap = loaded;
		cropRect = getWholeImageRect();
		super.setImageBitmap(loaded);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null)
			return;
		RectF r = new RectF(cropRect);
		getImageMatrix().mapRect(r);
		r.offset(getPaddingLeft(), getPaddingTop());
		canvas.drawRect(r, paint);
		if (guidelines == Guidelines.ON) {
			for (int i = 1; i < 3; i++) {
				float x = r.left + r.width() * i / 3;
				float y = r.top + r.height() * i / 3;
				canvas.drawLine(x, r.top, x, r.bottom, paint);
				canvas.drawLine(r.left, y, r.right, y, paint);
			}
		}
	}
}
