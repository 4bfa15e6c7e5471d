/*
 * Maps numeric API error codes to string resources and shows the chosen message in a snackbar. The
 * codes are kept as int constants, and the methods live on the single static Companion instance,
 * so callers go through ApiResponseHelper.Companion. displayErrorMessage first resolves the
 * message id, then logs the raw code, then passes the view and id to the snackbar helper.
 */
package com.almevel.meeting4display.data.remote;

import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.R;

import unnamed.SnackbarHelper;

public final class ApiResponseHelper {
    public static final String TAG = "ApiResponseHelper";

    /**
     * Neither Unknown nor Ok has a case in getMessageIdFromError, so both resolve to the generic
     * server error text.
     */
    public static final int Unknown = 0;
    public static final int Ok = 200;
    public static final int CANCELMEETINGERROR = 40903;
    public static final int SERVERERROR = 50001;
    public static final int LICENSEVALIDITYERROR = 40301;
    public static final int LICENSECOUNTERROR = 40302;
    public static final int SENDEMAILERROR = 40304;
    public static final int NOACCESSONITEM = 40305;
    public static final int ROOMNOTCONFIGURED = 40306;
    public static final int CONFIRMMEETINGERROR = 40902;
    public static final int USERNOTAUTHORIZED = 40303;
    /**
     * TIMESLOTBUSY is private, but its value still has its own case below.
     */
    private static final int TIMESLOTBUSY = 40901;
    public static final int ACCESSFORBIDDEN = 40101;
    public static final int MISSINGPARAMETER = 40001;
    public static final int BADPARAMETER = 40002;
    public static final int CONTENTTYPENOTSUPPORTED = 41501;
    public static final int NONEXISTENTMAILBOX = 40401;
    public static final int TOOMANYEXCHANGEREQUESTS = 42901;
    public static final int TOOMANYWEBAPIREQUESTS = 42902;

    /**
     * The only instance, because the private constructor of Companion blocks creation outside
     * ApiResponseHelper.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * The given view is handed straight to the snackbar helper together with the resolved
         * message id.
         */
        public final void displayErrorMessage(final int error, final View currentFragmentView) {
            final int messageId = getMessageIdFromError(error);
            Log.d(TAG, "[ApiResponseHelper][displayErrorMessage]::" + error);

            SnackbarHelper.SnackbarDisplay.INSTANCE.showResource(currentFragmentView, 3, messageId);
        }

        /**
         * The case labels are literal values equal to the constants above. Any code without a case
         * falls to the generic server error message; examples are 40903 for a failed cancel, 40303
         * and 200. For example, 40305 gives the no-access-on-item text, and 50001 gives the
         * server-not-found text.
         */
        public final int getMessageIdFromError(final int error) {
            final int rtResult;
            switch (error) {
                case 40301:
                    rtResult = R.string.msg_certificate_invalid;
                    break;
                case 40302:
                    rtResult = R.string.msg_certificate_invalid_number_license;
                    break;
                case 40304:
                    rtResult = R.string.concierge_email_send_error;
                    break;
                case 40305:
                    rtResult = R.string.dialog_meeting_error_no_access_on_item;
                    break;
                case 40306:
                    rtResult = R.string.msg_room_not_configured;
                    break;
                case 40901:
                    rtResult = R.string.dialog_meeting_error_slot_busy;
                    break;
                case 50001:
                    rtResult = R.string.dialog_meeting_error_server_not_found;
                    break;
                default:
                    rtResult = R.string.dialog_meeting_server_error;
                    break;
            }
            return rtResult;
        }

    }
}
