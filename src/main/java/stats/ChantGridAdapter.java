/*
 * Builds grid cells of a fixed width, each a vertical stack of a square icon and a title of up to
 * two lines that ends in an ellipsis. Cells are created once and reused, and only the icon and the
 * text are replaced for each position. setIcon is shared with ChantListAdapter, so both views read
 * the same icon strings.
 */
package stats;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Grid of the visible chants: the icon with the title below it. Positions are the visible slots,
 * in the same order as names and icons.
 */
public class ChantGridAdapter extends BaseAdapter {
	private Context context;
	private String[] names;
	private String[] icons;
	private int size;
	private int textSize;

	/**
	 * s is the cell width, t the text size in px. The last flag is passed as false by the only
	 * caller and changes nothing.
	 */
	public ChantGridAdapter(Context c, String[] n, String[] i, int s, int t, boolean b) {
		context = c;
		names = n;
		icons = i;
		size = s;
		textSize = t;
	}

	// icons starting with '#' are resource ids, others are file paths
	static void setIcon(ImageView imageView, String icon) {
		// The rest of the string after '#' must parse as an int resource id. A file path that
		// cannot be decoded gives a null bitmap, which clears the image rather than leaving the
		// old icon of a reused cell.
		if (icon.startsWith("#"))
			imageView.setImageResource(Integer.parseInt(icon.substring(1)));
		else
			imageView.setImageBitmap(BitmapFactory.decodeFile(icon, null));
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout v = (LinearLayout) convertView;
		// Padding is a twelfth of the cell on every side, so a 120 px cell gets 10 px and a 100 px
		// square icon.
		int p = size / 12;

		if (v == null) {
			v = new LinearLayout(context);
			v.setOrientation(LinearLayout.VERTICAL);
			v.setGravity(Gravity.CENTER_HORIZONTAL);
			v.setPadding(p, p, p, p);

			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			v.addView(imageView, new LinearLayout.LayoutParams(size - p * 2, size - p * 2));

			TextView textView = new TextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setMaxLines(2);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			v.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// Icon and text are set on every call, because a reused cell still holds the content of
		// another position.
		setIcon((ImageView) v.getChildAt(0), icons[position]);
		((TextView) v.getChildAt(1)).setText(names[position]);

		return v;
	}
}
