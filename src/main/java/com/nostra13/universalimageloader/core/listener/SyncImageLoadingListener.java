/*
 * Captures the bitmap from a completed image load so a caller can read it later through
 * getLoadedBitmap; the other loading callbacks keep their inherited behaviour.
 */
package com.nostra13.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Keeps the bitmap handed over when loading completes.
 */
public class SyncImageLoadingListener extends SimpleImageLoadingListener {

	/**
	 * This stays null until the callback runs, and each later call replaces it.
	 */
	private Bitmap loadedImage;

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
		loadedImage = loadedBitmap;
	}

	/**
	 * Returns null if no load has completed yet, because only onLoadingComplete assigns the field.
	 */
	public Bitmap getLoadedBitmap() {
		return loadedImage;
	}
}
