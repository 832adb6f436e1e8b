/*
 * Checks DiskCache's cleanup on open and its deletion on close, using real files under a JUnit
 * temporary folder that is removed after each test. Files are written with chosen sizes and
 * modification times that fall on either side of the size and age limits open is expected to
 * apply.
 */
package com.garlano.bubblelivepaper.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The disk cache. */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

    @Rule
    public TemporaryFolder base = new TemporaryFolder();

    /**
     * Creates the directory if needed and writes the given number of zero bytes.
     */
    private File write(File dir, String name, int bytes) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void openCleansTheCacheAndCloseDeletesIt() throws IOException {
        File dir = new File(base.getRoot(), "cache");
        File kept = write(dir, "kept", 101);
        File small = write(dir, "small", 100);
        File old = write(dir, "old", 500);
        // Backdated 25 hours so that age, not size, is what removes it. At 500 bytes it is larger
        // than the file that is kept.
        old.setLastModified(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);

        // Open must add .nomedia and the contact directory, keep the 101-byte file and remove the
        // 100-byte file and the old one. So the size cut lies between 100 and 101 bytes.
        DiskCache cache = DiskCache.open(base.getRoot(), "cache");
        assertTrue(new File(dir, ".nomedia").isFile());
        assertTrue(new File(dir, "contact").isDirectory());
        assertTrue(kept.exists());
        assertFalse(small.exists());
        assertFalse(old.exists());

        // Closing through CacheObservable deletes the cached files but leaves .nomedia in place.
        new CacheObservable(cache).close();
        assertFalse(kept.exists());
        assertTrue(new File(dir, ".nomedia").exists());
    }

    @Test
    public void openTrimsTenEntriesPastTwoHundred() throws IOException {
        File dir = new File(base.getRoot(), "cache");
        for (int i = 0; i < 198; i++)
            write(dir, "f" + i, 200);
        DiskCache.open(base.getRoot(), "cache");
        // 198 files, .nomedia and contact: 200 entries, none trimmed.
        assertEquals(200, dir.list().length);

        write(dir, "f198", 200);
        DiskCache.open(base.getRoot(), "cache");
        // 201 entries: the last ten listed go, but for .nomedia.
        assertTrue(dir.list().length <= 192);
        assertTrue(new File(dir, ".nomedia").exists());
    }
}
