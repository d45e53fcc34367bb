/*
 * Lets ArrayAdapter inflate and fill each view, then adjusts it through size before returning it.
 */
package ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * An ArrayAdapter whose layout is a single TextView. Both the selected view and the drop-down
 * rows get the text size and side padding; drop-down rows are at least height px high.
 */
public class SizedSpinnerAdapter extends ArrayAdapter<String> {
	private int height;
	private int textSize;
	private int pad;

	public SizedSpinnerAdapter(Context c, int layout, String[] items, int h, int t, int p) {
		super(c, layout, items);
		height = h;
		textSize = t;
		pad = p;
	}

	/**
	 * Applied on every call because ArrayAdapter may hand back a reused view. The cast needs the
	 * root of the layout to be a TextView.
	 */
	TextView size(View v) {
		TextView textView = (TextView) v;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// Top and bottom padding are zeroed, so in drop-down rows the minimum height and the
		// centre gravity alone place the text vertically.
		textView.setPadding(pad, 0, pad, 0);
		return textView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return size(super.getView(position, convertView, parent));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView textView = size(super.getDropDownView(position, convertView, parent));
		textView.setMinHeight(height);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		return textView;
	}
}
