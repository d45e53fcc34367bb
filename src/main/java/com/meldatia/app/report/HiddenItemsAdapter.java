/*
 * Backs a list in which every chant row is a check box beside its icon. Each time a row is drawn,
 * its checked state is read again from the shared hidden list. A click goes to toggle, which edits
 * that list in place and refuses a tick that would hide the last visible chant. toggle then hands
 * a copy of the result to OmActivity.hideMantras. Row views are built once and then reused, and
 * the tag of each box carries its position so toggle knows which chant it holds.
 */
package com.meldatia.app.report;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Every chant in id order with a check box that is ticked while the chant is hidden. Each tick
 * stores the new hidden list through OmActivity.hideMantras. At least one chant stays visible.
 */
public class HiddenItemsAdapter extends BaseAdapter {
	private Context context;
	private String[] titles;
	private int[] icons;
	// chant ids as strings, like OmActivity.hiddenChants
	private ArrayList hidden;
	private int pad;
	private int textSize;

	public HiddenItemsAdapter(Context c, String[] t, int[] i, ArrayList h, int p, int ts) {
		context = c;
		titles = t;
		icons = i;
		hidden = h;
		pad = p;
		textSize = ts;
	}

	@SuppressWarnings("unchecked")
	void toggle(CheckBox box) {
		// The tag is the Integer position set in getView, so for row 3 this gives "3", the same
		// form getView tests with contains.
		String id = "" + box.getTag();

		if (!box.isChecked())
			hidden.remove(id);
		else if (hidden.size() + 1 >= titles.length) {
			// The click has already checked the box, so it is unchecked again to match the list,
			// and nothing is stored.
			box.setChecked(false);
			Toast.makeText(context, "At least one mantra must stay visible", Toast.LENGTH_SHORT).show();
			return;
		} else if (!hidden.contains(id))
			hidden.add(id);

		// hideMantras may keep the list it gets, so it gets a copy
		OmActivity.hideMantras(new ArrayList(hidden));
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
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
			v.setPadding(pad, pad / 2, pad, pad / 2);

			// the icon is twice the text height
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			v.addView(imageView, new LinearLayout.LayoutParams(textSize * 2, textSize * 2));

			CheckBox box = new CheckBox(context);
			box.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// A click listener rather than a checked-change listener, so the setChecked calls in
			// getView and toggle never run toggle again.
			box.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					toggle((CheckBox) view);
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			params.leftMargin = pad;
			v.addView(box, params);
		}

		((ImageView) v.getChildAt(0)).setImageResource(icons[position]);

		// Children are read by index, so the order in which the icon and then the box are added
		// above must stay as it is.
		CheckBox box = (CheckBox) v.getChildAt(1);
		box.setTag(position);
		box.setText(titles[position]);
		box.setChecked(hidden.contains("" + position));

		return v;
	}
}
