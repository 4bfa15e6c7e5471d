/*
 * Forwards each LiveData value to MainActivity's static handler when kind is 1, and ignores it for
 * any other kind.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.almevel.meeting4display.data.Resource;
import com.almevel.meeting4display.ui.MainActivity;

/**
 * Observer of the main screen's security data. kind 1 receives the admin password hash.
 */
public final class SecurityObserver implements Observer {
    public final int kind;
    public final MainActivity activity;

    public SecurityObserver(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 1:
                // The value is cast to Resource without a check, so a value of another type throws
                // ClassCastException.
                MainActivity.onGetSecurity(activity, (Resource) obj);
                break;
        }
    }
}
