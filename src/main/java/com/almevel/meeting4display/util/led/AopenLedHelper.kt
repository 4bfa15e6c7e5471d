/*
 * Drives an LED by having a root shell echo hex command values into a device file. A color is set
 * in two steps: the "on" value is written at once, then the color value 100 ms later through a
 * Handler. Every failure is logged and swallowed, so callers never see an exception. The companion
 * check detects this hardware by whether that device file exists.
 */
package com.almevel.meeting4display.util.led

import android.content.Context
import android.os.Handler
import android.util.Log
import java.io.File

class AopenLedHelper : ILedable {


    override fun setRedLight(context: Context?) {
        setLEDColor(RED_VALUE)
    }

    override fun setGreenLight(context: Context?) {
        setLEDColor(GREEN_VALUE)
    }

    override fun setLightOff(context: Context?) {
        try {
            setLEDState(OFF_VALUE)
        } catch (ex: Exception) {
            Log.e(TAG, "setLightOff::Exception: $ex")
        }
    }

    /**
     * Turns the LED on, then applies the color after a short delay
     *
     * @param state parameter sent to LED command. RED or GREEN color parameter is also parameter for LED state
     */
    private fun setLEDColor(state: String) {
        try {
            setLEDState(ON_VALUE)
            Log.i(TAG, "$TAG::setLEDColor set LED on")
            // Handler() binds to the calling thread's Looper and throws on a thread without one.
            // The catch below logs that case, and then no color is applied.
            Handler().postDelayed({
                // This runs later on the Looper's thread and blocks it until the su process exits.
                setLEDState(state)
                Log.i(TAG, "$TAG::setLEDColor return code = $state")
            }, 100)
        } catch (ex: Exception) {
            Log.w(TAG,"$TAG::setLEDColor ERROR when set color =" +  ex.message)
        }
    }

    private fun setLEDState(value: String) {
        try {
            val command = "echo w $value > $LED_FILE"
            Log.i(TAG, "$TAG::setLEDState command to execute: $command")
            // The command goes in through su's standard input. Closing the stream ends that input,
            // so the shell can exit and waitFor returns its exit code.
            val p = Runtime.getRuntime().exec("su")
            val os = p.outputStream
            os.write(command.toByteArray())
            os.flush()
            os.close()
            val returnCode = p.waitFor()
            Log.i(TAG, "$TAG::setLEDState return code = $returnCode")
        } catch (e: Exception) {
            Log.w(TAG, "$TAG::setLEDState ERROR when reading =" + e.message)
        }

    }

    companion object {
        const val TAG = "AopenLedHelper"
        /*File used for control LED on AOPEN */
        private const val LED_FILE = "./sys/devices/platform/led_con_h/zigbee_reset"
        private const val ON_VALUE = "0x03"
        private const val OFF_VALUE = "0x02"
        private const val RED_VALUE = "0x04"
        private const val GREEN_VALUE = "0x05"

        /**
         * Only the existence of the LED file is checked. Nothing is written to it.
         */
        fun isAopenScreen(): Boolean {
            val file = File(LED_FILE)
            val isAopen =  file.exists()
            Log.i(TAG, "isAopenScreen:: $isAopen")
            return isAopen
        }
    }

}
