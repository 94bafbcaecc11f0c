/*
 * Handles one gesture at a time in its fields. ACTION_DOWN records the row under the finger if
 * callbacks.canDismiss allows it. ACTION_MOVE slides that row once the drag passes touch slop and
 * cancels the list's own handling of the touch. ACTION_UP decides on dismissal from distance or
 * fling speed, always slides the row back and calls onDismiss with a one-element array.
 * ACTION_CANCEL resets everything. The list needs this object as its touch listener and
 * makeScrollListener's result as its scroll listener, or paused is never updated.
 */
package com.solvevan;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Lets a list row be swiped sideways to dismiss it. A row dragged past half its width, or flung
 * sideways, is dismissed and its position handed to the callbacks; a shorter drag puts it back.
 * Swiping is off while the list scrolls.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

	public interface DismissCallbacks {
		boolean canDismiss(int position);

		/**
		 * The array always holds a single position here: the row found at the down event.
		 */
		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}

	private ListView listView;
	private DismissCallbacks callbacks;
	private int slop;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	private boolean paused;
	private float downX;
	private boolean swiping;
	/**
	 * Reset to INVALID_POSITION between gestures. velocityTracker being non-null is what actually
	 * lets MOVE and UP act.
	 */
	private int downPosition = ListView.INVALID_POSITION;
	private View downView;
	private VelocityTracker velocityTracker;

	public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
		this.listView = listView;
		this.callbacks = callbacks;
		ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		slop = vc.getScaledTouchSlop();
		// The minimum fling speed is raised to 16 times the system value, so only a fast flick
		// counts as a fling. A system value of 50 px/s, for example, becomes 800.
		minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
	}

	/**
	 * Stops swiping while the list is being scrolled by touch.
	 */
	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a finger-driven scroll pauses swiping; a fling or idle state sets paused
				// back to false.
				paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		};
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (paused) {
				// Returning false on every down lets the list still handle taps and scrolling.
				// This listener claims events only once a swipe has started.
				return false;
			}
			downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
			if (downPosition != ListView.INVALID_POSITION && callbacks.canDismiss(downPosition)) {
				// getChildAt takes an index among the visible children, hence the subtraction.
				// Position 12 with first visible position 10 is child 2.
				downView = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
				downX = event.getRawX();
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
			} else {
				downView = null;
			}
			return false;

		case MotionEvent.ACTION_MOVE:
			// No tracker means the down missed every row or landed on one that canDismiss refused.
			if (velocityTracker == null || paused) {
				break;
			}
			velocityTracker.addMovement(event);
			float deltaX = event.getRawX() - downX;
			// The slop test uses the absolute distance, so a swipe in either direction can start.
			if (Math.abs(deltaX) > slop) {
				if (!swiping) {
					swiping = true;
					// Keeps the list's parents from taking the gesture once the row is being
					// dragged.
					listView.requestDisallowInterceptTouchEvent(true);
					// The list gets a cancel so the row is not also pressed or clicked.
					MotionEvent cancelEvent = MotionEvent.obtain(event);
					cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
					listView.onTouchEvent(cancelEvent);
					cancelEvent.recycle();
				}
				downView.setTranslationX(deltaX);
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (velocityTracker == null) {
				break;
			}
			float upDeltaX = event.getRawX() - downX;
			velocityTracker.addMovement(event);
			// The 1000 gives pixels per second, capped at maxFlingVelocity.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			float velocityX = velocityTracker.getXVelocity();
			// A fling needs an active swipe, enough speed, more horizontal than vertical movement,
			// and the same direction as the drag. A drag to +40 px that ends with a leftward flick
			// is not a fling.
			boolean flung = swiping && Math.abs(velocityX) >= minFlingVelocity
					&& Math.abs(velocityX) > Math.abs(velocityTracker.getYVelocity())
					&& (velocityX < 0) == (upDeltaX < 0);
			// The half-width test is strict and uses integer division. For a 600 px row, 301 px
			// dismisses and 300 px does not; a 601 px row also needs more than 300.
			boolean dismiss = swiping && (Math.abs(upDeltaX) > downView.getWidth() / 2 || flung);
			// The row snaps back even when it is dismissed; removing it from the data is left to
			// onDismiss.
			downView.setTranslationX(0);
			if (dismiss) {
				callbacks.onDismiss(listView, new int[] { downPosition });
			}
			reset();
			// The up is consumed only on dismissal; otherwise it goes on to the list.
			return dismiss;

		case MotionEvent.ACTION_CANCEL:
			if (downView != null) {
				downView.setTranslationX(0);
			}
			reset();
			break;
		}
		return false;
	}

	/**
	 * Recycles the tracker back to its pool and clears every gesture field, so the next down
	 * starts fresh.
	 */
	private void reset() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
		}
		velocityTracker = null;
		downView = null;
		downPosition = ListView.INVALID_POSITION;
		swiping = false;
	}
}
