package com.nostra13.universalimageloader.core.d;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses image loading while the list is scrolled (depending on the flags) and passes
 * scroll events on to an optional listener.
 */
public class c_2 implements AbsListView.OnScrollListener {

	private final boolean b;
	private final boolean c;
	private final AbsListView.OnScrollListener d;
	private ImageLoader a;

	public c_2(ImageLoader imageLoader, boolean pauseOnTouchScroll, boolean pauseOnFling) {
		this(imageLoader, pauseOnTouchScroll, pauseOnFling, null);
	}

	public c_2(ImageLoader imageLoader, boolean pauseOnTouchScroll, boolean pauseOnFling, AbsListView.OnScrollListener customListener) {
		this.a = imageLoader;
		this.b = pauseOnTouchScroll;
		this.c = pauseOnFling;
		d = customListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The idle state always calls a.resume(). Touch scroll (1) and fling (2) call a.pause() only when
		// their flag is set. Any other state does nothing here.
		switch (scrollState) {
			// idle
			case 0:
				a.resume();
				break;
			// touch scroll
			case 1:
				if (b) {
					a.pause();
				}
				break;
			// fling
			case 2:
				if (c) {
					a.pause();
				}
				break;
		}
		// The custom listener is told only after the loader has been handled, and it gets nothing
		// when it is null.
		if (d != null) {
			d.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (d != null) {
			d.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
