package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.receiver.Meeting4DisplayAdmin;

/**
 * Wizard buttons, by kind: 0 asks for device administration, 1 opens the "display over other
 * apps" permission screen, any other kind saves the connection fields and goes on to the next step.
 */
public final class SetupClickListener implements View.OnClickListener {
    public final StepFragment fragment;
    public final int kind;

    public SetupClickListener(StepFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        StepFragment fragment = this.fragment;
        switch (this.kind) {
            case 0: {
                Log.d("StepFragment", "askDeviceAdmin");
                // The system screen asks the user to activate the app as device administrator; the
                // outcome is read when the step state is checked again.
                ComponentName adminName = new ComponentName(fragment.requireActivity().getApplicationContext(), Meeting4DisplayAdmin.class);
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminName);
                fragment.startActivity(intent);
                fragment.updateButtonStates();
                return;
            }
            case 1: {
                Log.d("StepFragment", "askManageOverlay");
                Context context = fragment.requireActivity().getApplicationContext();
                if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                    fragment.startActivity(intent);
                }
                fragment.updateButtonStates();
                return;
            }
            default:
                // The fields are saved even when they were never tested; an invalid URL is stored
                // as "".
                fragment.saveSettings();
                if (fragment.stepHost != null) {
                    fragment.stepHost.onNextConnectionInformation();
                }
        }
    }
}
