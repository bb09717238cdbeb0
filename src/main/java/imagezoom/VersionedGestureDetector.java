/*
 * Turns raw MotionEvents into three callbacks on an OnGestureListener: scroll deltas, fling
 * velocities and pinch scale factors. newInstance() picks the deepest subclass the SDK level
 * supports, and each subclass builds on its parent. SingleTouchDetector tracks drag and fling from
 * one pointer. MultiTouchDetector keeps that tracking on one active pointer while several fingers
 * are down. ScaleDetector also feeds each event to a ScaleGestureDetector for pinch zoom. The
 * listener is assigned after construction and is called directly, so it must be set before the
 * first event.
 */
package imagezoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class VersionedGestureDetector
{
	static final String TAG = "VersionedGestureDetector";
	OnGestureListener listener;

	/**
	 * Below Eclair (API 5) there is no multi-pointer data, and below Froyo (API 8) there is no
	 * ScaleGestureDetector; for example, SDK 7 gets MultiTouchDetector.
	 */
	public static VersionedGestureDetector newInstance(Context context, OnGestureListener listener)
	{
		VersionedGestureDetector vgd = null;
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion < Build.VERSION_CODES.ECLAIR)
			vgd = new SingleTouchDetector(context);
		else if (sdkVersion < Build.VERSION_CODES.FROYO)
			vgd = new MultiTouchDetector(context);
		else
			vgd = new ScaleDetector(context);
		vgd.listener = listener;
		return vgd;
	}

	public abstract boolean onTouchEvent(MotionEvent ev);

	public abstract boolean isInProgress();

	private static class SingleTouchDetector extends VersionedGestureDetector
	{

		/**
		 * Obtained on ACTION_DOWN, then recycled and nulled on UP or CANCEL; null means no gesture
		 * is being tracked.
		 */
		private VelocityTracker velocityTracker;

		/**
		 * Position of the last event that produced a scroll; deltas are measured from here, so
		 * once dragging starts they add up to the total finger travel.
		 */
		float lastTouchX, lastTouchY;
		/**
		 * Both come from ViewConfiguration already scaled to screen density: the slop in pixels,
		 * the velocity in pixels per second.
		 */
		final float touchSlop;
		final float minFlingVelocity;
		private boolean isDragging;

		public SingleTouchDetector(Context context)
		{
			ViewConfiguration configuration = ViewConfiguration.get(context); 
			minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
			touchSlop = configuration.getScaledTouchSlop();
		}

		/**
		 * Hooks that MultiTouchDetector overrides to read the active pointer instead of the first
		 * one.
		 */
		float getEventX(MotionEvent ev)
		{
			return ev.getX();
		}

		float getEventY(MotionEvent ev)
		{
			return ev.getY();
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev)
		{
			switch (ev.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(ev);
				lastTouchX = getEventX(ev);
				lastTouchY = getEventY(ev);
				isDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
			{
				final float x = getEventX(ev);
				final float y = getEventY(ev);
				final float dx = x - lastTouchX;
				final float dy = y - lastTouchY;

				// Until the slop is crossed, lastTouch stays at the down point, so the distance is
				// the travel from there. For example, with a slop of 8, a move of dx 6 and dy 6
				// gives about 8.49 and starts the drag, and that same delta is sent as the first
				// scroll.
				if (!isDragging)
				{
					// Use Pythagoras to see if drag length is larger than
					// touch slop
					isDragging = (float) Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
				}

				if (isDragging)
				{
					listener.onScroll(dx, dy);
					lastTouchX = x;
					lastTouchY = y;

					// Movement is sampled only while dragging, so the fling velocity ignores
					// motion inside the slop.
					if (velocityTracker != null)
					{
						velocityTracker.addMovement(ev);
					}
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			{
				if (velocityTracker != null)
				{
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				if (isDragging)
				{
					if (velocityTracker != null)
					{
						lastTouchX = getEventX(ev);
						lastTouchY = getEventY(ev);
						velocityTracker.addMovement(ev);
						// A unit of 1000 gives pixels per second, the same unit as
						// minFlingVelocity.
						velocityTracker.computeCurrentVelocity(1000);
						final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
						// A fling fires when the faster axis reaches the minimum; for example, vX
						// -40 and vY 900 with a minimum of 50 passes on vY.
						if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)
						{
							// Velocities are negated, so the listener receives them with the sign
							// opposite to the finger's motion.
							listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
						}
					}
				}
				// Recycled whether or not a fling fired, so each down starts with a fresh tracker.
				if (velocityTracker != null)
				{
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			}
			// Every event is consumed, so the view keeps receiving the rest of the gesture.
			return true;
		}

		@Override
		public boolean isInProgress()
		{
			// A scale gesture doesn't exist at this level, so none is ever reported as in
			// progress.
			return false;
		}
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private static class MultiTouchDetector extends SingleTouchDetector
	{
		/**
		 * A pointer id stays fixed for a finger's lifetime while indexes shift as fingers lift, so
		 * the id is stored and mapped to an index on each event.
		 */
		private static final int INVALID_POINTER_ID = -1;
		private int activePointerId = INVALID_POINTER_ID;
		private int activePointerIndex = 0;

		public MultiTouchDetector(Context context)
		{
			super(context);
		}

		@Override
		float getEventX(MotionEvent ev)
		{
			// If the stored index can't be read, the event's first pointer is used instead.
			try
			{
				return ev.getX(activePointerIndex);
			} catch (Exception e)
			{
				return ev.getX();
			}
		}

		@Override
		float getEventY(MotionEvent ev)
		{
			try
			{
				return ev.getY(activePointerIndex);
			} catch (Exception e)
			{
				return ev.getY();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev)
		{
			// Masking strips the pointer-index bits, so multi-touch actions such as
			// ACTION_POINTER_UP match their constants.
			switch (ev.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				activePointerId = ev.getPointerId(0);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activePointerId = INVALID_POINTER_ID;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The lifting pointer's index sits in the action bits; masking and shifting
				// extract it, so a second finger lifting gives index 1.
				final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = ev.getPointerId(pointerIndex);
				if (pointerId == activePointerId)
				{
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
					activePointerId = ev.getPointerId(newPointerIndex);
					lastTouchX = ev.getX(newPointerIndex);
					lastTouchY = ev.getY(newPointerIndex);
				}
				break;
			}

			// Recomputed on every event before the parent reads coordinates; with no active
			// pointer it looks up id 0.
			activePointerIndex = ev.findPointerIndex((activePointerId != INVALID_POINTER_ID ? activePointerId : 0));
			// Runs after the pointer bookkeeping, so the drag and fling math reads the active
			// pointer.
			return super.onTouchEvent(ev);
		}
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	private static class ScaleDetector extends MultiTouchDetector
	{
		private final ScaleGestureDetector detector;
		private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener()
		{

			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				final float scaleFactor = detector.getScaleFactor();

				// Non-finite factors are skipped; returning false tells the detector the event was
				// not handled, so it keeps accumulating movement until a later call succeeds.
				if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
					return false;
				listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
				return true;
			}

			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector)
			{
				// Returning true lets the detector go on to report onScale for this gesture.
				return true;
			}

			@Override
			public void onScaleEnd(ScaleGestureDetector detector)
			{
			}
		};

		public ScaleDetector(Context context)
		{
			super(context);
			detector = new ScaleGestureDetector(context, scaleListener);
		}

		@Override
		public boolean isInProgress()
		{
			return detector.isInProgress();
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev)
		{
			// Each event goes to the scale detector first and then to the drag and fling tracking,
			// so a pinch also produces scroll callbacks from the active pointer.
			detector.onTouchEvent(ev);
			return super.onTouchEvent(ev);
		}
	}

	/**
	 * scaleFactor comes from ScaleGestureDetector and is relative to the previous scale event; dx
	 * and dy are pixel deltas, and fling velocities are in pixels per second.
	 */
	public interface OnGestureListener
	{
		public void onScale(float scaleFactor, float focusX, float focusY);

		public void onFling(float startX, float startY, float velocityX, float velocityY);

		public void onScroll(float dx, float dy);
	}
}
