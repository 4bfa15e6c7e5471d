/*
 * Starts the app the way a launcher would, against the TestBackend. The backend is configured on
 * the Robolectric application, the launcher intent is resolved through the package manager and
 * must name MainActivity, and that activity is built and set up. The main looper is idled, started
 * services are run, and the looper is idled again so their posted work is done. Then the visible
 * texts are printed depth first and the decor view is drawn into a PNG. The backend server is
 * stopped in finally, even when an assertion fails.
 */
package com.almevel.meeting4display;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almevel.meeting4display.support.TestBackend;
import com.almevel.meeting4display.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The start command (README): the replacement server with its sample data, then the launcher
 * activity that the manifest declares, as a launcher opens it; prints what the screen shows and
 * saves a picture of it to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        TestBackend backend = new TestBackend();
        try {
            backend.configure(RuntimeEnvironment.getApplication());
            // Limiting the query to the app's own package keeps other launcher entries out of the
            // result.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            // Takes the first match; the assertion fails if the manifest's launcher entry is any
            // activity other than MainActivity.
            String name = entries.get(0).activityInfo.name;
            assertEquals(MainActivity.class.getName(), name);

            // setClassName makes the implicit launcher intent explicit for the resolved class;
            // setup() drives the activity through its start-up lifecycle.
            Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                    launcher.setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
            TestBackend.idle();
            // Services started during start-up only run when asked, and the work they post needs
            // the second idle.
            TestBackend.runStartedServices();
            TestBackend.idle();

            View root = screen.getWindow().getDecorView();
            System.out.println("=== " + name + " shows:");
            print(root);
            // A view that was never laid out has zero size, and createBitmap rejects a zero width
            // or height, hence the minimum of 1.
            Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // The path is relative to the working directory, and FileOutputStream does not create
            // the target folder.
            try (OutputStream out = new FileOutputStream("target/app-start.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== picture: target/app-start.png");
        } finally {
            backend.server.stop();
        }
    }

    /**
     * Depth-first walk: a view that is GONE or INVISIBLE is skipped with all its children, and
     * only non-empty texts are printed, in tree order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
