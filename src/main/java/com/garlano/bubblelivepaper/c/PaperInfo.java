/*
 * Serializable holder for one wallpaper entry: a title, a thumbnail bitmap, a file path, a list
 * position and a selected flag. All five fields have setters; all but selected also have getters.
 */
package com.garlano.bubblelivepaper.c;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PaperInfo implements Serializable {
    private static final String TAG = "PaperInfo";

    private String title;
    private Bitmap thumbnail;
    private String filePath;
    /**
     * Defaults to 0 until setPosition is called.
     */
    private int position;
    private boolean selected;

    public int getPosition() {
        return position;
    }

    public void setPosition(int p) {
        position = p;
    }

    public void setThumbnail(Bitmap b) {
        thumbnail = b;
    }

    public void setFilePath(String p) {
        filePath = p;
    }

    public void setSelected(boolean s) {
        selected = s;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setTitle(String t) {
        title = t;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }
}
