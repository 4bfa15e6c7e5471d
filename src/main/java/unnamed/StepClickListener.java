package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.almevel.meeting4display.R;

/**
 * Wizard buttons, by kind: 0 asks for storage access, 1 opens the launcher chooser so the app can
 * become the default home app, any other kind saves the room address, if it is an e-mail, and goes on to the next step.
 */
public final class StepClickListener implements View.OnClickListener {
    public final StepFragment fragment;
    public final int kind;

    public StepClickListener(StepFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        StepFragment fragment = this.fragment;
        switch (this.kind) {
            case 0: {
                Log.d("StepFragment", "askPermission");
                Context context = fragment.requireActivity().getApplicationContext();
                // From API 30 all-files access is asked for instead of the storage write permission.
                if (Build.VERSION.SDK_INT >= 30) {
                    if (!Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                        fragment.startActivity(intent);
                    }
                } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The storage permission is requested from the fragment with request code 90.
                    fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 90);
                } else {
                    Log.w("StepFragment", "askPermission already have");
                }
                fragment.updateButtonStates();
                return;
            }
            case 1:
                KioskUtil.resetPreferredLauncher(fragment.requireActivity().getApplicationContext());
                fragment.updateButtonStates();
                return;
            default: {
                // An empty field stores an empty address.
                String roomAddress = "";
                if (fragment.roomAddressInput != null && fragment.roomAddressInput.getText() != null
                        && fragment.roomAddressInput.getText().length() > 0) {
                    roomAddress = fragment.roomAddressInput.getText().toString();
                }
                // As in the settings' room dialog, an address that is no e-mail is refused.
                if (!new AddressValidator().isValid(roomAddress)) {
                    fragment.roomAddressLayout.setError(fragment.getString(R.string.pref_error_email));
                    return;
                }
                SharedPreferences.Editor editor = fragment.getSharedPreferences().edit();
                editor.putString("roomAddress", roomAddress);
                editor.apply();
                fragment.getSharedPreferencesHelper().savePreferences();
                if (fragment.stepHost != null) {
                    fragment.stepHost.onNextRoomInformation();
                }
            }
        }
    }
}
