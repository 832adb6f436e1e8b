/*
 * Static helpers for bitmaps, files and package details. Cache files live under the app's files
 * directory in cache/contact, while the internal-file helpers go through openFileOutput and
 * openFileInput with a bare name. Failures are printed and turned into a null, false or empty
 * result, or a silent return. saveCacheBitmap does not create the cache/contact directory, so its
 * writes fail unless the directory already exists, for example after listCacheFiles has run.
 */
package com.garlano.bubblelivepaper.d;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.garlano.bubblelivepaper.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils2 {
    public static int randomColor() {
        // Math.random is in [0, 1), so times 256 and truncated each channel is 0..255; Color.rgb
        // sets alpha to 255.
        int r = (int)(Math.random() * 256);
        int g = (int)(Math.random() * 256);
        int b = (int)(Math.random() * 256);

        return Color.rgb(r, g, b);
    }

    /**
     * Returns a same-sized copy with only the circle of radius width/2 around the centre kept. For
     * a 100x60 source the circle is centred at (50,30) with radius 50, so the top and bottom edges
     * cut it off.
     */
    public static Bitmap circleCrop(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap tempBitmap = null;

        try {
            // ARGB_8888 keeps an alpha channel, so pixels outside the circle stay transparent.
            tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas tempCanvas = new Canvas(tempBitmap);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Path path = new Path();

            // save and restore bracket the clip so it is removed once drawing ends.
            tempCanvas.save();

            path.reset();

            //addCircle  draw circle by radius
            path.addCircle(width / 2, height / 2,  width / 2, Path.Direction.CCW);

            // Intersects the whole-bitmap clip with the circle. Targets 28 and up reject REPLACE.
            tempCanvas.clipPath(path);
            tempCanvas.drawBitmap(source, 0f, 0f, paint);

            tempCanvas.restore();

        } catch (OutOfMemoryError memoryError) {
            memoryError.printStackTrace();
            System.gc();
            System.runFinalization();
            return circleCrop(source);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tempBitmap;
    }

    /**
     * Returns the versionName of this app's own package, or an empty string when the lookup
     * throws.
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static void saveCacheBitmap(Context context, String fileName, Bitmap bitmap) {
        if (bitmap == null)
            return;

        // Built by string concatenation, so fileName may contain subfolders beneath cache/contact.
        File outputFile = new File(context.getFilesDir() + "/cache/contact/" + fileName);
        FileOutputStream os = null;

        try {
            os = new FileOutputStream(outputFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // PNG is lossless, so the 80 quality hint is ignored by the compressor.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, os);

        try {
            os.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false when the file is missing or cannot be deleted.
     */
    public static boolean deleteCacheFile(Context context, String fileName) {
        File file = new File(context.getFilesDir() + "/cache/contact/" + fileName);
        return file.delete();
    }

    /**
     * Reads the LAST_UPDATED entry from the application's manifest meta-data, returning an empty
     * string when the key is absent or the lookup throws.
     */
    public static String getLastUpdated(Context context) {
        String lastUpdate = "";

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (ai.metaData.containsKey("LAST_UPDATED")) {
                lastUpdate = ai.metaData.getString("LAST_UPDATED");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return lastUpdate;
    }

    /**
     * openFileOutput with MODE_PRIVATE creates or overwrites the file in the app's files
     * directory; the name must not contain path separators.
     */
    public static void saveInternalBitmap(Context context, String fileName, Bitmap bitmap) {
        if (bitmap == null)
            return;
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return;
        }

        bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);

        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean cacheFileExists(Context context, String fileName) {
        File file = new File(context.getFilesDir() + "/cache/contact/" + fileName);
        return file.exists();
    }

    /**
     * Returns null for a missing file, out-of-memory or any other exception; decodeStream itself
     * yields null for data it cannot decode. The finally block closes the stream on every path.
     */
    public static Bitmap loadCacheBitmap(Context context, String fileName) {
        File file = new File(context.getFilesDir() + "/cache/contact/" + fileName);
        FileInputStream fis = null;

        Bitmap bitmap = null;

        try {
            fis = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (OutOfMemoryError memoryError) {
            memoryError.printStackTrace();
            System.gc();
            System.runFinalization();
            return null;
        } catch (FileNotFoundException fne) {
            fne.printStackTrace();
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * True only when the running package name equals the package_name_pro string resource.
     */
    public static boolean isProPackage(Context context) {
        return context.getPackageName().equals(context.getResources().getString(R.string.package_name_pro));
    }

    public static boolean deleteInternalFile(Context context, String filename) {
        return context.deleteFile(filename);
    }

    /**
     * Creates the directory first if needed; listFiles returns null if it still is not a directory
     * or cannot be read.
     */
    public static File[] listCacheFiles(Context context) {
        File cacheDir = new File(context.getFilesDir() + "/cache/contact");
        if(!cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }

        return cacheDir.listFiles();
    }

    /**
     * Same flow as loadCacheBitmap but opened through openFileInput, and the out-of-memory case
     * returns null without printing.
     */
    public static Bitmap loadInternalBitmap(Context context, String fileName) {
        FileInputStream fis = null;
        Bitmap bitmap = null;

        try {
            fis = context.openFileInput(fileName);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (OutOfMemoryError memoryError) {
            System.gc();
            System.runFinalization();
            return null;
        } catch (FileNotFoundException fne) {
            fne.printStackTrace();
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

}
