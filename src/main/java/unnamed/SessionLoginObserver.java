/*
 * A LiveData observer that shows the logo image and the progress bar only while the login value is
 * true, and hides both otherwise.
 */
package unnamed;

import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import com.almevel.meeting4display.ui.MainActivity;

public final class SessionLoginObserver implements Observer {
    public final ImageView imageView;
    public final ProgressBar progressBar;

    public SessionLoginObserver(ImageView imageView, ProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Boolean isLogin = (Boolean) obj;
        String str = MainActivity.logoPngFilePath;
        Log.d("MainActivity", "onCreate observer session isLogin = " + isLogin);
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so null or false hides both views but keeps
        // their layout space.
        int visibility = (isLogin != null && isLogin.booleanValue()) ? 0 : 4;
        imageView.setVisibility(visibility);
        progressBar.setVisibility(visibility);
    }
}
