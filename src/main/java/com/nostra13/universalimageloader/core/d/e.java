package com.nostra13.universalimageloader.core.d;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Keeps the bitmap handed over when loading completes.
 */
public class e extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	/**
	 * This stays null until the callback runs, and each later call replaces it.
	 */
	private Bitmap a;

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
		a = loadedBitmap;
	}

	public Bitmap a() {
		return a;
	}
}
