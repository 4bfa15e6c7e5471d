/*
 * Common contract that lets callers switch an LED red, green or off.
 */
package com.almevel.meeting4display.util.led

import android.content.Context

interface ILedable {

    fun setRedLight(context: Context?)

    fun setGreenLight(context: Context?)

    fun setLightOff(context: Context?)
}
