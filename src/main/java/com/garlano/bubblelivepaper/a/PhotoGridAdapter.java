/*
 * Shows each PaperInfo's thumbnail in a square grid cell and reuses cells through a ViewHolder
 * kept as the view's tag. The cell size is computed once in the constructor from the screen width
 * and the column count. A single shared LayoutParams object is applied to every cell's image view.
 */
package com.garlano.bubblelivepaper.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlano.bubblelivepaper.R;
import com.garlano.bubblelivepaper.c.PaperInfo;
import com.garlano.bubblelivepaper.d.Logger;

public class PhotoGridAdapter extends ListAdapter<PaperInfo> {

	private static final String TAG = "PhotoGridAdapter";

	/**
	 * Holds the views of one grid cell.
	 */
	public class ViewHolder {
		public ImageView image;
	}

	private Context context;
	private RelativeLayout.LayoutParams itemLayoutParams;
	private int itemWidth, itemHeight;

	public PhotoGridAdapter(Context c, int numColumns) {
		super(c);
		Logger.info(TAG, "");
		context = c;
		// Ten pixels of width are set aside before dividing, and integer division drops the
		// remainder. For example, a 1080-pixel screen with 3 columns gives (1080 - 10) / 3 = 356
		// pixels per side. A numColumns of zero throws ArithmeticException.
		itemWidth = ((screenWidth - 10) / numColumns);
		itemHeight = itemWidth;

		itemLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pick_photos_item, parent, false);
			/**
			 * create the view holder. First grab the views from the layout.
			 */
			holder = new ViewHolder();
			holder.image = convertView.findViewById(R.id.pick_photos_item_image);
			convertView.setTag(holder); // and save to convert View
		} else {
			/**
			 * reuse the holder saved on the view
			 */
			holder = (ViewHolder) convertView.getTag();
		}

		// The params are applied on every bind, so a recycled cell always gets the computed size.
		holder.image.setLayoutParams(itemLayoutParams);
		holder.image.setImageBitmap(items.get(position).getThumbnail());
		return convertView;
	}
}
