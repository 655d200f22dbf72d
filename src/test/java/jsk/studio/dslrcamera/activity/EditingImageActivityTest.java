/*
 * Starts EditingImageActivity under Robolectric and checks what the photo frame shows by rendering
 * main_imagebg through Touch.render and reading single pixels. The tests cover three photo sources
 * (a file URI in the intent, BitmapUtils.bitmap, and the default), the brightness seek bar, and
 * the effect list driven by Touch taps and drags. BitmapUtils.bitmap is static, so it is cleared
 * before each test to stop one test's photo leaking into the next. start and assertNear are also
 * used by the other test classes.
 */
package jsk.studio.dslrcamera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import jsk.studio.dslrcamera.R;
import unnamed.BitmapUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingImageActivityTest {

    @Before
    public void noPhotoHandedOver() {
        BitmapUtils.bitmap = null;
    }

    static EditingImageActivity start(Intent intent) {
        return Robolectric.buildActivity(EditingImageActivity.class, intent).setup().get();
    }

    private static int shownPixel(EditingImageActivity editor, int x, int y) {
        return Touch.render(editor.findViewById(R.id.main_imagebg)).getPixel(x, y);
    }

    /**
     * A tolerance under 24 per channel absorbs JPEG loss and filter rounding. Alpha is not
     * compared, and a failure message shows the actual colour in hex.
     */
    static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    private static void click(EditingImageActivity editor, int id) {
        editor.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted before the assertions read the
        // views.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void opensThePhotoFileFittedBetweenToolbarAndTools() throws Exception {
        // A 4:3 photo whose left half is red and right half is blue, so each half can be checked
        // after scaling.
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        canvas.drawRect(800, 0, 1600, 1200, blue);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }

        EditingImageActivity editor = start(new Intent(Intent.ACTION_MAIN).setData(Uri.fromFile(file)));

        View frame = editor.findViewById(R.id.main_frame);
        // The frame is expected to take the photo's 4:3 shape at 320 wide, that is 240 high, with
        // the 1600x1200 photo scaled down by 5.
        assertEquals(320, frame.getWidth());
        assertEquals(240, frame.getHeight());
        // x=40 lies in the red half and x=280 in the blue half, both away from the boundary at 160
        // where JPEG blurs the colours.
        assertNear(Color.RED, shownPixel(editor, 40, 120));
        assertNear(Color.BLUE, shownPixel(editor, 280, 120));
    }

    @Test
    public void opensTheCallersPhotoElseTheDefault() {
        // A 160x120 photo handed over in memory. The frame must still come out 320 wide, so the
        // photo is scaled up by 2.
        BitmapUtils.bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        BitmapUtils.bitmap.eraseColor(Color.GREEN);
        EditingImageActivity editor = start(new Intent(Intent.ACTION_MAIN));
        assertEquals(320, editor.findViewById(R.id.main_frame).getWidth());
        assertNear(Color.GREEN, shownPixel(editor, 160, 120));

        BitmapUtils.bitmap = null;
        editor = start(new Intent(Intent.ACTION_MAIN));
        assertEquals(240, editor.findViewById(R.id.main_frame).getHeight());
        // With no photo handed over, the default image is expected at the frame's centre.
        assertNear(Color.rgb(205, 133, 63), shownPixel(editor, 160, 120));
    }

    @Test
    public void brightnessPanelBrightensAndDarkensThePhoto() {
        EditingImageActivity editor = start(new Intent(Intent.ACTION_MAIN));
        int before = shownPixel(editor, 160, 120);

        click(editor, R.id.ll_Brightness);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_Edit_bar).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_brightness).getVisibility());
        SeekBar seekBar = editor.findViewById(R.id.sb_Bright);
        seekBar.setProgress(40);
        // Progress maps one to one onto a channel offset: 40 adds 40 to each of R, G and B at the
        // centre pixel, and -40 takes 40 away.
        assertNear(Color.rgb(Color.red(before) + 40, Color.green(before) + 40, Color.blue(before) + 40), shownPixel(editor, 160, 120));
        seekBar.setProgress(-40);
        assertNear(Color.rgb(Color.red(before) - 40, Color.green(before) - 40, Color.blue(before) - 40), shownPixel(editor, 160, 120));

        // A second tap on the same tool button hides the edit bar again.
        click(editor, R.id.ll_Brightness);
        assertEquals(View.GONE, editor.findViewById(R.id.ll_Edit_bar).getVisibility());
    }

    @Test
    public void effectListAppliesTheTappedEffect() {
        EditingImageActivity editor = start(new Intent(Intent.ACTION_MAIN));
        int original = shownPixel(editor, 160, 120);

        click(editor, R.id.ll_Effect);
        ViewGroup list = editor.findViewById(R.id.hlv_Effect);
        assertEquals(View.VISIBLE, list.getVisibility());
        // All 18 effects are present as children because the list creates every item up front.
        assertEquals(18, list.getChildCount());

        View grey = list.getChildAt(1);
        // Taps go to the centre of a child in list coordinates, which already include the scroll
        // offset.
        Touch.tap(list, grey.getLeft() + grey.getWidth() / 2f, list.getHeight() / 2f);
        int greyPixel = shownPixel(editor, 160, 120);
        assertNotEquals(original, greyPixel);
        // A grey pixel has equal channels, so it must match its own red value repeated three
        // times.
        assertNear(Color.rgb(Color.red(greyPixel), Color.red(greyPixel), Color.red(greyPixel)), greyPixel);

        View sepia = list.getChildAt(2);
        Touch.tap(list, sepia.getLeft() + sepia.getWidth() / 2f, list.getHeight() / 2f);
        int sepiaPixel = shownPixel(editor, 160, 120);
        assertNotEquals(greyPixel, sepiaPixel);

        // Dragged all the way left, the list ends with Midnight at its right edge.
        Touch.drag(list, 310, 40, -800, 40);
        // Idling lets the requested layout apply the new offset before child positions are read.
        shadowOf(getMainLooper()).idle();
        View midnight = list.getChildAt(17);
        // The drag covers 1110 px, more than the scroll range, so the offset clamps at its maximum
        // and the last child's right edge meets the list's right edge.
        assertEquals(list.getWidth(), midnight.getRight());
        Touch.tap(list, midnight.getLeft() + midnight.getWidth() / 2f, list.getHeight() / 2f);
        // Midnight's matrix differs from Sepia's, so the centre pixel must change.
        assertNotEquals(sepiaPixel, shownPixel(editor, 160, 120));

        click(editor, R.id.ll_Effect);
        assertEquals(View.GONE, list.getVisibility());
    }
}
