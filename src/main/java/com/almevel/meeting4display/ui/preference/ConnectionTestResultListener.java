/*
 * Relays a connection test's result to two handlers. The settings activity receives what 1 with a
 * string resource id in arg1 on success, or what 2 with the reported error value in arg1. The
 * connection-test preference's handler receives what 1 in both cases.
 */
package com.almevel.meeting4display.ui.preference;

import android.os.Message;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.ui.SettingsActivity;

import unnamed.NetworkHelper;

public final class ConnectionTestResultListener implements NetworkHelper.ConnectionTestListener
{
    @Override
    public void onSuccess()
    {
        Message msgToActivity = new Message();
        msgToActivity.what = 1;
        msgToActivity.arg1 = R.string.text_view_stepper_label_success_connection;
        SettingsActivity.activityHandler.sendMessage(msgToActivity);

        Message msgToUI = new Message();
        msgToUI.what = 1;
        ConnectionTestPreference.handler.sendMessage(msgToUI);
    }

    @Override
    public void onError(int messages)
    {
        Message msgToActivity = new Message();
        msgToActivity.what = 2;
        msgToActivity.arg1 = messages;
        SettingsActivity.activityHandler.sendMessage(msgToActivity);

        Message msgToUI = new Message();
        msgToUI.what = 1;
        ConnectionTestPreference.handler.sendMessage(msgToUI);
    }
}
