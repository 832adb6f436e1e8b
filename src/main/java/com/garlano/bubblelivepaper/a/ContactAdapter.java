/*
 * Shows each PaperItem as one CheckedTextView row with its label and, as a left compound drawable,
 * a 96 by 96 scaled copy of its display bitmap, with the check mark removed. A row view passed in
 * by the list is reused, and the item itself is stored as the view's tag so that click handlers
 * can read it back.
 */
package com.garlano.bubblelivepaper.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.garlano.bubblelivepaper.R;
import com.garlano.bubblelivepaper.c.PaperItem;

public class ContactAdapter extends ListAdapter<PaperItem> {

	private static final String TAG = "ContactAdapter";

	private Context context;

	public ContactAdapter(Context c) {
		super(c);
		context = c;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaperItem item = items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, parent, false);
		}
		CheckedTextView tv = convertView.findViewById(R.id.contact_item_checked);
		tv.setCheckMarkDrawable(null);
		tv.setText(item.getLabel());
		Bitmap b;
		try {
			// Scaling can run out of memory; the fallback uses the unscaled bitmap, so the
			// drawable then takes that bitmap's own size.
			b = Bitmap.createScaledBitmap(item.getDisplayBitmap(), 96, 96, true);
		} catch (OutOfMemoryError e) {
			b = item.getDisplayBitmap();
		}
		tv.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(b), null, null, null);
		convertView.setTag(item);
		return convertView;
	}
}
