/*
 * Checks markCircle's region: a square reaching twice the radius on each side of the point. So
 * (100, 50) with radius 10 gives 80 to 120 by 30 to 70, and fractions are dropped, so 20.7 with
 * radius 5 gives 10 to 30.
 */
package com.garlano.bubblelivepaper.c;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The brush's stroke area. */
@RunWith(RobolectricTestRunner.class)
public class BrushTest {

    @Test
    public void markCircleSetsTheSquareAroundThePoint() {
        Brush brush = new Brush();
        brush.markCircle(100, 50, 10);
        assertEquals(new Rect(80, 30, 120, 70), brush.getRegion().getBounds());

        brush.markCircle(20.7f, 30.2f, 5);
        assertEquals(new Rect(10, 20, 30, 40), brush.getRegion().getBounds());
    }
}
