/*
 * Implements the LED contract by delegating each call to a LedUtils instance. Any exception is
 * logged and swallowed, so a failed LED change never reaches the caller.
 */
package com.almevel.meeting4display.util.led

import android.content.Context
import android.util.Log
import android_serialport_api.LedUtils

class SharpLedHelper : ILedable {

    /**
     * One instance is created with each helper and reused for every later call.
     */
    private var letUtils=LedUtils()

    override fun setRedLight(context: Context?) {
        try {
            letUtils.turnRed()
        } catch (e: Exception) {
            Log.e(TAG, "setRedLight::Exception: $e")
        }
    }

    override fun setGreenLight(context: Context?) {
        try {
            letUtils.turnGreen()
        } catch (e: Exception) {
            Log.e(TAG, "setGreenLight::Exception: $e")
        }
    }

    override fun setLightOff(context: Context?) {
        try {
            letUtils.turnLedOff()
        } catch (e: Exception) {
            Log.e(TAG, "setLightOff::Exception: $e")
        }
    }

    companion object {
        const val TAG = "SharpLedHelper"
    }
}
