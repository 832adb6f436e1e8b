package com.garlano.bubblelivepaper.b;

/**
 * Something whose resources can be released.
 */
public interface Releasable {

    /**
     * DiskCache implements this by deleting its cache files and then its directory.
     */
    public void release();
}
