/*
 * Starts the app once under Robolectric and saves a screenshot. The device is set up first, so the
 * activity sees charging, Wi-Fi and mounted storage. The service then gets the start intents that
 * were recorded. The main looper is idled so that posted work runs before the window is drawn.
 */
package idm.video.free;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import idm.video.free.activity.MasterActivity;
import idm.video.free.download.Service;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app in its host, Robolectric: builds MasterActivity (Robolectric creates MyApplication
 * from the manifest) on the test device (charging battery, Wi-Fi, mounted storage), hands
 * download.Service the intents the app started it with, and writes a picture of the window to
 * target/start.png. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        TestDevice.setUp();
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class).setup().get();
        TestDevice.deliver(Robolectric.buildService(Service.class).create().get());
        // Runs the work that the activity and the service posted, so the picture shows the state
        // after it.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes drawing produce real pixels; the bitmap takes the decor
        // view's current pixel size.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
