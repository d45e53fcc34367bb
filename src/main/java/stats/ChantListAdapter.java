/*
 * Builds list rows of a square icon followed by a title that takes the rest of the width. Rows are
 * created once and reused. Each call swaps in the icon string through ChantGridAdapter.setIcon and
 * the title for the position.
 */
package stats;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * List of the visible chants: a row with the icon and the title. Positions are the visible slots,
 * in the same order as names and icons.
 */
public class ChantListAdapter extends BaseAdapter {
	private Context context;
	private String[] names;
	private String[] icons;
	private int pad;
	private int textSize;

	public ChantListAdapter(Context c, String[] n, String[] i, int p, int t) {
		context = c;
		names = n;
		icons = i;
		pad = p;
		textSize = t;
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

		if (v == null) {
			v = new LinearLayout(context);
			v.setOrientation(LinearLayout.HORIZONTAL);
			v.setGravity(Gravity.CENTER_VERTICAL);
			// The same padding surrounds the row and also separates the title from the icon.
			v.setPadding(pad, pad, pad, pad);

			// the icon is twice the text height
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// With a text size of 30 px, the icon is 60 px square.
			v.addView(imageView, new LinearLayout.LayoutParams(textSize * 2, textSize * 2));

			TextView textView = new TextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			textView.setPadding(pad, 0, 0, 0);
			// Zero width with weight 1 gives the title all the width left after the icon and the
			// padding.
			v.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}

		ChantGridAdapter.setIcon((ImageView) v.getChildAt(0), icons[position]);
		((TextView) v.getChildAt(1)).setText(names[position]);

		return v;
	}
}
