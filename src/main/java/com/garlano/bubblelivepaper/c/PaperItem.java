/*
 * Holds one picture entry: a label, a thumbnail, a full-size image, a position, a timestamp and a
 * selected flag. getDisplayBitmap picks one of the two bitmaps according to that flag.
 */
package com.garlano.bubblelivepaper.c;

import android.graphics.Bitmap;

public class PaperItem {
    private static final String TAG = "PaperItem";
    private String label;
    private Bitmap thumbnail;
    private Bitmap fullImage;
    /**
     * position and timestamp both start at -1; position has no accessor in this class.
     */
    private int position = -1;
    private long timestamp = -1;

    private boolean selected = false;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long t) {
        timestamp = t;
    }

    public void setThumbnail(Bitmap image) {
        thumbnail = image;
    }

    public void setLabel(String l) {
        label = l;
    }

    public void setSelected(boolean s) {
        selected = s;
    }

    public String getLabel() {
        return label;
    }

    public void setFullImage(Bitmap full) {
        fullImage = full;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public Bitmap getFullImage() {
        return fullImage;
    }

    /**
     * Returns the thumbnail while selected and the full image otherwise; either result is null if
     * its setter was never called.
     */
    public Bitmap getDisplayBitmap() {
        if (selected) {
            return thumbnail;
        } else {
            return fullImage;
        }
    }

    public boolean isSelected() {
        return selected;
    }

}
