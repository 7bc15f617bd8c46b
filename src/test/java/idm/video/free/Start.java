package idm.video.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import idm.video.free.activity.MasterActivity;
import idm.video.free.download.Service;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Runs the app in its host, Robolectric: builds MasterActivity (Robolectric creates MyApplication
 * from the manifest) on a device with a charging battery and mounted storage, hands
 * download.Service the intents the app started it with, and writes a picture of the window to
 * target/start.png. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        // the device's state: a charging battery and mounted storage
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 80).putExtra("scale", 100).putExtra("plugged", 1));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MasterActivity activity = Robolectric.buildActivity(MasterActivity.class).setup().get();
        Service service = Robolectric.buildService(Service.class).create().get();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        for (int startId = 1; (intent = application.getNextStartedService()) != null; startId++) {
            service.onStartCommand(intent, 0, startId);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
