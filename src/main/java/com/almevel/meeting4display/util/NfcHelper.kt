package com.almevel.meeting4display.util

import android.util.Log
import android.view.View
import com.almevel.meeting4display.R
import com.almevel.meeting4display.data.Meeting4DisplayRepository

/**
 * # NFC feature helper.
 *
 * This class is used for everything that is related to the NFC feature functional development.
 * In particular to interpret information read by the NFC reader.
 */

class NfcHelper(private val viewForSnackBar: View,
                private val meeting4DisplayRepository: Meeting4DisplayRepository) {

    /**
     * toString returns stringValue rather than the constant name, e.g. "Authentication_check".
     */
    enum class NfcMessageType(private val stringValue: String) {
        AUTHORIZED("Authorized"),
        UNAUTHORIZED("Unauthorized"),
        AUTHENTICATION_CHECK("Authentication_check"),
        ERROR("Error");

        override fun toString(): String = stringValue
    }

    // Variables
    var waitingAuthResponse : Boolean = false

    // Private
    private fun checkSignInForNfcId(nfcId: String) {
        Log.d(TAG, "NfcHelper [TEST_NFC] checkSignInForNfcId starts")

        // Set before the request and cleared by every callback outcome, so it stays true only
        // while a sign-in answer is pending.
        waitingAuthResponse = true
        // Shown before the request so that any result snackbar from a callback comes after it.
        showSnackBarWithMessage(NfcMessageType.AUTHENTICATION_CHECK)
        meeting4DisplayRepository.signIn(nfcId, object : Meeting4DisplayRepository.OnSignInResponse {
            override fun onGranted() {
                Log.d(TAG, "NfcHelper [TEST_NFC] checkSignInForNfcId granted")
                waitingAuthResponse = false
                showSnackBarWithMessage(NfcMessageType.AUTHORIZED)
            }

            override fun onDenied() {
                Log.d(TAG, "NfcHelper [TEST_NFC] checkSignInForNfcId denied")
                waitingAuthResponse = false
                showSnackBarWithMessage(NfcMessageType.UNAUTHORIZED)
            }

            override fun onError() {
                Log.d(TAG, "NfcHelper [TEST_NFC] checkSignInForNfcId error")
                waitingAuthResponse = false
                showSnackBarWithMessage(NfcMessageType.ERROR)
            }
        })

        Log.d(TAG, "NfcHelper [TEST_NFC] checkSignInForNfcId ends")
    }

    /**
     * UNAUTHORIZED and ERROR share the warning style and differ only by message.
     */
    private fun showSnackBarWithMessage(messageType: NfcMessageType) {
        when (messageType) {
            NfcMessageType.AUTHENTICATION_CHECK -> {
                MeetingCustomSnackBar.makeAndShow(viewForSnackBar, MeetingCustomSnackBar.Type.WAITING, R.string.msg_nfc_check_signIn_in_progress)
            }
            NfcMessageType.AUTHORIZED -> {
                MeetingCustomSnackBar.makeAndShow(viewForSnackBar, MeetingCustomSnackBar.Type.SUCCESS, R.string.msg_nfc_authorized_badge)
            }
            NfcMessageType.UNAUTHORIZED -> {
                MeetingCustomSnackBar.makeAndShow(viewForSnackBar, MeetingCustomSnackBar.Type.WARNING, R.string.msg_nfc_unauthorized_badge)
            }
            NfcMessageType.ERROR -> {
                MeetingCustomSnackBar.makeAndShow(viewForSnackBar, MeetingCustomSnackBar.Type.WARNING, R.string.msg_nfc_check_error)
            }
        }
    }

    // Public
    fun checkSignInActivated(nfcId: String) {
        Log.d(TAG, "NfcHelper [TEST_NFC] checkSignInActivated starts")

        // The badge is checked only when sign-in is reported activated. When deactivated or on
        // error, nothing is shown and waitingAuthResponse is left unchanged.
        meeting4DisplayRepository.signInActivated(object : Meeting4DisplayRepository.OnSignInActivatedResponse {
            override fun onActivated() {
                Log.d(TAG, "NfcHelper [TEST_NFC] checkSignInForNfcId activated")
                checkSignInForNfcId(nfcId)
            }

            override fun onDeactivated() {
                Log.d(TAG, "NfcHelper [TEST_NFC] checkSignInForNfcId deactivated")
            }

            override fun onError() {
                Log.d(TAG, "NfcHelper [TEST_NFC] checkSignInForNfcId error")
            }
        })

        Log.d(TAG, "NfcHelper [TEST_NFC] checkSignInActivated ends")
    }

    companion object {
        // Log identifier
        const val TAG = "NfcHelper"
    }
}
