/*
 * Runs the connection test off the calling thread, using the preference's context and reporting
 * through a new ConnectionTestResultListener, which posts the outcome to handlers.
 */
package com.almevel.meeting4display.ui.preference;

import unnamed.NetworkHelper;

public final class ConnectionTestThread extends Thread
{
    public final ConnectionTestPreference preference;

    public ConnectionTestThread(ConnectionTestPreference connectionTestPreference)
    {
        this.preference = connectionTestPreference;
    }

    @Override
    public void run()
    {
        NetworkHelper networkHelper = new NetworkHelper();
        networkHelper.testConnection(preference.getContext(), new ConnectionTestResultListener());
    }
}
