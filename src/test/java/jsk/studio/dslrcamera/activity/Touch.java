/*
 * Test helpers that feed a view synthetic finger gestures and capture how the view draws. A tap is
 * a drag that does not move. Every event in one gesture shares the same down time, so the view
 * sees them as one gesture.
 */
package jsk.studio.dslrcamera.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches as a finger gives them, and a view as it is drawn.
 */
class Touch {

    static void tap(View view, float x, float y) {
        drag(view, x, y, x, y);
    }

    static void drag(View view, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A tap sends no move event, so a view that reacts to any move sees none.
        if (toX != x || toY != y) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    static Bitmap render(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
