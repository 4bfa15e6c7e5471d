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
                @JvmField val repository: Meeting4DisplayRepository) {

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
    @JvmField var checkingSignIn : Boolean = false

    // Private
    private fun checkSignInForNfcId(nfcId: String) {
        Log.d(TAG, "NfcHelper [TEST_NFC] checkSignInForNfcId starts")

        // Set before the request and cleared by every callback outcome, so it stays true only
        // while a sign-in answer is pending.
        checkingSignIn = true
        // Shown before the request so that any result snackbar from a callback comes after it.
        showSnackBarWithMessage(NfcMessageType.AUTHENTICATION_CHECK)
        repository.signIn(nfcId, object : Meeting4DisplayRepository.OnSignInResponse {
            override fun onGranted() {
                Log.d(TAG, "NfcHelper [TEST_NFC] checkSignInForNfcId granted")
                checkingSignIn = false
                showSnackBarWithMessage(NfcMessageType.AUTHORIZED)
            }

            override fun onDenied() {
                Log.d(TAG, "NfcHelper [TEST_NFC] checkSignInForNfcId denied")
                checkingSignIn = false
                showSnackBarWithMessage(NfcMessageType.UNAUTHORIZED)
            }

            override fun onError() {
                Log.d(TAG, "NfcHelper [TEST_NFC] checkSignInForNfcId error")
                checkingSignIn = false
                showSnackBarWithMessage(NfcMessageType.ERROR)
            }
        })

        Log.d(TAG, "NfcHelper [TEST_NFC] checkSignInForNfcId ends")
    }

    /**
     * Shows the message of a status given as the position of its NfcMessageType, from 1
     * (1 authorized, 2 unauthorized, 3 check in progress, 4 error).
     */
    fun setStatus(status: Int) {
        showSnackBarWithMessage(NfcMessageType.values()[status - 1])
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
        // error, nothing is shown and checkingSignIn is left unchanged.
        repository.signInActivated(object : Meeting4DisplayRepository.OnSignInActivatedResponse {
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
