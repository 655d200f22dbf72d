/*
 * Drives the photo editor under Robolectric with native graphics to check how stickers and text
 * are placed, selected, moved and removed. Each test starts a fresh editor, then acts only through
 * clicks and synthetic touches on the main frame. After each action it idles the main looper, so
 * posted work has run before the next assertion. Whether a sticker is in edit is read from its
 * rendered pixels, from the red delete control drawn just above its top right corner. pickSticker
 * is static and takes the editor as an argument, so it works for any editor instance.
 */
package jsk.studio.dslrcamera.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jsk.studio.dslrcamera.R;
import unnamed.BitmapUtils;
import unnamed.StickerView;
import unnamed.TextSticker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerAndTextTest {
    private EditingImageActivity editor;
    private FrameLayout frame;

    @Before
    public void startEditor() {
        // BitmapUtils.bitmap is a static field and can outlive one test, so it is reset to null
        // and every editor starts from the same state.
        BitmapUtils.bitmap = null;
        editor = EditingImageActivityTest.start(new Intent(Intent.ACTION_MAIN));
        frame = editor.findViewById(R.id.main_frame);
    }

    /**
     * Taps, then idles the main looper, so whatever the tap posts has run before the caller
     * asserts.
     */
    private void touch(float x, float y) {
        Touch.tap(frame, x, y);
        shadowOf(getMainLooper()).idle();
    }

    /** In edit, the red delete control, crossed in white, is drawn at the top right corner of the image. */
    private static boolean inEdit(StickerView sticker, float right, float top) {
        // Samples the pixel 8 px above the given top edge at x = right, where the control sits.
        // For example, inEdit(first, 208, 72) reads pixel (208, 64).
        return Touch.render(sticker).getPixel((int) right, (int) top - 8) == Color.RED;
    }

    /**
     * Opens the picker from the given tool, checks that its grid lists 105 entries, picks one, and
     * checks that the dialog closed. It returns the frame's last child, which the test takes to be
     * the sticker just added.
     */
    static StickerView pickSticker(EditingImageActivity editor, int toolId, int position) {
        editor.findViewById(toolId).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridStickerList);
        assertEquals(105, grid.getAdapter().getCount());
        // No item view is passed, and the position also serves as the item id.
        grid.performItemClick(null, position, position);
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        FrameLayout frame = editor.findViewById(R.id.main_frame);
        return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void stickersArePlacedSelectedMovedAndRemoved() {
        // 96x96 stickers start centred in the 320x240 frame: 112..208 by 72..168.
        StickerView first = pickSticker(editor, R.id.ll_Fx, 0);
        assertTrue(inEdit(first, 208, 72));
        // Drags from the frame centre 64 px to the left. The sticker now spans 48..144, so its
        // edit corner moves from x 208 to 144 while its top stays at 72.
        Touch.drag(frame, 160, 120, 96, 120);
        shadowOf(getMainLooper()).idle();
        assertTrue(inEdit(first, 144, 72));

        // After this the frame has three children: child 0 is the view that was there before any
        // sticker, and the two stickers follow at 1 and 2.
        StickerView second = pickSticker(editor, R.id.ll_Sticker, 1);
        assertEquals(3, frame.getChildCount());
        // Only the newest sticker is in edit, and the first has lost its control.
        assertTrue(inEdit(second, 208, 72));
        assertFalse(inEdit(first, 144, 72));

        // (60, 120) lies inside the moved first sticker (48..144 by 72..168) but outside the
        // second (112..208), so this tap selects the first again.
        touch(60, 120);
        assertTrue(inEdit(first, 144, 72));
        assertFalse(inEdit(second, 208, 72));

        // (20, 225) is outside both stickers, so the first leaves edit.
        touch(20, 225);
        assertFalse(inEdit(first, 144, 72));

        // Reselects the first sticker, then taps its delete control at (144, 66), 6 px above its
        // top edge.
        touch(60, 120);
        // Removing the first sticker leaves two children, with the second sticker now at index 1.
        touch(144, 66);
        assertEquals(2, frame.getChildCount());
        assertEquals(second, frame.getChildAt(1));
    }

    @Test
    public void textDialogPlacesTheStyledTextTrimmedOverThePhoto() {
        editor.findViewById(R.id.ll_Text).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.edittext);

        // Done with an empty field is refused with a toast, and the dialog stays open.
        dialog.findViewById(R.id.iv_done).performClick();
        assertEquals("Please enter text First", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The font button shows the font list, and picking the last of its 26 fonts (index 25)
        // must change the field's typeface.
        dialog.findViewById(R.id.iv_fontstyle).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lyfontlist).getVisibility());
        GridView fonts = dialog.findViewById(R.id.gvfontlist);
        assertEquals(26, fonts.getAdapter().getCount());
        Typeface before = field.getTypeface();
        fonts.performItemClick(null, 25, 25);
        assertNotEquals(before, field.getTypeface());

        // The colour button swaps the font list for the colour list, and colour 0 sets red text.
        dialog.findViewById(R.id.iv_color).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lycolorlist).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.lyfontlist).getVisibility());
        ((GridView) dialog.findViewById(R.id.gvcolorlist)).performItemClick(null, 0, 0);
        assertEquals(Color.RED, field.getCurrentTextColor());

        // Each press of the gravity button moves the horizontal alignment one step in this order,
        // so three presses bring it back to centre. The mask ignores vertical gravity bits.
        int[] cycle = {Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL};
        for (int gravity : cycle) {
            dialog.findViewById(R.id.iv_gravity).performClick();
            assertEquals(gravity, field.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }

        // With text in the field, Done closes the dialog and adds a TextSticker as child 1.
        field.setText("Hi");
        dialog.findViewById(R.id.iv_done).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        TextSticker text = (TextSticker) frame.getChildAt(1);
        // BitmapUtils.textBitmap holds the rendered text. A size under 100 by 60 for "Hi" shows it
        // was cut to the text, not kept at the field's size.
        Bitmap rendered = BitmapUtils.textBitmap;
        assertTrue(rendered.getWidth() < 100 && rendered.getHeight() < 60);
        // Counts red pixels along the middle row to confirm that the chosen colour reached the
        // bitmap.
        int redPixels = 0;
        for (int x = 0; x < rendered.getWidth(); x++) {
            redPixels += rendered.getPixel(x, rendered.getHeight() / 2) == Color.RED ? 1 : 0;
        }
        assertTrue(redPixels > 0);
        // The text sticker is centred, so its top right corner is offset from the 320x240 frame's
        // centre by half the bitmap's size. A 40x30 bitmap gives right 180 and top 105.
        float right = (320 + rendered.getWidth()) / 2f, top = (240 - rendered.getHeight()) / 2f;
        assertTrue(inEdit(text, right, top));
        // Tapping that corner hits the delete control, which removes the text and leaves one
        // child.
        touch(right, top);
        assertEquals(1, frame.getChildCount());
    }
}
