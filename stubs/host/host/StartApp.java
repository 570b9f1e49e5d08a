package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velsarix.recordtime.R;
import com.velsarix.recordtime.Support;
import com.velsarix.recordtime.view.main.activity.MainActivity;
import com.velsarix.recordtime.view.main.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Host stand-in: Robolectric plays the Android device. Starts the backend stand-in, launches the
 * app at its launcher activity, lands on MainActivity and writes a PNG of each tab under target/.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        Support.start();
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        Intent main = Support.nextStarted(welcome);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        String[] names = {"addtime", "job", "task", "my"};
        int[] tabs = {R.id.tab_addtime, R.id.tab_job, R.id.tab_task, R.id.tab_my};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Gives the tab's first answers from the backend time to arrive.
            long until = System.currentTimeMillis() + 1000;
            Support.waitFor(() -> System.currentTimeMillis() > until);
            png(activity, "target/tab-" + names[i] + ".png");
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void png(Activity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
