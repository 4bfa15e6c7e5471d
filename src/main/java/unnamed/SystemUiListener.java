package unnamed;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.ui.MainActivity;

/**
 * Hides the system bars of the main screen again, 100 ms after they come back.
 */
public final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    public final MainActivity activity;

    public SystemUiListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // The bars are visible again when the full-screen flag is no longer set.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            Log.d("MainActivity", "onSystemUiVisibilityChange call hideNavigationBar");
            new Handler().postDelayed(new SystemUiRunnable(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE, 1, activity.getWindow().getDecorView()), 100);
        }
    }
}
