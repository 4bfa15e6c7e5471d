package com.almevel.meeting4display.util;

import android.content.SharedPreferences;
import android.os.Build;

import javax.inject.Inject;

/**
 * Identifies this device to the web services: the serial number stored in the preferences, else
 * the one the system reports.
 */
public class IdHelper {

    @Inject
    public SharedPreferences sharedPreferences;

    @Inject
    public IdHelper() {
    }

    public String getSerialNumber() {
        String serialNumber = sharedPreferences.getString("serialNumber", "");
        return serialNumber.isEmpty() ? Build.SERIAL : serialNumber;
    }
}
