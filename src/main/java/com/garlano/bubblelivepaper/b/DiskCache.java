/*
 * Manages a cache directory under a given base folder. The constructor creates the directory if it
 * is missing and makes sure a .nomedia file and a contact subdirectory exist. It then removes
 * small files, old entries and surplus entries. release deletes the top-level entries except
 * .nomedia and contact, then asks for the directory itself to be deleted. The size and release
 * passes always spare .nomedia and contact, but the age pass spares only .nomedia.
 */
package com.garlano.bubblelivepaper.b;

import android.os.Environment;

import com.garlano.bubblelivepaper.d.Logger;

import java.io.File;
import java.io.IOException;

public class DiskCache implements Releasable {
	private static final String TAG = "DiskCache";

	private File cacheDir;

	public DiskCache(File base, String dir) {

		File storageDirectory = new File(base, dir);
		prepareDirectory(storageDirectory);

		cacheDir = storageDirectory;
		// cacheDir must be assigned before these cleanups because both read it.
		deleteSmallFiles();
		evictStale();
	}

	public static DiskCache open(File base, String dir) {
		return new DiskCache(base, dir);
	}

	private final void prepareDirectory(File storageDirectory) {

		if (!storageDirectory.exists()) {
			// The result of mkdirs is only logged. If creation failed, the check at the end of
			// this method throws.
			Logger.info(TAG, "Trying to create storageDirectory: " + storageDirectory.mkdirs());

			Logger.info(TAG, "Exists: " + storageDirectory + " " + storageDirectory.exists());
			Logger.info(TAG, "State: " + Environment.getExternalStorageState());

			Logger.info(TAG, "Isdir: " + storageDirectory + " " + storageDirectory.isDirectory());
			Logger.info(TAG, "Readable: " + storageDirectory + " " + storageDirectory.canRead());
			Logger.info(TAG, "Writable: " + storageDirectory + " " + storageDirectory.canWrite());

			File parent = storageDirectory.getParentFile();

			Logger.info(TAG, "Exists: " + parent + " " + parent.exists());
			Logger.info(TAG, "Isdir: " + parent + " " + parent.isDirectory());
			Logger.info(TAG, "Readable: " + parent + " " + parent.canRead());
			Logger.info(TAG, "Writable: " + parent + " " + parent.canWrite());

			File grandparent = parent.getParentFile();

			Logger.info(TAG, "Exists: " + grandparent + " " + grandparent.exists());
			Logger.info(TAG, "Isdir: " + grandparent + " " + grandparent.isDirectory());
			Logger.info(TAG, "Readable: " + grandparent + " " + grandparent.canRead());
			Logger.info(TAG, "Writable: " + grandparent + " " + grandparent.canWrite());
		}

		// Configure nomedia file.
		File nomediaFile = new File(storageDirectory, ".nomedia");
		// If .nomedia cannot be created, an IllegalStateException is thrown and construction
		// stops.
		if (!nomediaFile.exists()) {
			try {
				Logger.info(TAG, "Created file: " + nomediaFile + " " + nomediaFile.createNewFile());
			} catch (IOException ex) {
				Logger.infoThrowable(TAG, "Unable to create .nomedia file for some reason.", ex);
				throw new IllegalStateException("Unable to create nomedia file.");
			}
		}

		File contactDir = new File(storageDirectory, "contact");
		if (!contactDir.exists()) {
			Logger.info(TAG, "Created file: " + contactDir + " " + contactDir.mkdirs());
		}

		// Construction can only complete with the directory and .nomedia in place; the contact
		// subdirectory is not checked.
		if (!storageDirectory.isDirectory() || !nomediaFile.exists()) {
			throw new RuntimeException("Unable to create storage directory and nomedia file.");
		}
	}

	@Override
	public void release() {
		// File.delete removes a directory only when it is empty, and .nomedia and contact are kept
		// here, so the final delete of cacheDir can leave the directory in place.
		String[] children = cacheDir.list();
		if (children != null) {
			for (String child : children) {
				File file = new File(cacheDir, child);
				if (!child.equals(".nomedia") && !child.equals("contact")) {
					file.delete();
				}
			}
		}
		cacheDir.delete();
	}

	public void deleteSmallFiles() {
		String[] children = cacheDir.list();
		if (children != null) {
			for (String child : children) {
				File file = new File(cacheDir, child);
				if (!child.equals(".nomedia") && !child.equals("contact")) {
					long length = file.length();
					// Files of 100 bytes or fewer are deleted, empty ones included. A missing
					// entry reports a length of 0.
					if (length <= 100) {
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * Evict any cache files that are more than 24 hours old, and if the disk
	 * cache length is greater than 200 entries, delete the last 10 entries of
	 * the listing.
	 */
	public void evictStale() {
		String[] children = cacheDir.list();
		if (children != null) {
			Logger.info(TAG, "Found disk cache length to be: " + children.length);

			for (String child : children) {
				File file = new File(cacheDir, child);
				if (!child.equals(".nomedia")) {
					long lastModified = file.lastModified();
					// The limit is 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int.
					// Entries last modified more than a day ago are deleted.
					if ((System.currentTimeMillis() - lastModified) > (1000 * 60 * 60 * 24)) {
						file.delete();
					}
				}
			}

			// The count comes from the listing taken before the age pass, so entries already
			// deleted still count toward the 200.
			if (children.length > 200) {
				Logger.info(TAG, "Disk cache found to : " + children);
				// Walks the last ten indexes of the listing and skips .nomedia. With 205 entries,
				// i runs from 204 down to 195. File.list gives no defined order, so the position
				// in the listing does not reflect age.
				for (int i = children.length - 1, length = i - 10; i > length; i--) {
					if (!children[i].equals(".nomedia")) {
						File file = new File(cacheDir, children[i]);
						Logger.info(TAG, "  deleting: " + file.getName());
						file.delete();
					}
				}
			}
		}
	}
}
