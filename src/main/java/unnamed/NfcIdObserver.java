/*
 * Reacts to each new value of an observed NFC id on the general settings screen. The value is
 * logged first. A non-empty id then starts a sign-in through the fragment's repository, passing a
 * callback that carries the fragment, the id and the preference. A null or empty id instead sets
 * the preference summary to " - ".
 */
package unnamed;

import android.preference.Preference;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.almevel.meeting4display.ui.SettingsActivity.GeneralPreferenceFragment;
import com.almevel.meeting4display.ui.NfcAccessCallback;

public final class NfcIdObserver implements Observer {
    public final GeneralPreferenceFragment fragment;
    public final Preference preference;

    public NfcIdObserver(GeneralPreferenceFragment generalPreferenceFragment, Preference preference)
    {
        this.fragment = generalPreferenceFragment;
        this.preference = preference;
    }
    @Override
    public final void onChanged(Object value) {
        // The value is cast to String, so the observed data must hold strings or null.
        String nfcId = (String)value;
        GeneralPreferenceFragment fragment = this.fragment;
        Log.d("SettingsActivity", "GeneralPreferenceFragment onCreate NfcId observe : " + nfcId);
        Preference interfacePreference = this.preference;
        // The placeholder summary is set directly, without any callback.
        if (nfcId != null && !nfcId.isEmpty())
            fragment.repository.signIn(nfcId, new NfcAccessCallback(fragment, nfcId, interfacePreference));
        else
            interfacePreference.setSummary(" - ");
    }


}
