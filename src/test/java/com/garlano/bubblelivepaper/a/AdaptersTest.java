/*
 * Builds rows with each adapter's getView against a plain FrameLayout parent and checks their
 * text, check state and drawables. A fake contacts provider, registered under the ContactsContract
 * authority, holds a photo for one contact id only. That lets a photo read from the provider be
 * told apart from an item's own thumbnail. The item helper passes the contact id through the
 * timestamp field.
 */
package com.garlano.bubblelivepaper.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garlano.bubblelivepaper.R;
import com.garlano.bubblelivepaper.c.PaperInfo;
import com.garlano.bubblelivepaper.c.PaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** Contact rows and the photo grid. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * The parent only gives getView a ViewGroup to inflate against. It is never attached to a
     * window.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(context);

    /** The device's contacts provider, the host's part: it serves one photo, for contact 7. */
    public static class ContactPhotos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses the caller's projection. Only the path /contacts/7/photo gets a row,
            // holding a 12 by 14 PNG as a blob in the first column, so every other contact gets an
            // empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().equals("/contacts/7/photo")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // PNG ignores the quality value. The size is what the test checks after decoding.
                Bitmap.createBitmap(12, 14, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                cursor.addRow(new Object[] {png.toByteArray()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The contact id goes in through setTimestamp, which is where the adapter must read it for
     * contact 7 to get its photo. Every item gets a 5 by 5 thumbnail, so a shown thumbnail can be
     * told from the 12 by 14 photo.
     */
    private static PaperItem item(String label, long contactId, boolean selected) {
        PaperItem item = new PaperItem();
        item.setLabel(label);
        item.setTimestamp(contactId);
        item.setSelected(selected);
        item.setThumbnail(Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888));
        return item;
    }

    /**
     * The row's image is shown as the background of its image view. The cast fails if that
     * background is not a BitmapDrawable.
     */
    private static Bitmap background(View row) {
        return ((BitmapDrawable) row.findViewById(R.id.contact_item_image).getBackground()).getBitmap();
    }

    @Test
    public void contactPhotoRowsShowTheContactsPhotoOrTheThumbnail() {
        // Must be registered before the adapter queries, so the content resolver finds the fake
        // provider.
        Robolectric.setupContentProvider(ContactPhotos.class, ContactsContract.AUTHORITY);
        ContactPhotoAdapter adapter = new ContactPhotoAdapter(context);
        PaperItem withPhoto = item("Ann", 7, false);
        PaperItem selected = item("Bob", 8, true);
        adapter.addItems(Arrays.asList(withPhoto, selected));

        View row = adapter.getView(0, null, parent);
        CheckedTextView text = row.findViewById(R.id.contact_item_checked);
        assertEquals("Ann", text.getText().toString());
        assertFalse(text.isChecked());
        // A 12 by 14 background means the provider's photo for contact 7 was decoded. assertSame
        // shows the decoded photo was also kept on the item as its full image.
        assertEquals(12, background(row).getWidth());
        assertEquals(14, background(row).getHeight());
        assertSame(withPhoto.getFullImage(), background(row));

        // The row is reused for a selected item: its thumbnail, and no photo is read.
        row = adapter.getView(1, row, parent);
        assertTrue(((CheckedTextView) row.findViewById(R.id.contact_item_checked)).isChecked());
        assertSame(selected.getThumbnail(), background(row));
        assertNull(selected.getFullImage());
    }

    @Test
    public void contactRowsShowTheDisplayBitmapAsIcon() {
        // The item's 200 by 100 full image is expected as a 96 by 96 icon in the left compound
        // drawable, with no check mark. The row's tag must be the item itself.
        ContactAdapter adapter = new ContactAdapter(context);
        PaperItem item = item("Cid", 3, false);
        item.setFullImage(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        adapter.addItems(Arrays.asList(item));

        View row = adapter.getView(0, null, parent);
        CheckedTextView text = row.findViewById(R.id.contact_item_checked);
        assertEquals("Cid", text.getText().toString());
        assertNull(text.getCheckMarkDrawable());
        Bitmap icon = ((BitmapDrawable) text.getCompoundDrawables()[0]).getBitmap();
        assertEquals(96, icon.getWidth());
        assertEquals(96, icon.getHeight());
        assertSame(item, row.getTag());
    }

    @Test
    public void photoGridCellsAreSquaresOfTheScreenWidth() {
        // 3 is the column count. Each cell is expected to be (screen width - 10) / 3 pixels
        // square, for example (320 - 10) / 3 = 103 on a 320-pixel screen.
        PhotoGridAdapter adapter = new PhotoGridAdapter(context, 3);
        PaperInfo info = new PaperInfo();
        info.setThumbnail(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        adapter.addItems(Arrays.asList(info));

        ImageView cell = adapter.getView(0, null, parent).findViewById(R.id.pick_photos_item_image);
        int side = (context.getResources().getDisplayMetrics().widthPixels - 10) / 3;
        assertEquals(side, cell.getLayoutParams().width);
        assertEquals(side, cell.getLayoutParams().height);
        // The thumbnail is set as the image view's drawable, not as its background.
        assertSame(info.getThumbnail(), ((BitmapDrawable) cell.getDrawable()).getBitmap());
    }
}
