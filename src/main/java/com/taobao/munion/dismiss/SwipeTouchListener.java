/*
 * Tracks horizontal drags on list children. On DOWN it finds the touched child and starts a
 * VelocityTracker. On MOVE, once the finger has moved past the touch slop, it scrolls that child
 * with the finger and cancels the list's own touch handling. On UP it decides whether the gesture
 * counts as a dismiss and reports it to the DismissCallback. A non-null tracker marks a gesture in
 * progress, and UP clears it along with the other per-gesture fields. The thresholds come from
 * ViewConfiguration, so they scale with screen density.
 */
package com.taobao.munion.dismiss;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Touch listener impl for the ListView
 */
public class SwipeTouchListener implements OnTouchListener {
	/**
	 * Non-null only from a DOWN that hit a child until the following UP.
	 */
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private long animTime;

	// Fixed properties
	private AbsListView listView;
	private DismissCallback callback;

	private int downPosition;
	private View downView;
	private float downX;
	private boolean swiping;
	private boolean paused;
	private DismissFilter filter;
	private int listWidth = 1; // replaced by the list view's width on the first touch

	public SwipeTouchListener(AbsListView listView, DismissCallback callback) {
		ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		animTime = listView.getContext().getResources()
				.getInteger(android.R.integer.config_shortAnimTime);

		this.listView = listView;

		this.callback = callback;
	}

	public void setFilter(
			DismissFilter filter) {
		this.filter = filter;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		// The width is read again on every touch while it is below 2, for example while the list
		// still reports a width of 0 before layout.
		if (listWidth < 2) {
			listWidth = listView.getWidth();
		}

		switch (motionEvent.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (paused) {
				return false;
			}

			// Find the child view that was touched (perform a hit test)
			Rect rect = new Rect();
			int childCount = listView.getChildCount();
			int[] listViewCoordinates = new int[2];
			listView.getLocationOnScreen(listViewCoordinates);
			// Subtracting the list's screen position from the raw coordinates puts the point in
			// the same space as the children's hit rectangles. For example, a raw point of (300,
			// 500) with the list at (0, 200) is tested as (300, 300).
			int x = (int) motionEvent.getRawX() - listViewCoordinates[0];
			int y = (int) motionEvent.getRawY() - listViewCoordinates[1];
			View child;
			for (int i = 0; i < childCount; i++) {
				child = listView.getChildAt(i);
				child.getHitRect(rect);
				if (rect.contains(x, y)) {
					downView = child;
					break;
				}
			}

			if (downView != null) {
				downX = motionEvent.getRawX();
				downPosition = listView.getPositionForView(downView);
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(motionEvent);
			}
			// Passes the DOWN to the list so that its normal press and scroll handling still
			// starts, and returns true so that later events keep arriving here.
			view.onTouchEvent(motionEvent);
			return true;

		case MotionEvent.ACTION_UP:
			// A touch that began outside every child has no tracker and is left to the list.
			if (velocityTracker == null) {
				break;
			}

			float deltaX = motionEvent.getRawX() - downX;
			velocityTracker.addMovement(motionEvent);
			// Units of 1000 give pixels per second, which are the same units as the fling limits.
			velocityTracker.computeCurrentVelocity(1000);
			float velocityX = Math.abs(velocityTracker.getXVelocity());
			float velocityY = Math.abs(velocityTracker.getYVelocity());
			boolean dismiss = false;
			boolean dismissRight = false;
			// A drag longer than half the list width dismisses at any speed. For example, with a
			// 720 px list, any drag over 360 px counts. Otherwise, a fling counts only when the
			// horizontal speed is within the fling limits and greater than the vertical speed.
			if (Math.abs(deltaX) > listWidth / 2) {
				dismiss = true;
			} else if (minFlingVelocity <= velocityX
					&& velocityX <= maxFlingVelocity && velocityY < velocityX) {
				dismiss = true;
				if (velocityTracker.getXVelocity() > 0) {
					dismissRight = true;
				}
			}
			// The row snaps back to its resting position before the callback runs, so the callback
			// receives an unscrolled view.
			downView.scrollTo(0, 0);

			if (dismiss) {
				// dismiss
				callback.onDismiss(downView, downPosition);
			}
			velocityTracker = null;
			downX = 0;
			downView = null;
			downPosition = ListView.INVALID_POSITION;
			swiping = false;
			break;

		case MotionEvent.ACTION_MOVE:
			if (velocityTracker == null || paused) {
				break;
			}

			velocityTracker.addMovement(motionEvent);
			deltaX = motionEvent.getRawX() - downX;
			// The gesture becomes a swipe only after it moves more than touchSlop sideways. After
			// that, swiping stays true until UP, even if the finger comes back.
			if (Math.abs(deltaX) > touchSlop) {
				swiping = true;
				// Stops the list's parents from taking over the gesture while the row is being
				// dragged.
				listView.requestDisallowInterceptTouchEvent(true);

				// Cancel ListView's touch (un-highlighting the item)
				MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
				// A copy of the current event is turned into a CANCEL, keeping the pointer index
				// bits in their place.
				cancelEvent
						.setAction(MotionEvent.ACTION_CANCEL
								| (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
				listView.onTouchEvent(cancelEvent);
			}
			if (swiping) {
					// A negative scroll x moves the content right, so the row follows the finger.
					// For example, a deltaX of 40 scrolls to -40.
					downView.scrollTo(-(int) deltaX, 0);
					return true;
			}
			break;
		}
		// Events not consumed above, such as UP and MOVE before the slop is passed, return false
		// so the list can still handle them.
		return false;
	}
}
