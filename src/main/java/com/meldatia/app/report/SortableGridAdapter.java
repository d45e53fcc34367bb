/*
 * Feeds a grid of icon cells from two parallel arrays, names and icons, and lets the user reorder
 * them. getView tags each cell with its name. swap reads those tags back to find both positions,
 * moves one entry, shifts the others, then asks the grid to redraw.
 */
package com.meldatia.app.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class SortableGridAdapter extends BaseAdapter {
	private Context context;
	private String[] icons;
	private int size;
	private String[] names;

	/**
	 * Keeps the given arrays themselves, so reordering changes the caller's arrays too. icons
	 * needs at least as many entries as names.
	 */
	public SortableGridAdapter(Context c, String[] k, String[] i, int s) {
		context = c;
		names = k;
		icons = i;
		size = s;
	}
	
	/**
	 * Moves the dragged item into the target slot rather than exchanging two items: with A,B,C,D,
	 * moving A onto C gives B,C,A,D, and moving D onto B gives A,D,B,C.
	 */
	public void swap(View replaced, View swapped) {
		int s = indexOf(swapped.getTag().toString());
		int r = indexOf(replaced.getTag().toString());
		
		if (s == -1 || r == -1 || s == r) return;
		
		String swappedKey = names[s],
			swappedIcon = icons[s];
		
		if (s < r)
			for (int i=s; i<r; i++) {
				names[i] = names[i+1];
				icons[i] = icons[i+1];
			}
		else
			for (int i=s; i>r; i--) {
				names[i] = names[i-1];
				icons[i] = icons[i-1];
			}
		
		names[r] = swappedKey;
		icons[r] = swappedIcon;
		
		notifyDataSetChanged();
	}
	
	int indexOf(String name) {
		for (int i=0; i<names.length; i++)
			if (name.equals(names[i]))
				return i;
		
		return -1;
	}
	
	String[] getNames() {
		return names;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (convertView == null)
			v = View.inflate(context, R.layout.grid_cell_sort, null);

		ImageView imageView = (ImageView) v.findViewById(R.id.icon);
		
		v.setTag(names[position]);
		
		// icons starting with '#' are resource ids, others are file paths
		if (icons[position].startsWith("#"))
			imageView.setImageResource(Integer.parseInt(icons[position].substring(1)));
		else {
			Bitmap btmp = BitmapFactory.decodeFile(icons[position], null);
			imageView.setImageBitmap(btmp);
		}
		
		// The cell side is split into a padding of one twelfth on the left, top and right: size 96
		// gives padding 8 and an 80 by 80 icon.
		int p = size/12;
		
		ViewGroup.LayoutParams params = imageView.getLayoutParams();

		params.width = params.height = size - p * 2;
		
		v.setPadding(p, p, p, 0);

		return v;
	}

}
