/*
 * Draws a horizontal gradient bar through a fixed palette and a rounded swatch of the chosen color
 * to its right, both sized from the screen's real metrics. Dragging across the bar turns the
 * finger's x position into a fraction of the bar width, colorAt interpolates the palette at that
 * fraction, and the result updates both the swatch paint and selectedColor before a redraw.
 * getSelectColor reports the latest choice to whoever hosts the view.
 */
package com.garlano.bubblelivepaper.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class ColorPickerView extends View {
    private static final String TAG = "ColorPickerView";

    /**
     * The same array feeds both the gradient shader and colorAt, so the color picked at a point
     * matches the color drawn there.
     */
    private static final int[] PALETTE = {
            Color.WHITE, Color.RED, 0xFFF88017, Color.YELLOW,
            Color.GREEN, Color.BLUE, Color.CYAN,
            0xFF800080, Color.BLACK
    };

    private Paint gradientPaint;
    private Paint selectedPaint;

    private int width = 200;
    private int height = 200;
    private int swatchWidth = 80;
    private int swatchHeight = 80;
    private int selectedColor = PALETTE[0];

    public ColorPickerView(Context context, int initialColor) {
        super(context);

        initSize(context);

        // Positions are null, so the nine colors are spaced evenly from x=0 to x=width; equal y
        // values make the gradient purely horizontal.
        Shader shader = new LinearGradient(0, height, width, height, PALETTE, null, Shader.TileMode.MIRROR);

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setShader(shader);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(initialColor);
        selectedColor = initialColor;
    }

    private int interpolate(int color0, int color1, float fraction) {
        // Linear step for one 0-255 channel; for example 255 to 0 at fraction 0.5 gives 255 +
        // Math.round(-127.5) = 255 - 127 = 128.
        return color0 + Math.round(fraction * (color1 - color0));
    }

    /**
     * Maps a fraction in 0..1 onto the palette's segments. With nine colors max is 8; at
     * where=0.5625 step is 4.5, so prev=4 (green) and next is blue at remaining 0.5, giving
     * argb(255, 0, 128, 128).
     */
    private int colorAt(int[] palette, float where) {
        if (where <= 0) {
            return palette[0];
        }
        // Clamping here also keeps prev+1 in range, since where=1 would give prev=8 and index 9.
        if (where >= 1) {
            return palette[palette.length - 1];
        }

        float max = palette.length - 1;
        float step = max * where;
        int prev = (int) step;
        float remaining = step - prev;
        int prevColor = palette[prev];
        int nextColor = palette[prev + 1];
        int a = interpolate(Color.alpha(prevColor), Color.alpha(nextColor), remaining);
        int r = interpolate(Color.red(prevColor), Color.red(nextColor), remaining);
        int g = interpolate(Color.green(prevColor), Color.green(nextColor), remaining);
        int b = interpolate(Color.blue(prevColor), Color.blue(nextColor), remaining);
        return Color.argb(a, r, g, b);
    }

    private void initSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        // The bar takes half the screen width and a quarter of its height; the swatch is a square
        // a third of the bar's width.
        width = metrics.widthPixels / 2;
        height = metrics.heightPixels / 4;

        swatchWidth = width / 3;
        swatchHeight = swatchWidth;

    }

    public int getSelectColor() {
        return selectedColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rectangle = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectangle, 16, 16, gradientPaint);

        // Swatch sits 20 px right of the bar and a quarter of the bar's height down from the top.
        RectF swatch =  new RectF(width + 20, height/4, width + 20 + swatchWidth, height/4 + swatchHeight);
        canvas.drawRoundRect(swatch, 8, 8, selectedPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and asks for exactly the bar, the 20 px gap and the swatch.
        setMeasuredDimension(width + 20 + swatchWidth, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Positions left of the bar or over the swatch give fractions below 0 or at least
                // 1, which colorAt clamps to the first or last palette color.
                float where = x / width;
                selectedColor = colorAt(PALETTE, where);
                selectedPaint.setColor(selectedColor);
                // falls through to redraw
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                invalidate();
                break;
            default:
                break;
        }

        return true;
    }
}
