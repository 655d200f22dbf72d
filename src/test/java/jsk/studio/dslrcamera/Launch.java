/*
 * Runs the app without a device as a JUnit test under Robolectric, with native graphics so that
 * drawing yields real pixels. The launcher intent comes from the package manager, the activity
 * goes through its full start-up and its decor view is drawn into an ARGB bitmap. That bitmap is
 * then written out at full quality.
 */
package jsk.studio.dslrcamera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part. Starts the manifest's launcher activity, with the file named by
 * -Dphoto as the starting intent's data when one is given, and writes a PNG of its window to
 * target/screen.png. Run: mvn test -Dtest=Launch [-Dphoto=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // calls below then fail.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String photo = System.getProperty("photo");
        if (photo != null) {
            // The path is made absolute, so the URI holds a full path whatever the working
            // directory.
            launch.setData(Uri.fromFile(new File(photo).getAbsoluteFile()));
        }
        // The class is loaded by the name in the intent's component. asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the window is laid out and
        // has a size before it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The target directory must already exist, and each run overwrites the previous PNG.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
