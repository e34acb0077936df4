/*
 * The app's start here, where Robolectric stands in for the device: starts the backend stand-in,
 * points the app at it, runs the launcher (LoginAppActivity) and saves a picture of the screen it
 * opens to target/start.png. Run it with the README's start command; `mvn test` leaves it out.
 */
package stubs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rendaza.milangames.LoginAppActivity;
import com.rendaza.milangames.Utility.AppConstent;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Backend backend = new Backend(Integer.getInteger("backend.port", 0));
        AppConstent.baseUrl = backend.baseUrl();
        Activity screen = Robolectric.setupActivity(LoginAppActivity.class);
        View window = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(screen.getLocalClassName() + " opened against " + backend.baseUrl() + "; picture in target/start.png");
        backend.stop();
    }
}
