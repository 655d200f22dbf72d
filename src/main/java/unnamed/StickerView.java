/*
 * Draws one bitmap at imageLeft and imageTop, which imageRect sets to the centre once the view has
 * a width; drags then move that position. Touch handling works from the same rectangle. A down on
 * the delete circle reports removal, and a down inside the image reports selection (only outside
 * edit) and bring-to-front. Each move then shifts the position by the finger's change since the
 * previous event. The listener must be set before the first touch on the image, because the notify
 * methods call it without a check; subclasses override those methods to report elsewhere.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * An image laid over the whole photo frame and drawn at its own place, centred at first. In edit
 * it shows a frame with a delete control at its top right corner. A touch on its image selects it
 * and brings it to the front, and dragging moves it; a touch elsewhere is not taken, so it reaches
 * the views below.
 */
public class StickerView extends View {

    public interface StickerListener {
        void onRemove();

        void onSelect(StickerView stickerView);

        void onMoveToFront(StickerView stickerView);
    }

    private Bitmap bitmap;
    /**
     * lastX and lastY hold the previous event's point, so each move applies only the change since
     * then.
     */
    private float imageLeft, imageTop, lastX, lastY;
    /**
     * Stays false until the image has been centred on a view with a width. setBitmap clears it, so
     * a new bitmap is centred again.
     */
    private boolean placed;
    private boolean inEdit;
    private StickerListener listener;
    private final float deleteRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // The delete circle's radius is 12 dp in pixels, for example 36 px at density 3.
        deleteRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    protected void notifyRemove() {
        listener.onRemove();
    }

    protected void notifySelect() {
        listener.onSelect(this);
    }

    protected void notifyMoveToFront() {
        listener.onMoveToFront(this);
    }

    private RectF imageRect() {
        if (!placed) {
            imageLeft = (getWidth() - bitmap.getWidth()) / 2f;
            // For example, a 320x240 view and a 96x96 bitmap put the image's top left at (112,
            // 72).
            imageTop = (getHeight() - bitmap.getHeight()) / 2f;
            // Only a nonzero width marks the image as placed, so centring done before layout is
            // repeated later. Height is not checked.
            placed = getWidth() > 0;
        }
        return new RectF(imageLeft, imageTop, imageLeft + bitmap.getWidth(), imageTop + bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        RectF image = imageRect();
        canvas.drawBitmap(bitmap, image.left, image.top, null);
        if (inEdit) {
            canvas.drawRect(image, framePaint);
            // The delete control is centred on the top right corner, so part of it lies outside
            // the image.
            canvas.drawCircle(image.right, image.top, deleteRadius, deletePaint);
            float arm = deleteRadius / 2;
            canvas.drawLine(image.right - arm, image.top - arm, image.right + arm, image.top + arm, framePaint);
            canvas.drawLine(image.right - arm, image.top + arm, image.right + arm, image.top - arm, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        RectF image = imageRect();
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // This is tested before the image bounds, so a down on the outer part of the circle,
            // outside the image, still removes the sticker.
            if (inEdit && Math.hypot(x - image.right, y - image.top) <= deleteRadius) {
                notifyRemove();
                return true;
            }
            if (!image.contains(x, y)) {
                // Returning false for the down lets the event reach views below, and this view
                // then gets nothing more from that gesture.
                return false;
            }
            // Only a sticker not yet in edit reports selection; one already in edit only comes to
            // the front.
            if (!inEdit) {
                notifySelect();
            }
            notifyMoveToFront();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Moves do not check the image bounds again. They arrive only after a down that this
            // view accepted.
            imageLeft += x - lastX;
            imageTop += y - lastY;
            invalidate();
        }
        // The point is also stored on the down event, so the first move is measured from where the
        // finger went down.
        lastX = x;
        lastY = y;
        return true;
    }
}
