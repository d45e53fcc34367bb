/*
 * All three values are fixed in the constructor, which needs the Context only to resolve buy_url.
 * The getters return them unchanged, and nothing changes them afterwards.
 */
package stats;

import android.content.Context;
import android.graphics.Bitmap;

import com.meldatia.app.report.R;

/**
 * The banner of the exit dialog: it shows the app's logo and links to the PRO version in the
 * Play Store (buy_url). No banner image is fetched, so getBitmap() is null and the dialog uses
 * getImageResId().
 */
public class ExitBanner {
	private Bitmap bitmap;
	private int imageResId;
	private String link;

	public ExitBanner(Context context) {
		imageResId = R.drawable.ic_launcher;
		link = context.getString(R.string.buy_url);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getImageResId() {
		return imageResId;
	}

	public String getLink() {
		return link;
	}
}
