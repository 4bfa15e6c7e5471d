/*
 * Turns the outcome of an NFC sign-in into a summary line on a settings preference. Each of the
 * three outcomes builds text from the fragment's localized labels and the scanned id in brackets,
 * then sets it as the preference summary. Only the granted case also includes a name, read from
 * the fragment's nfcRepository when the callback runs.
 */
package com.almevel.meeting4display.ui;

import android.preference.Preference;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;

public final class NfcAccessCallback implements Meeting4DisplayRepository.OnSignInResponse {
    public final SettingsActivity.GeneralPreferenceFragment fragment;
    public final String nfcId;
    public final Preference summaryPreference;

    public NfcAccessCallback(SettingsActivity.GeneralPreferenceFragment fragment, String nfcId, Preference summaryPreference) {
        this.fragment = fragment;
        this.nfcId = nfcId;
        this.summaryPreference = summaryPreference;
    }

    @Override
    public final void onGranted() {
        // With id X and stored name N this yields "<id label> : [ X ], <name label> : [ N ],
        // <access label> <granted label>"; the name is read at callback time, so it reflects
        // whatever the repository holds then.
        final String summary = new StringBuilder()
                .append(fragment.getString(R.string.pref_nfc_id)).append(" : [ ").append(nfcId).append(" ],").append(" ")
                .append(fragment.getString(R.string.pref_nfc_name)).append(" : [ ").append(fragment.nfcRepository.nfcName).append(" ],").append(" ")
                .append(fragment.getString(R.string.pref_nfc_access)).append(" ").append(fragment.getString(R.string.pref_nfc_granted)).toString();

        summaryPreference.setSummary(summary);
    }

    @Override
    public final void onDenied() {
        // Same layout as the granted case but without the name part, since no name is shown for a
        // refused id.
        final String summary = new StringBuilder()
                .append(fragment.getString(R.string.pref_nfc_id)).append(" : [ ").append(nfcId).append(" ],").append(" ")
                .append(fragment.getString(R.string.pref_nfc_access)).append(" ").append(fragment.getString(R.string.pref_nfc_denied)).toString();

        summaryPreference.setSummary(summary);
    }

    @Override
    public final void onError() {
        // Only the id and the error label appear; no access status is reported.
        final String summary = new StringBuilder()
                .append(fragment.getString(R.string.pref_nfc_id)).append(" : [ ").append(nfcId).append(" ],").append(" ")
                .append(fragment.getString(R.string.pref_nfc_error)).toString();

        summaryPreference.setSummary(summary);
    }
}
