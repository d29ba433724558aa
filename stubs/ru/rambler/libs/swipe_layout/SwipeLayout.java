package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the swipe layout library, which no registry serves: a row whose top child is
 * dragged sideways over the views behind it. A drag past a third of the width on an enabled side
 * reports the clamp to the listener ("left" when the drag goes right, showing the left view);
 * a shorter drag springs back. Only the members that the app calls.
 */
public class SwipeLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onBeginSwipe(SwipeLayout view, boolean left);

        void onSwipeClampReached(SwipeLayout view, boolean left);

        void onLeftStickyEdge(SwipeLayout view, boolean left);

        void onRightStickyEdge(SwipeLayout view, boolean left);
    }

    private OnSwipeListener listener;
    private boolean swipeEnabled = true;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private float downX;
    private boolean dragging;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public boolean isLeftSwipeEnabled() {
        return leftSwipeEnabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public boolean isRightSwipeEnabled() {
        return rightSwipeEnabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    /** Puts the top child back in place and allows swiping again. */
    public void reset() {
        View surface = surface();
        if (surface != null) {
            surface.setTranslationX(0f);
        }
        swipeEnabled = true;
        dragging = false;
    }

    /** The offset of the top child. */
    public int getOffset() {
        View surface = surface();
        return surface == null ? 0 : (int) surface.getTranslationX();
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && swipeEnabled && Math.abs(ev.getX() - downX) > 16;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = surface();
        if (surface == null || !swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        boolean left = dx > 0;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (left ? !leftSwipeEnabled : !rightSwipeEnabled) {
                    return true;
                }
                if (!dragging && listener != null) {
                    listener.onBeginSwipe(this, left);
                }
                dragging = true;
                surface.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean clamped = dragging && Math.abs(dx) > getWidth() / 3f;
                dragging = false;
                if (clamped && listener != null) {
                    listener.onSwipeClampReached(this, left);
                } else {
                    surface.setTranslationX(0f);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
