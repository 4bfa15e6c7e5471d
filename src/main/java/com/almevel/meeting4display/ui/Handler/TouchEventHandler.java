/*
 * Closes or resets every registered screen after a period with no touches, and logs the session
 * out when that happens. Call initTimeout first with a timeout in seconds; until it has built a
 * timer, enableTimer and resetTimer do nothing. UI objects call enableTimer when shown, which
 * records them and restarts the countdown. Touch handlers call resetTimer to restart it, and
 * disableTimer unregisters an object and stops the countdown once none are left. While the
 * countdown runs, the session receives the remaining milliseconds, and on expiry each recorded
 * object is routed by its runtime type to a matching close handler.
 */
package com.almevel.meeting4display.ui.Handler;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.appcompat.view.menu.MenuPopupHelper;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.ui.ConciergeActivity;
import com.almevel.meeting4display.ui.ExtendDialog;
import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.RoomsAvailableActivity;
import com.almevel.meeting4display.ui.SettingsActivity;
import com.almevel.meeting4display.util.Session;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.ConciergeEmailDialog;
import unnamed.MeetingCreateDialog;
import unnamed.NfcTagReader;
import unnamed.TimelineComponent;

public class TouchEventHandler {
    public static final int PREF_TIMEOUT_DEFAULT = 30;
    public static final String PREF_TIMEOUT = "timeout";
    private static final String TAG = "TouchEventHandler";
    /**
     * A timeout equal to this value makes initTimeout drop all listeners and discard the timer
     * instead of building one.
     */
    private static final int NO_TIMEOUT = -1;
    @Inject
    NfcTagReader nfc;
    @Inject
    Session session;
    /**
     * Null until initTimeout gets a timeout other than NO_TIMEOUT, and null again after
     * initTimeout(NO_TIMEOUT); enableTimer, disableTimer and resetTimer all test it for null
     * first.
     */
    private CountDownTimer mDismissCountDownTimer = null;
    /**
     * Set true on each start and false on cancel or expiry; isRunning returns it.
     */
    private Boolean isCountDownTimerRunning = false;
    /**
     * Objects to close on expiry, in registration order; enableTimer adds without checking for
     * duplicates, so one object can appear more than once.
     */
    private List<Object> mListeners = new ArrayList<>();

    /**
     * Injection happens here, so nfc and session are set before any other method can run.
     */
    public TouchEventHandler() {
        Meeting4DisplayApp.getComponentGraph().inject(this);
    }

    /**
     * Any value other than NO_TIMEOUT is taken as seconds. The new timer is built but not started:
     * it first runs on the next enableTimer or resetTimer call. The listener list is kept when the
     * timer is replaced.
     */
    public void initTimeout(int timeout) {

        Log.d(TAG, "TouchEventHandler::initTimeout timeout=" + timeout);


        if (timeout == NO_TIMEOUT) {
            // With no timeout, nothing registered earlier may be closed later, so the whole list
            // is emptied.
            mListeners.clear();

            //Arrêter le timer
            if (mDismissCountDownTimer != null) {
                mDismissCountDownTimer.cancel();
                // Nulling the field turns enableTimer and resetTimer into no-ops until initTimeout
                // is called again with a real timeout.
                mDismissCountDownTimer = null;
                isCountDownTimerRunning = false;
            }
        } else {
            // For example, a timeout of 30 gives 30000 ms; the product is computed as an int
            // before it is widened to long.
            final long milliseconds = timeout * 1000;
            // The session shows the full duration before the first tick arrives.
            session.setDuration(milliseconds);

            //Arrêter le timer
            if (mDismissCountDownTimer != null) {
                // The old timer is cancelled so it cannot fire onFinish after it has been
                // replaced.
                mDismissCountDownTimer.cancel();
            }
            //timeout différent de non pas de timeout => création du timer
            mDismissCountDownTimer = new CountDownTimer(milliseconds, 100) {
                public void onTick(long millisUntilFinished) {
                    // For example, 2.5 s into a 30 s countdown this stores about 27500.
                    session.setDuration(millisUntilFinished);
                }

                // Logout and the NFC reset happen before any screen is closed. Listeners are not
                // removed here; each object leaves the list only through its own disableTimer
                // call.
                public void onFinish() {
                    Log.d(TAG, "TouchEventHandler::onFinish [TIMER] ");
                    //fermeture des autres activity


                    isCountDownTimerRunning = false;
                    //logout
                    session.logout();
                    nfc.setNfcId("");
                    // Any exception escaping a handler ends the loop, so the remaining listeners
                    // are left open.
                    try {

                        //boucle sur les listeners
                        for (Object obj : mListeners) {
                            Log.i(TAG, "TouchEventHandler :" + obj);
                            // getDisplayUIType picks the first matching type, which selects the
                            // handler below.
                            switch (getDisplayUIType(obj)) {
                                case DIALOG:
                                    onFinishDialog(obj);
                                    break;
                                case SETTINGS_ACTIVITY:
                                    onFinishSettingsActivity(obj);
                                    break;
                                case ROOMS_AVAILABLE_ACTIVITY:
                                    onFinishRoomsAvailableActivity(obj);
                                    break;
                                case MAIN_ACTIVITY:
                                    onFinishMainActivity(obj);
                                    break;
                                case DATE_PICKER_FRAGMENT:
                                    onFinishDatePickerFragment(obj);
                                    break;
                                case CREATE_MEETING_DIALOG:
                                    onFinishCreateMeetingDialog(obj);
                                    break;
                                case MENU_POPUP_HELPER:
                                    onFinishMenuPopupHelper(obj);
                                    break;
                                case EXTEND_DIALOG:
                                    onFinishExtendDialog(obj);
                                    break;
                                case CONCIERGE_ACTIVITY:
                                    onFinishConciergeActivity(obj);
                                    break;
                                case CONCIERGE_EMAIL_DIALOG:
                                    onFinishConciergeEmailDialog(obj);
                                    break;
                                // Objects of unrecognised types stay registered but are left
                                // alone.
                                case UNDEFINED:
                                    break;
                            }


                        }
                    } catch (Exception e) {
                        Log.e(TAG, "TouchEventHandler::initTimeout [TIMER]  ERROR");
                        e.printStackTrace();
                    }

                }
            };
        }
    }

    //Handler according to object type
    private void onFinishDialog(Object obj) {
        Dialog alertDialog = (Dialog) obj;
        // Only a dialog that is showing is dismissed; a failing dismiss is logged and swallowed so
        // the loop continues.
        if (alertDialog.isShowing()) {

            try {
                alertDialog.dismiss();
                Log.i(TAG, "TouchEventHandler::initTimeout  close alert dialog");
            } catch (Exception e) {
                Log.e(TAG, "TouchEventHandler::initTimeout" + e.getMessage());
            }
        }
    }

    private void onFinishSettingsActivity(Object obj) {
        Log.i(TAG, "TouchEventHandler::initTimeout  => go to main call finishActivity");
        SettingsActivity activity = (SettingsActivity) obj;
        activity.finish();
    }

    private void onFinishRoomsAvailableActivity(Object obj) {
        Log.i(TAG, "TouchEventHandler::initTimeout  => go to main call finishActivity");
        RoomsAvailableActivity activity = (RoomsAvailableActivity) obj;
        activity.finish();
    }

    /**
     * The main screen is refreshed rather than finished: the timeline scroll, labels, selected
     * meeting and data are all reset, by its activityRunnable.
     */
    private void onFinishMainActivity(Object obj) {
        MainActivity activity = (MainActivity) obj;

        activity.activityRunnable.run();
    }

    private void onFinishDatePickerFragment(Object obj) {

        Log.i(TAG, "TouchEventHandler::initTimeout  DatePickerFragment => go to main call finishActivity");
        // Unlike the dialog handlers, this dismisses without checking whether the fragment is
        // showing.
        TimelineComponent.DatePickerFragment datePickerFragment = (TimelineComponent.DatePickerFragment) obj;
        try {
            datePickerFragment.dismiss();
            Log.i(TAG, "TouchEventHandler::initTimeout => close alert datePickerFragment");
        } catch (Exception e) {
            Log.e(TAG, "TouchEventHandler::initTimeout" + e.getMessage());
        }
    }

    private void onFinishCreateMeetingDialog(Object obj) {
        MeetingCreateDialog createMeetingDialog = (MeetingCreateDialog) obj;
        // Reached only for objects that are not android.app.Dialog instances, because
        // getDisplayUIType tests Dialog first.
        if (createMeetingDialog.isShowing()) {
            try {
                createMeetingDialog.dismiss();
                Log.i(TAG, "TouchEventHandler::initTimeout => close alert dialog");
            } catch (Exception e) {
                Log.e(TAG, "TouchEventHandler::initTimeout" + e.getMessage());
            }
        }
    }


    /**
     * This and the next handlers have no local try/catch, so a failure here goes to the catch in
     * onFinish and stops the loop.
     */
    private void onFinishMenuPopupHelper(Object obj) {
        Log.d(TAG, "TouchEventHandler::onFinishMenuPopupHelper");
        ((MenuPopupHelper) obj).dismiss();


    }

    private void onFinishExtendDialog(Object obj) {
        Log.d(TAG, "TouchEventHandler::onFinishExtendDialog");

        ((ExtendDialog) obj).close();

    }

    private void onFinishConciergeActivity(Object obj) {
        Log.d(TAG, "TouchEventHandler::onFinishConciergeActivity");

        ((ConciergeActivity) obj).finish();


    }

    private void onFinishConciergeEmailDialog(Object obj) {
        Log.d(TAG, "TouchEventHandler::onFinishConciergeEmailDialog");

        ((ConciergeEmailDialog) obj).dismiss();
    }

    /**
     * A null object, or one matching none of the tests, yields UNDEFINED.
     */
    private UIType getDisplayUIType(Object object) {
        UIType type = UIType.UNDEFINED;
        // The tests run in order and the first match wins, so any android.app.Dialog subclass
        // becomes DIALOG even if it also matches a later type.
        if (object instanceof android.app.Dialog) {
            type = UIType.DIALOG;
        } else if (object instanceof SettingsActivity) {
            type = UIType.SETTINGS_ACTIVITY;
        } else if (object instanceof RoomsAvailableActivity) {
            type = UIType.ROOMS_AVAILABLE_ACTIVITY;
        } else if (object instanceof MainActivity) {
            type = UIType.MAIN_ACTIVITY;
        } else if (object instanceof TimelineComponent.DatePickerFragment) {
            type = UIType.DATE_PICKER_FRAGMENT;
        } else if (object instanceof MeetingCreateDialog) {
            type = UIType.CREATE_MEETING_DIALOG;
        } else if (object instanceof MenuPopupHelper) {
            type = UIType.MENU_POPUP_HELPER;
        } else if (object instanceof ExtendDialog) {
            type = UIType.EXTEND_DIALOG;
        } else if (object instanceof ConciergeActivity) {
            type = UIType.CONCIERGE_ACTIVITY;
        } else if (object instanceof ConciergeEmailDialog) {
            type = UIType.CONCIERGE_EMAIL_DIALOG;
        }
        return type;
    }

    /**
     * If initTimeout has not built a timer, the object is not recorded at all and will not be
     * closed on expiry.
     */
    public void enableTimer(Object obj) {
        //Make sure mDismissCountDownTimer != null
        if (mDismissCountDownTimer != null) {
            Log.i(TAG, "TouchEventHandler::enableTimer for object [TIMER] : " + obj);
            mListeners.add(obj);
            // Cancelling before starting makes the countdown restart from its full length every
            // time a screen registers.
            mDismissCountDownTimer.cancel();
            mDismissCountDownTimer.start();
            isCountDownTimerRunning = true;
        }
    }

    public void disableTimer(Object obj) {
        // List.remove(Object) drops only the first occurrence, so an object registered twice stays
        // in the list once.
        if (mListeners.contains(obj)) {
            Log.i(TAG, "TouchEventHandler::disableTimer [TIMER]  for object: " + obj);
            mListeners.remove(obj);
        }
        //Stop timer when listener is empty
        if (mListeners.isEmpty() && mDismissCountDownTimer != null) {
            mDismissCountDownTimer.cancel();
            isCountDownTimerRunning = false;
        }
    }

    /**
     * Called on user input to restart the countdown from full length, for example back to 30 s. It
     * registers nothing.
     */
    public void resetTimer() {
        if (mDismissCountDownTimer != null) {

            Log.d(TAG, "TouchEventHandler::resetTimer [TIMER] event detected => reset timer   updateTimelineScroll()");
            mDismissCountDownTimer.cancel();
            mDismissCountDownTimer.start();
            isCountDownTimerRunning = true;
        }

    }

    public Boolean isRunning() {
        return isCountDownTimerRunning;
    }

    /**
     * UNDEFINED covers every object that matches no other constant.
     */
    private enum UIType {
        CREATE_MEETING_DIALOG,
        DIALOG,
        EXTEND_DIALOG,
        CONCIERGE_EMAIL_DIALOG,
        CONCIERGE_ACTIVITY,
        SETTINGS_ACTIVITY,
        ROOMS_AVAILABLE_ACTIVITY,
        MAIN_ACTIVITY,
        DATE_PICKER_FRAGMENT,
        MENU_POPUP_HELPER,
        UNDEFINED
    }
}
