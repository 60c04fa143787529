/*
 * Turns raw touches on a RecyclerView into item click, double-click and long-press callbacks.
 * onInterceptTouchEvent builds a GestureDetectorCompat on the first event it sees, bound to that
 * RecyclerView, and then feeds it every event. The detector's callbacks find the child under the
 * touch point and report it with its adapter position. An event is intercepted only when a
 * callback returns true, which means a single tap up or a double-tap release landed on a child
 * while a listener is set.
 */
package app.ui.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.GestureDetectorCompat;

public class RecyclerItemTouchListener extends RecyclerView.SimpleOnItemTouchListener {

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onItemDoubleClick(View view, int position);

        void onItemLongPress(View view, int position);
    }

    private OnItemClickListener listener;
    /**
     * Stays null until the first intercepted event, then stays bound to that event's RecyclerView
     * even if this listener is later added to another.
     */
    private GestureDetectorCompat gestureDetector;

    public RecyclerItemTouchListener(OnItemClickListener listener) {
        super();
        this.listener = listener;
    }

    private void initGestureDetector(final RecyclerView recyclerView) {
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Reacting only to the second tap's ACTION_UP reports one double-click per double
                // tap, rather than also on its down and move events.
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null && listener != null) {
                        // The position can be RecyclerView.NO_POSITION (-1) for a child that is
                        // being removed.
                        listener.onItemDoubleClick(childView, recyclerView.getChildAdapterPosition(childView));
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && listener != null) {
                    listener.onItemLongPress(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && listener != null) {
                    listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Lazy creation is needed because the detector needs the RecyclerView's context, which
        // arrives only with the first event.
        if (gestureDetector == null) {
            initGestureDetector(rv);
        }
        // Returning true takes the rest of the gesture from the RecyclerView's children; false
        // lets normal scrolling and child touch handling go on.
        if (gestureDetector.onTouchEvent(e)) {
            return true;
        }

        return false;
    }

    /**
     * Implements all three callbacks as no-ops, so callers can pass it as a non-null listener or
     * subclass it and override only what they need.
     */
    public static class EmptyItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onItemDoubleClick(View view, int position) {

        }

        @Override
        public void onItemLongPress(View view, int position) {

        }
    }

}
