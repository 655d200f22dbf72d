/*
 * Shows one child per adapter item in a single row and scrolls by moving the whole row, not by
 * View scrolling: each drag or selection clamps a new scrollOffset in scrollToOffset and requests
 * layout, and onLayout then shifts every child left by that amount. fillFromAdapter creates all
 * item views at once. It runs on setAdapter and on every change the registered observer reports,
 * and it resets the offset to zero. Every touch goes to the gesture detector and never to super,
 * so the children never receive touch events themselves.
 */
package jsk.studio.dslrcamera.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays its adapter's views out left to right, scrolls when dragged sideways and reports a tap on
 * an item to the item-click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * The distance in pixels that the row is shifted left. scrollToOffset keeps it between 0 and
     * the content width minus the view width.
     */
    private int scrollOffset;
    private int selectedPosition;
    private final GestureDetector gestureDetector;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change and an invalidation are handled alike: all children are rebuilt and the row
            // jumps back to its start.
            fillFromAdapter();
        }

        @Override
        public void onInvalidated() {
            fillFromAdapter();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event is what keeps the following move and up events
                // coming, so scrolls and taps get reported.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector gives distanceX as the last x minus the current x, so dragging left
                // raises the offset and brings items further right into view.
                scrollToOffset(scrollOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Child bounds already include the scroll shift, so the tap's view x compares
                    // directly. The child index also serves as the adapter position because
                    // children are added in adapter order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // The new adapter must not be null, because its observer is registered without a check.
        adapter.registerDataSetObserver(dataSetObserver);
        fillFromAdapter();
    }

    @Override
    public View getSelectedView() {
        return getChildAt(selectedPosition);
    }

    /**
     * Scrolls the list so that the item at position starts at its left edge.
     */
    @Override
    public void setSelection(int position) {
        selectedPosition = position;
        // getLeft is already shifted by the current offset, so adding the offset back gives the
        // item's x within the full row. For example, offset 100 and left 50 scroll to 150, then
        // clamped to the end of the row. The position must be an existing child index.
        scrollToOffset(getChildAt(position).getLeft() + scrollOffset);
    }

    private void fillFromAdapter() {
        // Views are never recycled: every item gets a fresh view from the adapter, with content
        // width and the row's full height.
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            addViewInLayout(adapter.getView(i, null, this), -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
        }
        scrollOffset = 0;
        requestLayout();
    }

    private void scrollToOffset(int offset) {
        // The last child's right edge plus the offset undoes the shift and gives the full row
        // width.
        int contentWidth = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + scrollOffset;
        // With content 1000 wide and a view 320 wide, offsets run from 0 to 680. When the content
        // is narrower than the view, the upper bound is negative and max holds the offset at 0.
        scrollOffset = Math.max(0, Math.min(offset, contentWidth - getWidth()));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child gets exactly the list's measured height and is free to choose its width, so
        // its measured width is its natural width.
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.UNSPECIFIED, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout starts at minus the offset, so children scrolled past the left edge get negative
        // coordinates.
        int childLeft = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev);
    }
}
