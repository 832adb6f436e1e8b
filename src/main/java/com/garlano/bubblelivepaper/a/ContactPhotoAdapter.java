/*
 * Shows each PaperItem as a row with an image view and a checked text view, and reuses rows
 * through a ViewHolder kept as the view's tag. For an item that is not selected, it reads the
 * contact photo from the Contacts provider and stores it as the item's full image. It then draws
 * the item's display bitmap as the image background. A selected item skips the lookup and shows
 * the display bitmap it already has.
 */
package com.garlano.bubblelivepaper.a;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.garlano.bubblelivepaper.R;
import com.garlano.bubblelivepaper.c.PaperItem;

import java.io.InputStream;

public class ContactPhotoAdapter extends ListAdapter<PaperItem> {

	@SuppressWarnings("unused")
	private static final String TAG = "ContactPhotoAdapter";

	private Context context;

	/**
	 * Holds the views of one row.
	 */
	public class ViewHolder {
		public ImageView image;
		public CheckedTextView checkedText;
	}

	public ContactPhotoAdapter(Context c) {
		super(c);
		context = c;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaperItem item = items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, parent, false);

			/**
			 * create the view holder, first grab the views from the layout
			 */
			holder = new ViewHolder();

			holder.image = convertView.findViewById(R.id.contact_item_image);
			holder.checkedText = convertView.findViewById(R.id.contact_item_checked);
			convertView.setTag(holder); // and save to convert View
		} else {
			// reuse the holder saved on the view
			holder = (ViewHolder) convertView.getTag();
		}

		// The check state is set on every bind, so a recycled row never keeps the previous item's
		// state.
		holder.checkedText.setChecked(item.isSelected());
		if (!item.isSelected()) {
			// The item's timestamp is appended as the row id of a Contacts URI, so it must hold a
			// contact id for the photo lookup to find anything.
			Uri photo_uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, item.getTimestamp());
			try {
				InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), photo_uri);
				// A contact without a photo yields a null stream, and the item then keeps whatever
				// image it already had.
				if (input != null) {
					item.setFullImage(BitmapFactory.decodeStream(input));
					input.close();
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
				System.runFinalization();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		holder.checkedText.setText(item.getLabel());
		holder.image.setBackgroundDrawable(new BitmapDrawable(item.getDisplayBitmap()));

		return convertView;
	}
}
