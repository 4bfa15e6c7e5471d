/*
 * Base activity that takes a TouchEventHandler from the app's component graph on create and calls
 * its enableTimer with itself, and calls disableTimer on destroy. On each resume it hides the
 * status and navigation bars after 100 ms. Subclasses may override onCreate and onResume but must
 * call these versions; onDestroy is final.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;

public class TouchEventActivity extends AppCompatActivity {

    /** Activity name used in log messages */
    public final String logTag = "ConciergeActivity";

    /** Touch event handler */
    public TouchEventHandler touchEventHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TouchEventActivity",
            "TouchEventActivity::onCreate starts " + logTag);
        touchEventHandler = Meeting4DisplayApp.getComponentGraph().touchEventHandlerProvider.get();
        // touchEventHandler is assigned only here, so onDestroy depends on onCreate having run.
        touchEventHandler.enableTimer(this);
        Log.d("TouchEventActivity",
            "TouchEventActivity::onCreate ends " + logTag);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.d("TouchEventActivity",
            "TouchEventActivity::onDestroy disableTimer starts " + logTag);
        // Runs after super.onDestroy and uses the same handler instance that onCreate obtained.
        touchEventHandler.disableTimer(this);
        Log.d("TouchEventActivity",
            "TouchEventActivity::onDestroy disableTimer ends " + logTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        String str1 = "TouchEventActivity::onResume starts " + logTag;
        Log.d("TouchEventActivity", str1);

        Window window = getWindow();
        // Hide the navigation bar after a short delay
        Log.d("LookAndVisibilityHelper",
            "LookAndVisibilityHelper::hideNavigationBar [NAVIGATION_BAR] delayMillis=100");
        View decorView = window.getDecorView();
        // A Handler created here posts to the main thread's looper, so the flags are applied there
        // 100 ms later. HIDE_NAVIGATION and FULLSCREEN hide the bars, IMMERSIVE keeps them hidden
        // until the user swipes from an edge, and the LAYOUT flags lay the content out as if the
        // bars were absent, so it does not jump when they appear. Running on every resume applies
        // the flags again after they have been cleared.
        new Handler().postDelayed(() -> decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE), 100);

        Log.d("TouchEventActivity",
            "TouchEventActivity::onResume ends " + logTag);
    }
}
