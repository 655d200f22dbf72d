/*
 * Displays the image file at EditingImageActivity's static savedImagePath and offers a share
 * chooser for that file. The path is read once for the preview and again on every share tap, so it
 * must be set before this screen starts. No other state is kept.
 */
package jsk.studio.dslrcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import jsk.studio.dslrcamera.R;

/**
 * Shows the photo that the editor saved last and shares it. Home ends it with RESULT_OK, which
 * closes the editor too; back ends it without.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImageView savedImage = findViewById(R.id.iv_saved);
        // The file is decoded at full size when the screen is created.
        savedImage.setImageBitmap(BitmapFactory.decodeFile(EditingImageActivity.savedImagePath));

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The stream extra is a file URI built from the same path, with the JPEG type
                // declared above.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(EditingImageActivity.savedImagePath)));
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });

        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the result code is returned; no data intent goes back to the caller.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
