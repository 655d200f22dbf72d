/*
 * Tests the editor's save flow end to end under Robolectric. A sticker is picked first, then save
 * is tapped once without and once with storage permission, and the intents, the written file and
 * the share screen are checked. Results are handed back to the editor with receiveResult, which
 * stands in for the system returning them, so both the home path and the back path through the
 * share screen can be followed.
 */
package jsk.studio.dslrcamera.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import jsk.studio.dslrcamera.R;
import unnamed.AppConfig;
import unnamed.BitmapUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndShareTest {
    private EditingImageActivity editor;

    @Before
    public void startEditorWithASticker() {
        BitmapUtils.bitmap = null;
        editor = EditingImageActivityTest.start(new Intent(Intent.ACTION_MAIN));
        // Adds the sticker at index 3 of the list opened from ll_Fx, so the saved image must
        // contain it.
        StickerAndTextTest.pickSticker(editor, R.id.ll_Fx, 3);
    }

    private ShadowActivity.IntentForResult save() {
        editor.findViewById(R.id.iv_Save).performClick();
        shadowOf(getMainLooper()).idle();
        // Returns the next activity started for a result, which is either the permission request
        // or the share screen.
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    @Test
    public void saveWritesTheFramedPhotoAndShareClosesTheEditor() {
        File folder = new File(Environment.getExternalStorageDirectory(), AppConfig.appTitle);
        ShadowActivity.IntentForResult permissionRequest = save();
        // Without permission, save is expected to request it with code 5 and to write nothing.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, permissionRequest.intent.getAction());
        assertEquals(5, permissionRequest.requestCode);
        assertFalse(folder.exists());
        // An interstitial dialog is expected to be showing after the first save attempt.
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());

        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult share = save();
        // With permission granted, the editor starts ShareActivity for a result with request code
        // 20.
        assertEquals(20, share.requestCode);
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        File saved = new File(EditingImageActivity.savedImagePath);
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        Bitmap photo = BitmapFactory.decodeFile(saved.getPath());
        // The saved image has the frame's size, 320x240, not the source photo's own size.
        assertEquals(320, photo.getWidth());
        assertEquals(240, photo.getHeight());
        // The circle sticker is centred over the orange default photo.
        int sticker = BitmapFactory.decodeResource(editor.getResources(), R.drawable.love4).getPixel(48, 48);
        // The centre of the saved image must match a pixel sampled from the sticker drawable
        // itself.
        EditingImageActivityTest.assertNear(sticker, photo.getPixel(160, 120));
        // A corner pixel away from the sticker must still match the default photo, which the
        // editor is expected to have placed in BitmapUtils.bitmap.
        EditingImageActivityTest.assertNear(BitmapUtils.bitmap.getPixel(5, 5), photo.getPixel(5, 5));

        // Built from the exact intent the editor started, so it reads the savedImagePath set by
        // this save.
        ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, share.intent).setup().get();
        shareScreen.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
        // createChooser wraps the send intent in EXTRA_INTENT, so the send intent is taken out of
        // it for checking.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        shareScreen.findViewById(R.id.btn_home).performClick();
        assertTrue(shareScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shareScreen).getResultCode());
        // The share screen's RESULT_OK is handed to the editor, which must then finish with
        // RESULT_OK itself.
        shadowOf(editor).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void backFromTheShareScreenKeepsTheEditorAndBackEndsItWithOk() {
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult share = save();
        // A cancelled result, as the back key gives, leaves the editor open.
        shadowOf(editor).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        assertFalse(editor.isFinishing());

        // The toolbar back button also ends the editor with RESULT_OK.
        editor.findViewById(R.id.headerimageback).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }
}
