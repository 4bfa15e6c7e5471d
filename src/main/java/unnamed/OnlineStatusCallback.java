package unnamed;

import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Shows the online state on the main screen. Offline: the offline message replaces the action
 * buttons and the meeting buttons are hidden, and they stay so while offline. Online: the action
 * buttons come back and the screen is refreshed.
 */
public final class OnlineStatusCallback extends Lambda<Unit> implements Function1<Object, Unit> {
    public final ActionButtonsFragment fragment;

    public OnlineStatusCallback(ActionButtonsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        Boolean online = (Boolean) obj;
        ActionButtonsFragment fragment = this.fragment;
        ActionButtonsBinding binding = fragment.getBinding();
        MainActivity mainActivity = fragment.mainActivity;
        Log.d("ActionButtonsFragment", "onlineStatusChanged online = " + online);
        if (Boolean.TRUE.equals(online)) {
            fragment.setCachedOnline(online);
            fragment.setRefreshEnabled(true);
            binding.linearLayoutOffline.setVisibility(View.GONE);
            binding.linearLayoutActionButtons.setVisibility(View.VISIBLE);
            fragment.manageVisibilityMainActionButtons();
            mainActivity.updateUI();
        } else {
            // The buttons are hidden before the state is kept, as the setters skip their work
            // while offline.
            mainActivity.setButtonsStatusActivated(false);
            mainActivity.setButtonNextCancelActivated(false);
            mainActivity.setButtonNextConfirmActivated(false);
            fragment.setCachedOnline(online);
            fragment.setRefreshEnabled(false);
            binding.linearLayoutActionButtons.setVisibility(View.GONE);
            binding.linearLayoutOffline.setVisibility(View.VISIBLE);
            fragment.manageVisibilityMainActionButtons();
        }
        return Unit.INSTANCE;
    }
}
