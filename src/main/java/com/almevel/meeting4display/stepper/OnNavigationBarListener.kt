/*
 * Declares callbacks to enable end buttons and move on from connection or room information.
 */
package com.almevel.meeting4display.stepper

interface OnNavigationBarListener {
    fun onChangeEndButtonsEnabled(enabled: Boolean)
    fun onNextConnectionInformation()
    fun onNextRoomInformation()
}
