/*
 * Reuses all of StickerView's drawing and touch handling and sends only its three notifications to
 * a TextStickerListener, so the callbacks receive the TextSticker type.
 */
package unnamed;

import android.content.Context;

/**
 * The rendered text laid over the photo frame, placed, edited, moved and removed as a StickerView
 * is, but reporting to its own listener.
 */
public class TextSticker extends StickerView {

    public interface TextStickerListener {
        void onRemove();

        void onSelect(TextSticker textSticker);

        void onMoveToFront(TextSticker textSticker);
    }

    /**
     * The notify methods here read only this field, so a StickerListener set through the inherited
     * setter is never called.
     */
    private TextStickerListener listener;

    public TextSticker(Context context) {
        super(context);
    }

    public void setOperationListener(TextStickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void notifyRemove() {
        listener.onRemove();
    }

    @Override
    protected void notifySelect() {
        listener.onSelect(this);
    }

    @Override
    protected void notifyMoveToFront() {
        listener.onMoveToFront(this);
    }
}
