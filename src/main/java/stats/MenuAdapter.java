/*
 * Supplies one image view per drawable id. Each view is created once per cell and then reused with
 * only the image replaced.
 */
package stats;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One icon per cell for the browser's menu row. The item is the drawable id.
 */
public class MenuAdapter extends BaseAdapter {
	private Context context;
	private int[] icons;
	private int size;
	private int pad;

	public MenuAdapter(Context c, int[] i, int s, int p) {
		context = c;
		icons = i;
		size = s;
		pad = p;
	}

	@Override
	public int getCount() {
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
		ImageView v = (ImageView) convertView;

		if (v == null) {
			v = new ImageView(context);
			// AbsListView.LayoutParams is used because the image is itself the cell of the list or
			// grid. Each cell fills its column width and is size px high.
			v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
			v.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The same padding on all sides shrinks the drawn icon inside the fixed cell height.
			v.setPadding(pad, pad, pad, pad);
		}

		v.setImageResource(icons[position]);

		return v;
	}
}
