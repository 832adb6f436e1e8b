/*
 * Holds the state of one drawing brush: two bitmaps, the last touch point, a sample counter, a
 * size and a tool number, set and read through plain accessors. markCircle recomputes a
 * rectangular Region around a point, and getRegion returns that same Region object, so a caller
 * keeping the reference sees every later markCircle result.
 */
package com.garlano.bubblelivepaper.c;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public class Brush {

    private Bitmap bubbleBitmap;
    private Bitmap maskBitmap;

    /**
     * Both coordinates start at -1 and change only through their setters; nothing in this class
     * reads them.
     */
    private float lastX = -1f;
    private float lastY = -1f;
    private int sampleCount = 0;
    private int brushSize;
    private int tool = 0;

    /**
     * Created once and reused: markCircle overwrites it in place with set instead of assigning a
     * new Region.
     */
    private Region region = new Region();


    public float getLastX() {
        return lastX;
    }

    public void setLastX(float lastX) {
        this.lastX = lastX;
    }

    public float getLastY() {
        return lastY;
    }

    public void setLastY(float lastY) {
        this.lastY = lastY;
    }

    public void setTool(int tool) {
        this.tool = tool;
    }

    public void setBrushSize(int size) {
        this.brushSize = size;
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
    }

    public void setBubbleBitmap(Bitmap bubbleBitmap) {
        this.bubbleBitmap = bubbleBitmap;
    }

    public Bitmap getBubbleBitmap() {
        return bubbleBitmap;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public int getTool() {
        return tool;
    }

    public int getBrushSize() {
        return brushSize;
    }

    public void setSampleCount(int count) {
        sampleCount = count;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    /**
     * Replaces the region with the square of side 4*radius centred on (px, py). For px=100, py=50,
     * radius=10 that is (80,30)-(120,70). The int casts truncate toward zero.
     */
    public void markCircle(float px, float py, int radius) {
        // Float bounds of the same 4*radius square, without the truncation that the Region's Rect
        // applies below.
        RectF rf = new RectF(px - radius*2, py - radius*2, px + radius*2, py + radius*2);
        region.set(new Rect((int)(px - radius*2), (int)(py - radius*2), (int)(px + radius*2), (int)(py + radius*2)));
        Path path = new Path();
        path.reset();
        path.moveTo(px, py);
        path.addArc(rf, 0, 360);
    }

    public Region getRegion() {
        return region;
    }
}
