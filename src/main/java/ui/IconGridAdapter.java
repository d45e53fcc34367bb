/*
 * Builds grid cells of a size-by-size px drawable over a centred title, padded above and below by
 * half the text size. Cells are created once and reused, with the image and the title replaced for
 * each position.
 */
package ui;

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
 * Grid of drawables with a title under each, titles and drawables parallel. The item is the
 * drawable id.
 */
public class IconGridAdapter extends BaseAdapter {
	private Context context;
	private String[] titles;
	private int[] icons;
	private int size;
	private int textSize;

	public IconGridAdapter(Context c, String[] t, int[] i, int s, int ts) {
		context = c;
		titles = t;
		icons = i;
		size = s;
		textSize = ts;
	}

	@Override
	public int getCount() {
		// The count comes from icons, so titles must be at least as long, or getView fails on a
		// missing title.
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return icons[position];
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
			v.setOrientation(LinearLayout.VERTICAL);
			v.setGravity(Gravity.CENTER_HORIZONTAL);
			// With a 40 px text size this adds 20 px above and below, and no side padding.
			v.setPadding(0, textSize / 2, 0, textSize / 2);

			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			v.addView(imageView, new LinearLayout.LayoutParams(size, size));

			TextView textView = new TextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			v.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		((ImageView) v.getChildAt(0)).setImageResource(icons[position]);
		((TextView) v.getChildAt(1)).setText(titles[position]);

		return v;
	}
}
