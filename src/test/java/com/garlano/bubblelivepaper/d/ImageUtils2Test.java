/*
 * Checks ImageUtils2's file helpers against the application's storage, its bitmap transforms and
 * the app info it reads from the package. Within each file test the saves, loads, lists and
 * deletes run in sequence, so every assertion depends on the steps before it.
 */
package com.garlano.bubblelivepaper.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Bitmap files and images, and the app's info. */
@RunWith(RobolectricTestRunner.class)
public class ImageUtils2Test {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void contactCacheBitmapsSaveLoadListAndDelete() {
        // Nothing is written until listCacheFiles has made the directory.
        ImageUtils2.saveCacheBitmap(context, "ann", bitmap(6, 4));
        assertFalse(ImageUtils2.cacheFileExists(context, "ann"));
        assertNull(ImageUtils2.loadCacheBitmap(context, "ann"));
        assertEquals(0, ImageUtils2.listCacheFiles(context).length);

        ImageUtils2.saveCacheBitmap(context, "ann", bitmap(6, 4));
        // A null bitmap writes no file, so nothing exists or is listed under that name.
        ImageUtils2.saveCacheBitmap(context, "bob", null);
        assertTrue(ImageUtils2.cacheFileExists(context, "ann"));
        assertFalse(ImageUtils2.cacheFileExists(context, "bob"));
        File[] listed = ImageUtils2.listCacheFiles(context);
        assertEquals(1, listed.length);
        assertEquals("ann", listed[0].getName());
        assertEquals(6, ImageUtils2.loadCacheBitmap(context, "ann").getWidth());

        // Delete reports true only when a file was removed, so the second call returns false.
        assertTrue(ImageUtils2.deleteCacheFile(context, "ann"));
        assertFalse(ImageUtils2.deleteCacheFile(context, "ann"));
        assertFalse(ImageUtils2.cacheFileExists(context, "ann"));
    }

    @Test
    public void internalBitmapsSaveLoadAndDelete() {
        // Loading a missing internal file gives null rather than throwing.
        assertNull(ImageUtils2.loadInternalBitmap(context, "bg"));
        ImageUtils2.saveInternalBitmap(context, "bg", bitmap(3, 9));
        assertEquals(9, ImageUtils2.loadInternalBitmap(context, "bg").getHeight());
        assertTrue(ImageUtils2.deleteInternalFile(context, "bg"));
        assertFalse(ImageUtils2.deleteInternalFile(context, "bg"));
        assertNull(ImageUtils2.loadInternalBitmap(context, "bg"));
    }

    /**
     * Native graphics mode makes the canvas really draw, so the pixels can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleCropClearsOutsideTheCircle() {
        Bitmap source = bitmap(40, 40);
        source.eraseColor(Color.RED);
        // As the platform sets it for apps that target 28 and up, where only INTERSECT and
        // DIFFERENCE clips are allowed.
        ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion",
                ReflectionHelpers.ClassParameter.from(int.class, Build.VERSION_CODES.P));
        // The centre keeps the source red. Both corners lie outside the inscribed circle and must
        // end up transparent.
        Bitmap round = ImageUtils2.circleCrop(source);
        assertEquals(Color.RED, round.getPixel(20, 20));
        assertEquals(Color.TRANSPARENT, round.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, round.getPixel(39, 39));
    }

    @Test
    public void randomColorIsOpaque() {
        // Twenty draws only sample the output, and each must have alpha 0xff.
        for (int i = 0; i < 20; i++)
            assertEquals(0xff, Color.alpha(ImageUtils2.randomColor()));
    }

    @Test
    public void appInfoComesFromTheManifest() {
        // The values come from the app's package info, and the package is not the pro one.
        assertEquals("1.0", ImageUtils2.getVersionName(context));
        assertEquals("2026-12-16", ImageUtils2.getLastUpdated(context));
        assertFalse(ImageUtils2.isProPackage(context));
    }
}
