/*
 * Runs the room display's main screen. It shows whether the room is free, about to be taken or
 * busy, gives the header, status panel and external LEDs the matching colour, and fills the
 * next-meeting area, timeline, QR code and logo. onCreate takes its collaborators from the app
 * component graph, binds the layout, attaches observers and registers two broadcast receivers.
 * onResume starts the services, rebuilds and arms the screen on/off alarms and applies the kiosk
 * overlay, and onPause reverses several of those per-resume steps. Minute ticks and the actions
 * sent through actionBroadcast lead to updateUI, which reads currentMeeting and nextMeeting,
 * recomputes isFreeStatus and then calls updateCurrentMeetingData, updateNextMeetingTitle and the
 * button setters; those setters read actionButtonsFragment, so onCreate must have added it before
 * any update runs.
 */
package com.almevel.meeting4display.ui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.CurrentMeeting;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.NextMeeting;
import com.almevel.meeting4display.data.OnMeetingApiResponseListener;
import com.almevel.meeting4display.data.Resource;
import com.almevel.meeting4display.data.Status;
import com.almevel.meeting4display.data.local.entity.MeetingEntity;
import com.almevel.meeting4display.data.local.entity.SecurityEntity;
import com.almevel.meeting4display.data.remote.ApiResponseHelper;
import com.almevel.meeting4display.data.remote.TokenManager;
import com.almevel.meeting4display.data.remote.dto.ApiResponseDto;
import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;
import com.almevel.meeting4display.kiosk.KioskHandler;
import com.almevel.meeting4display.receiver.Meeting4DisplayAdmin;
import com.almevel.meeting4display.services.AlarmService;
import com.almevel.meeting4display.services.UpdateService;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.ui.component.TouchableConstraintLayout;
import com.almevel.meeting4display.ui.preference.ScreenOnPreference;
import com.almevel.meeting4display.ui.viewmodel.MeetingListByDayViewModel;
import com.almevel.meeting4display.ui.viewmodel.RoomViewModel;
import com.almevel.meeting4display.ui.viewmodel.SecurityViewModel;
import com.almevel.meeting4display.util.IAdea;
import com.almevel.meeting4display.util.NfcHelper;
import com.almevel.meeting4display.util.Session;
import com.almevel.meeting4display.util.Trace;
import com.almevel.meeting4display.util.prodvx.LampsUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.grantland.widget.AutofitTextView;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.jetbrains.anko.AsyncKt;
import org.joda.time.base.AbstractPartial;

import unnamed.ActionButtonsFragment;
import unnamed.ActivityRunnable;
import unnamed.AddonManager;
import unnamed.ArgumentChecks;
import unnamed.ButtonClickListener;
import unnamed.ButtonClickListener2;
import unnamed.CallbackDispatcher;
import unnamed.CancellableContinuationHelper;
import unnamed.ChangeColorRequest;
import unnamed.ClickListener;
import unnamed.CommonTools;
import unnamed.ConfirmTimeoutNextHandler;
import unnamed.DismissListener;
import unnamed.HeaderTouchListener;
import unnamed.KioskUtil;
import unnamed.QbicLedController;
import unnamed.LedHelper;
import unnamed.LedScreenHelper;
import unnamed.MainActivityObserver;
import unnamed.MainViewHolder;
import unnamed.NetworkHelper;
import unnamed.NfcTagReader;
import unnamed.ObserverCallback;
import unnamed.PhilipsLedHelper;
import unnamed.PhilipsOrangeLedAction;
import unnamed.PreferencesHelper;
import unnamed.ScreenAlarmRunnable;
import unnamed.SecurityObserver;
import unnamed.SessionLoginObserver;
import unnamed.SetGreenColorLambda;
import unnamed.SetGreenPhilipsAction;
import unnamed.SetOrangeColorLambda;
import unnamed.SetRedColorLambda;
import unnamed.SetRedPhilipsAction;
import unnamed.SettingsActionCallback;
import unnamed.SnackbarHelper;
import unnamed.SystemUiListener;
import unnamed.SystemUiRunnable;
import unnamed.TimelineComponent;

/**
 * Many helper objects are built with this activity plus an integer argument, and the same class is
 * reused with different integers (ButtonClickListener with 0, 1 and 2, ClickListener with 0, 1 and
 * 2, MainActivityObserver with 0 and 1), so the number passed is part of the wiring.
 */
public class MainActivity extends AppCompatActivity {

    // QRCODE
    public static final String logoPngFilePath;
    /**
     * Both image paths are fixed once, when the class loads, by the static block below: the
     * external storage root, a fixed folder, then logo.png or qrcode.png. updateQrCode,
     * displayEnterpriseLogo and cleanImagesCache all read these exact paths.
     */
    public static final String qrCodePngFilePath;

    // Data from Dagger
    public ViewModelProvider.Factory viewModelFactory;

    /**
     * Read again at each use rather than cached, so a changed value such as "powerSaving",
     * "subjectHidden" or "displayIntermediateColor" takes effect on the next update without
     * restarting the activity.
     */
    public SharedPreferences preferences;

    /**
     * loadPreferences is called on every resume and again when ACTION_REFRESH_CONFIG arrives.
     */
    public PreferencesHelper sessionManager;

    /**
     * Gets networkListener in onCreate, has meetingRepositoryListener registered on every
     * updateCredentialsAndRoomName call while the screen is on, and is handed to finishMeeting by
     * the finish dialog.
     */
    public Meeting4DisplayRepository meetingRepository;

    /**
     * Used for the start and end traces and for the screen-alarm INFO entries; plain
     * android.util.Log handles the other debug lines.
     */
    public Trace logger;

    /**
     * Holds the homeCheckCache and homeCheckResult flags and the status-bar overlay view. onResume
     * creates that overlay and onDestroy removes it, but only when the overlay was made with this
     * activity as its context.
     */
    public KioskUtil kioskUtil;

    /**
     * Initialised with the "timeout" preference (30 by default), reset on every first touch-down,
     * enabled in onResume and disabled in onPause. While it reports running, updateUI leaves the
     * timeline alone.
     */
    public TouchEventHandler inactivityManager;

    /**
     * Its loginState and progress LiveData are created here when still null, and then observed.
     * logout is called on every pause.
     */
    public Session wakeLockManager;

    /**
     * Receives every key event and every new intent, is initialised on resume and closed on pause,
     * and its NFC id stream is observed from onCreate.
     */
    public NfcTagReader intentHandler;

    /**
     * A null getMeeting() means the room is free. updateUI turns that into isFreeStatus, and the
     * status panel, LEDs and status buttons follow it.
     */
    public CurrentMeeting currentMeeting;

    /**
     * Built in onCreate from the coordinator layout and the repository.
     */
    public NfcHelper meetingObserver;

    /**
     * getEntity() feeds the next-meeting area and getMaxExtendTime, while
     * isIntermediateColorActive reads getMeeting().
     */
    public NextMeeting nextMeeting;

    // View Model
    public RoomViewModel roomViewModel;

    public TokenManager tokenManager;

    /**
     * Exposes the admin password and PIN code hash LiveData that onCreate observes.
     * updateCredentialsAndRoomName re-emits its preference LiveData to refresh them.
     */
    public SecurityViewModel securityViewModel;

    /**
     * Taken from the component graph. The colour changes below go through static members of
     * LedScreenHelper and not through this instance.
     */
    public LedScreenHelper ledManager;

    /**
     * Its meetings list is observed from onCreate. refreshMeetingsList runs only when the room
     * name or custom room name has changed.
     */
    public MeetingListByDayViewModel deviceViewModel;

    /**
     * Created in onCreate. The day-start and day-format helpers used below are static members of
     * its class.
     */
    public CancellableContinuationHelper calendarHelper;

    // power saving
    public AlarmManager alarmManager;

    /**
     * Rebuilt on every resume with request code 1 and screenStateRequest 1. The two pending
     * intents differ only in request code and extra, and Intent equality ignores extras, so the
     * distinct codes 1 and 2 are what keep them apart; with one code the second would overwrite
     * the first and each cancel would hit both.
     */
    public PendingIntent screenOnAlarmIntent;

    /**
     * Same AlarmService target with request code 2 and screenStateRequest 2. cancel() finds it
     * again because a rebuilt intent with the same code and target compares equal.
     */
    public PendingIntent screenOffAlarmIntent;

    // Activity
    public MainActivity activityInstance;

    // extend button
    public MeetingEntity nextMeetingEntity;

    // TimeLine
    public List<MeetingEntity> todayMeetings;

    /**
     * The four footer blocks are resized by updateQrCode: the QR block's size and the other three
     * blocks' margins switch between an extended layout and a compact layout.
     */
    public ConstraintLayout footerQrCodeLayout;
    public ConstraintLayout footerCalendarLayout;
    public ConstraintLayout footerLeftLayout;
    public ConstraintLayout footerRightLayout;

    public int displayState = 0;

    // Confirmed
    public ConfirmTimeoutNextHandler confirmTimeoutHandler = null;

    /**
     * Registered as not exported in onCreate, so only broadcasts from this app reach it. It is
     * unregistered in onDestroy.
     */
    public final MessageReceiver messageReceiver = new MessageReceiver();

    /**
     * Holds the last finish dialog built by createFinishDialog.
     */
    public AlertDialog alertDialog = null;

    // Kiosk
    public KioskHandler kioskHandler = null;

    // Ui
    public TextView statusNameView = null;
    /**
     * Together with statusNameView, these show the current meeting's organizer and the start and
     * end of the displayed slot. setCurrentMeetingVisibility hides all but the name while the room
     * is free.
     */
    public TextView statusOrganizerView = null;
    public TextView statusStartView = null;
    public TextView statusEndView = null;

    /**
     * Next area: the first line holds the subject or the authentication error, the second the time
     * slot or a credential hint, the third the organizer.
     */
    public TextView nextLineFirstView = null;
    public TextView nextLineSecondView = null;
    public TextView nextLineThirdView = null;

    /**
     * Visible only when there is no next meeting and no meeting is selected on the timeline. Every
     * shown next meeting makes it invisible again.
     */
    public TextView noPlanningView = null;

    /**
     * The full-width track of the progress bar. Its measured width is maxW in
     * updateCurrentMeetingData, and elapsedTimeView is given a share of that width.
     */
    public View currentTimeView = null;
    public View elapsedTimeView = null;
    public View currentArrowView = null;

    /**
     * Carries the delayed screen-alarm check posted by enableScreenAlarm. onPause clears all its
     * callbacks when the screen is on.
     */
    public final Handler handler = new Handler();

    // Timeline
    public TimelineComponent timelineHelper = null;

    // screen status
    public boolean isFreeStatus = true;

    // Data
    public boolean checkAuth = true;
    /**
     * Read only together with checkAuth: when both are true, updateUI shows the authentication
     * error in the next area instead of the next meeting.
     */
    public boolean authError = false;

    /**
     * True between onResume and onPause. ACTION_ERROR broadcasts that arrive while it is false are
     * dropped, not queued.
     */
    public boolean isResumed = false;

    /**
     * While the id of nextMeetingEntity is in this list, the next-cancel button stays visible but
     * disabled. The list is cleared when a meeting with another id is shown, and the id is removed
     * when the cancel request fails.
     */
    public final ArrayList<String> cancelledMeetingIds = new ArrayList<>();

    public final Handler mainHandler = new Handler();

    // Buttons
    public ActionButtonsFragment actionButtonsFragment = null;

    /**
     * Both names start empty, so the first updateCredentialsAndRoomName call with any non-empty
     * name refreshes the meeting list and QR code. If both stored names are still empty, nothing
     * is refreshed.
     */
    public String lastRoomName = "";
    public String lastCustomRoomName = "";

    /**
     * Built in onCreate from the inflated layout. It holds the action buttons, next-meeting
     * buttons, QR image and room-name header used across the class.
     */
    public MainViewHolder views = null;

    /**
     * Global listener for meeting repository callback.
     */
    public final Meeting4DisplayRepository.MeetingRepositoryCallback meetingRepositoryListener = new Meeting4DisplayRepository.MeetingRepositoryCallback() {
    };

    /**
     * Listener for Meeting4Display API requests.
     */
    public final Meeting4DisplayRepository.NetworkResponseCallback networkListener = new Meeting4DisplayRepository.NetworkResponseCallback() {
    };

    public final ActivityRunnable activityRunnable = new ActivityRunnable(10, this);

    /**
     * Called every minute: refreshes the meetings when one starts or ends, else only the UI.
     */
    public final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {

        // Registered in onCreate with no handler, so it runs on the main thread once per minute
        // while the activity is registered.
        @Override
        public final void onReceive(Context context, Intent intent) {
            // compareTo returns 0 only for an identical action string. With the screen off the
            // tick does nothing at all, so no LED or view work happens while the display sleeps.
            if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) != 0
                    || !CommonTools.isScreenOn2(getApplicationContext())) {
                return;
            }

            Log
                    .d("MainActivity",
                            "checkTodayMeetingsAndRefreshUiIfNeeded starts");

            // Reads the field once, so the loop and the null branch below see the same list even
            // if the field is replaced meanwhile.
            final List<MeetingEntity> meetings = todayMeetings;
            if (meetings != null) {

                // Stays true unless some meeting starts or ends in this minute; in that case the
                // full refresh goes through UpdateService instead.
                boolean onlyUpdateUI = true;

                for (MeetingEntity meeting : meetings) {
                    boolean startsNow = false;
                    boolean endsNow = false;

                    if (meeting != null) {
                        // Meeting starts or ends
                        startsNow = DateUtils.formatDateTime(getApplicationContext(), meeting.getStart().getTime(), DateUtils.FORMAT_SHOW_TIME).equals(
                                DateUtils.formatDateTime(getApplicationContext(), new DateTime().getMillis(), DateUtils.FORMAT_SHOW_TIME));
                        // Both sides are formatted as a time of day without seconds, so the match
                        // works to the minute: a start stored as 09:30:20 equals a tick at
                        // 09:30:00, since both read 09:30 in the device's time format.
                        endsNow = DateUtils.formatDateTime(getApplicationContext(), meeting.getEnd().getTime(), DateUtils.FORMAT_SHOW_TIME).equals(
                                DateUtils.formatDateTime(getApplicationContext(), new DateTime().getMillis(), DateUtils.FORMAT_SHOW_TIME));
                    }

                    // Null entries and meetings with no boundary in this minute are skipped.
                    if (!startsNow && !endsNow) {
                        continue;
                    }

                    Log.d("MainActivity", "checkTodayMeetingsAndRefreshUiIfNeeded meeting starting or ending, fully updating");
                    int updateServiceId = UpdateService.ID;
                    // Started once for each matching meeting: if one meeting ends and another
                    // starts at 10:00, the service is started twice on that tick.
                    UpdateService.Companion.start(getApplicationContext());
                    onlyUpdateUI = false;
                }

                // After a full refresh was requested, the local UI update still runs when the
                // intermediate (orange) colour is active, so the countdown text and colour stay
                // current.
                if (onlyUpdateUI || isIntermediateColorActive()) {
                    Log.d("MainActivity", "checkTodayMeetingsAndRefreshUiIfNeeded updating UI");
                    updateUI();
                }
            } else {
                Log
                        .d("MainActivity",
                                "checkTodayMeetingsAndRefreshUiIfNeeded no meeting today, only updating UI");
                // With no list loaded yet, the tick only redraws the UI; no service refresh is
                // started.
                updateUI();
            }
            Log.d("MainActivity", "checkTodayMeetingsAndRefreshUiIfNeeded ends");
        }
    };

    static {
        // StringBuilder.append(Object) uses the File's toString, which is its path; the folder is
        // then that path plus the separator and a fixed folder name.
        final StringBuilder builder = new StringBuilder().append(Environment.getExternalStorageDirectory());
        final String separator = File.separator;
        final String folderPath = builder.append(separator).append("Meeting4Display").toString();
        // Example: a root of /storage/emulated/0 gives /storage/emulated/0/<folder>/logo.png, and
        // qrcode.png in the same folder.
        logoPngFilePath = folderPath + separator + "logo.png";
        qrCodePngFilePath = folderPath + separator + "qrcode.png";
    }

    /**
     * On get security.
     */
    public static void onGetSecurity(MainActivity activity, Resource resource) {
        // Only logs, and only for SUCCESS with non-null data. Other statuses, and any exception
        // thrown here, change nothing.
        if (resource.status == Status.SUCCESS) {
            try {
                if (resource.data != null) {
                    Log.d("MainActivity", "onGetSecurity security received");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run first: the fragment manager restores saved fragments during super.onCreate, and
        // the "actionButtons" lookup further down depends on that.
        super.onCreate(savedInstanceState);

        // Every collaborator comes from the app's component graph, and all of them must be
        // assigned before the first use below; logger is already used a few lines further on.
        DaggerMeeting4DisplayComponent appComponent = Meeting4DisplayApp.getComponentGraph();
        viewModelFactory = appComponent.viewModelFactoryProvider.get();
        preferences = appComponent.sharedPreferencesProvider.get();
        sessionManager = appComponent.preferencesHelperProvider.get();
        meetingRepository = appComponent.repositoryProvider.get();
        logger = appComponent.traceConfigProvider.get();
        kioskUtil = appComponent.kioskUtilProvider.get();
        inactivityManager = appComponent.touchEventHandlerProvider.get();
        wakeLockManager = appComponent.sessionProvider.get();
        intentHandler = appComponent.nfcTagReaderProvider.get();
        currentMeeting = appComponent.currentMeetingProvider.get();
        nextMeeting = appComponent.nextMeetingProvider.get();
        tokenManager = appComponent.tokenManagerProvider.get();
        ledManager = appComponent.ledScreenHelperProvider.get();

        logger.d("MainActivity", "onCreate starts");

        // Bind the layout, every listed view is required
        final View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Each of these ids must exist in activity_main. The loop turns a missing one into an
        // immediate NullPointerException naming the resource, rather than a later failure in a
        // findViewById caller.
        final int[] requiredViewIds = {
                R.id.ViewStatusCurrentTime,
                R.id.ViewStatusElapsedTime,
                R.id.buttonStatusConfirm,
                R.id.constraintLayoutFooterCalendar,
                R.id.constraintLayoutFooterLeft,
                R.id.constraintLayoutFooterQrCode,
                R.id.constraintLayoutFooterRight,
                R.id.constraintLayoutFooterTimeLine,
                R.id.constraintLayoutHeader,
                R.id.constraintLayoutHeaderCurrentTime,
                R.id.constraintLayoutHeaderLogoEnterprise,
                R.id.constraintLayoutMain,
                R.id.constraintLayoutMainActionButtons,
                R.id.constraintLayoutNext,
                R.id.constraintLayoutNextTextBlock,
                R.id.constraintLayoutStatus,
                R.id.constraintLayoutStatusAuthorAndConfirm,
                R.id.constraintLayoutStatusNameAndAuthor,
                R.id.constraintLayoutTimeLine,
                R.id.floatingActionButtonExtend,
                R.id.floatingActionButtonFinish,
                R.id.guidelineHeader,
                R.id.guidelineNext,
                R.id.guidelineStatus,
                R.id.guidelineVertical,
                R.id.imageViewArrowCurrent,
                R.id.imageViewHeaderLogoEnterprise,
                R.id.imageViewLeftArrow,
                R.id.imageViewLogoBolivar,
                R.id.image_view_next_cancel,
                R.id.image_view_next_confirm,
                R.id.imageViewQrCode,
                R.id.imageViewRightArrow,
                R.id.progressBarStatusLogged,
                R.id.scrollViewAuthor,
                R.id.scrollViewNextAuthor,
                R.id.scrollViewObject,
                R.id.scrollViewStatusName,
                R.id.scrollView_time_line,
                R.id.textClockHeaderCurrentTime,
                R.id.textViewDay,
                R.id.textViewHeaderRoomName,
                R.id.textViewNextLineFirst,
                R.id.textViewNextLineSecond,
                R.id.textViewNextLineThird,
                R.id.textViewNoPlanning,
                R.id.textViewStatusEnd,
                R.id.textViewStatusName,
                R.id.textViewStatusOrganizer,
                R.id.textViewStatusStart,
                R.id.viewStatusLogged
        };
        for (int requiredViewId : requiredViewIds) {
            if (ViewBindings.findChildViewById(rootView, requiredViewId) == null) {
                // getResourceName gives the full "package:type/name" form, so the message names
                // the exact missing id.
                final String resourceName = rootView.getResources().getResourceName(requiredViewId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        // The root of activity_main must be a CoordinatorLayout, or this cast throws
        // ClassCastException.
        final CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;
        views = new MainViewHolder(rootLayout,
                (Button) ViewBindings.findChildViewById(rootView, R.id.buttonStatusConfirm),
                (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.constraintLayoutMain),
                (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.constraintLayoutMainActionButtons),
                (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.constraintLayoutNext),
                (FloatingActionButton) ViewBindings.findChildViewById(rootView, R.id.floatingActionButtonExtend),
                (FloatingActionButton) ViewBindings.findChildViewById(rootView, R.id.floatingActionButtonFinish),
                (Guideline) ViewBindings.findChildViewById(rootView, R.id.guidelineVertical),
                (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_view_next_cancel),
                (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_view_next_confirm),
                (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageViewQrCode),
                (AutofitTextView) ViewBindings.findChildViewById(rootView, R.id.textViewHeaderRoomName));
        // All findViewById calls below depend on this content view being set first.
        setContentView(rootLayout);

        // OnMeetingCancelListener reaches the timeline and scroll helpers through this reference.
        activityInstance = this;
        // onDestroy sets it to null and onPause builds a new one in that case, so pause code never
        // sees a null handler.
        kioskHandler = new KioskHandler(this);
        confirmTimeoutHandler = new ConfirmTimeoutNextHandler();
        final DevicePolicyManager devicePolicy = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        final ComponentName name = new ComponentName(this, Meeting4DisplayAdmin.class);

        // When the admin component is not active, the system screen that asks to add it is opened
        // on every onCreate until the user accepts. With no DevicePolicyManager, the request is
        // skipped.
        if (devicePolicy != null && !devicePolicy.isAdminActive(name)) {
            final Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, name);
            startActivity(intent);
        }

        KioskUtil.enforceForeground(this);

        // The header must be a TouchableConstraintLayout for this assignment; its touches go to a
        // HeaderTouchListener bound to this activity.
        final TouchableConstraintLayout constraintLayoutHead = findViewById(R.id.constraintLayoutHeader);
        constraintLayoutHead.setOnTouchListener(new HeaderTouchListener(this));

        statusNameView = findViewById(R.id.textViewStatusName);
        statusOrganizerView = findViewById(R.id.textViewStatusOrganizer);
        statusStartView = findViewById(R.id.textViewStatusStart);
        statusEndView = findViewById(R.id.textViewStatusEnd);
        nextLineFirstView = findViewById(R.id.textViewNextLineFirst);
        nextLineSecondView = findViewById(R.id.textViewNextLineSecond);
        nextLineThirdView = findViewById(R.id.textViewNextLineThird);
        noPlanningView = findViewById(R.id.textViewNoPlanning);
        currentTimeView = findViewById(R.id.ViewStatusCurrentTime);
        elapsedTimeView = findViewById(R.id.ViewStatusElapsedTime);
        currentArrowView = findViewById(R.id.imageViewArrowCurrent);
        footerCalendarLayout = findViewById(R.id.constraintLayoutFooterCalendar);
        footerLeftLayout = findViewById(R.id.constraintLayoutFooterLeft);
        footerQrCodeLayout = findViewById(R.id.constraintLayoutFooterQrCode);
        footerRightLayout = findViewById(R.id.constraintLayoutFooterRight);

        // Buttons
        views.finishButton.setOnClickListener(new ButtonClickListener(this, 1));
        // The extend and confirm buttons use ButtonClickListener2 with 0 and 1, finish uses
        // ButtonClickListener with 1, and the next-cancel image uses ClickListener with 1.
        views.extendButton.setOnClickListener(new ButtonClickListener2(this, 0));
        views.cancelButton.setOnClickListener(new ClickListener(this, 1));
        // The listener is attached only if the current-meeting confirm handler exists at creation
        // time; a handler that appears later leaves this button without a listener.
        if (currentMeeting.getConfirmCurrentTimeoutHandler() != null) {
            views.confirmStatusButton.setOnClickListener(new ButtonClickListener(this, 2));
        }
        views.confirmButton.setOnClickListener(new ButtonClickListener2(this, 1));

        // All three view models use the same factory and are scoped to this activity, so they
        // outlive configuration changes.
        roomViewModel = ViewModelProviders.of(this, viewModelFactory).get(RoomViewModel.class);
        securityViewModel = ViewModelProviders.of(this, viewModelFactory).get(SecurityViewModel.class);
        deviceViewModel = ViewModelProviders.of(this, viewModelFactory).get(MeetingListByDayViewModel.class);

        // The room LiveData and the meetings list further down share MainActivityObserver, told
        // apart by the argument 0 or 1.
        roomViewModel.getRoom().observe(this, new MainActivityObserver(this, 0));
        // Each hash stream gets its own observer, with the arguments 1 and 3.
        securityViewModel.adminPasswordHash.observe(this, new SecurityObserver(1, this));
        securityViewModel.pinCodeHash.observe(this, new CallbackDispatcher(3, this));

        // The constructor builds the timeline and registers its listeners.
        timelineHelper = new TimelineComponent(this, preferences);

        // Registered after timelineHelper exists.
        deviceViewModel.getMeetingsList().observe(this, new MainActivityObserver(this, 1));

        // Boxed Boolean flag on the shared kiosk helper, set on every creation.
        kioskUtil.homeCheckCache = Boolean.TRUE;

        // The inactivity timeout comes from the "timeout" preference in seconds, 30 if unset.
        inactivityManager.initTimeout(preferences.getInt("timeout", 30));
        meetingRepository.setOnNetworkResponseListener(networkListener);

        // Session progress
        final ProgressBar progressBar = findViewById(R.id.progressBarStatusLogged);
        // Both views must exist, as the required-id check above already ensured.
        final ImageView viewStatusLogged = findViewById(R.id.viewStatusLogged);

        final Session sessionViewModel = wakeLockManager;
        // The LiveData is created lazily on the Session object, so observe never gets a null
        // stream, and a later activity instance keeps using the same stream.
        if (sessionViewModel.loginState == null) {
            sessionViewModel.loginState = new MutableLiveData<>();
        }
        sessionViewModel.loginState.observe(this, new SessionLoginObserver(viewStatusLogged, progressBar));

        // The progress bar and the logged-in icon each get a click listener (ClickListener 0 and
        // ButtonClickListener 0).
        progressBar.setOnClickListener(new ClickListener(this, 0));
        viewStatusLogged.setOnClickListener(new ButtonClickListener(this, 0));

        // The bar's maximum is the timeout in milliseconds: the default 30 gives 30000, a stored
        // 45 gives 45000.
        progressBar.setMax(preferences.getInt("timeout", 30) * 1000);

        final Session progressViewModel = wakeLockManager;
        if (progressViewModel.progress == null) {
            progressViewModel.progress = new MutableLiveData<>();
        }
        // CallbackDispatcher with argument 2 is bound to the progress bar itself, not to the
        // activity.
        progressViewModel.progress.observe(this, new CallbackDispatcher(2, progressBar));

        // Observe meetings data
        meetingObserver = new NfcHelper(findViewById(R.id.main_activity_coordinatorLayout), meetingRepository);

        Log.d("MainActivity", "onCreate create observer NfcId");
        // The "onCreate" string is passed along to the observer with argument 1.
        intentHandler.getNfcIdStream().observe(this, new ObserverCallback(this, 1, "onCreate"));

        // Build.DISPLAY is upper-cased with Locale.ROOT so the match does not depend on the device
        // language. Any exception from the lamp helper's constructor is printed and startup
        // continues.
        if (Build.DISPLAY.toUpperCase(Locale.ROOT).contains("PRODVX")) {
            try {
                new LampsUtil();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Register broadcast received from Update service
        final IntentFilter filter = new IntentFilter();
        // Every action sent by actionBroadcast must be listed here, or MessageReceiver never sees
        // it.
        filter.addAction("com.almevel.meeting4display.MainActivity.ACTION_UPDATE");
        filter.addAction("com.almevel.meeting4display.MainActivity.ACTION_REFRESH_TOKEN");
        filter.addAction("com.almevel.meeting4display.MainActivity.ACTION_CLEAN_IMAGES_CACHE");
        filter.addAction("com.almevel.meeting4display.MainActivity.ACTION_UPDATE_CREDENTIALS_AND_ROOM_NAME");
        filter.addAction("com.almevel.meeting4display.MainActivity.ACTION_CANCEL");
        filter.addAction("com.almevel.meeting4display.MainActivity.ACTION_CONFIRM");
        filter.addAction("com.almevel.meeting4display.MainActivity.ACTION_ERROR");
        filter.addAction("com.almevel.meeting4display.MainActivity.ACTION_CREATED");
        filter.addAction("com.almevel.meeting4display.MainActivity.EMAIL_SENT");
        filter.addAction("com.almevel.meeting4display.MainActivity.ACTION_REFRESH_CONFIG");
        ContextCompat.registerReceiver(this, messageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The minute tick can only be received by a receiver registered at run time, which is why
        // it is registered here and not in the manifest.
        final IntentFilter timeTickFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, timeTickFilter);

        calendarHelper = new CancellableContinuationHelper();

        // Add buttons: replace any previous fragment with the same tag
        final ActionButtonsFragment buttonsFragment = actionButtonsFragment = new ActionButtonsFragment();
        // The action buttons container is filled here; its fragment is later used by all three
        // button setters and by the visibility refresh on resume.
        int fragmentId = ActionButtonsFragment.INDEX;
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the old "actionButtons" fragment;
        // removing it first keeps a single copy in the container.
        final Fragment previousFragment = fragmentManager.findFragmentByTag("actionButtons");
        if (previousFragment != null) {
            final FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
            removeTransaction.remove(previousFragment);
            removeTransaction.commit();
        }
        final FragmentTransaction addTransaction = fragmentManager.beginTransaction();
        addTransaction.add(R.id.constraintLayoutMainActionButtons, buttonsFragment, "actionButtons");
        // FragmentTransaction.addToBackStack: a transaction that disallows the back stack throws
        // instead of being added.
        addTransaction.addToBackStack(null);
        // commit() does not allow state loss, so this throws if the state has already been saved.
        addTransaction.commit();

        // Sent after both receivers are registered, so MessageReceiver gets this first token
        // refresh request.
        actionBroadcast(-1, this, "com.almevel.meeting4display.MainActivity.ACTION_REFRESH_TOKEN");

        logger.d("MainActivity", "onCreate ends");
    }

    /**
     * On resume.
     */
    @Override
    public final void onResume() {
        // super.onResume runs before the add-on start; a failing add-on init only logs an error
        // and the resume continues.
        super.onResume();
        try {
            Log.d("CommonTools", "initAddon AddonManager init");
            AddonManager.getInstance(this).init();
        } catch (Exception e) {
            Log.e("CommonTools", "initAddon AddonManager exception : " + e.getMessage());
        }

        // Runs before isResumed is set and does nothing while the screen is off.
        updateCredentialsAndRoomName();

        isResumed = true;

        logger.d("MainActivity", "onResume starts");

        // Both services are started on every resume; UpdateService is started again at the end of
        // the method through its companion.
        CommonTools.startServiceCompat(getApplicationContext(), new Intent(
                getApplicationContext(), UpdateService.class));
        CommonTools
                .startServiceCompat(getApplicationContext(), new Intent(getApplicationContext(),
                        AlarmService.class));
        sessionManager.loadPreferences();

        final Context context = getApplicationContext();
        // The two pending intents are rebuilt on each resume; FLAG_UPDATE_CURRENT keeps the same
        // identity and replaces their extras.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmService.class);
        // 1 asks AlarmService to turn the screen on; the off intent below carries 2.
        intent.putExtra("screenStateRequest", 1);
        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) {
            // From Android O on, a background-started service must be a foreground service, so the
            // alarm uses getForegroundService there; FLAG_IMMUTABLE keeps the intent from being
            // changed by whoever fires it.
            screenOnAlarmIntent = PendingIntent.getForegroundService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            screenOnAlarmIntent = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        intent = new Intent(context, AlarmService.class);
        intent.putExtra("screenStateRequest", 2);
        if (sdkInt >= Build.VERSION_CODES.O) {
            screenOffAlarmIntent = PendingIntent.getForegroundService(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            screenOffAlarmIntent = PendingIntent.getService(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Set TRUE here and back to FALSE in onPause.
        kioskUtil.homeCheckResult = Boolean.TRUE;

        // kiosk: stop check
        final KioskHandler kiosk = kioskHandler;
        // Cancels any pending check message (what = 1) that onPause posted, so a quick pause and
        // resume does not run it.
        Log.d("KioskHandler", "stopCheck kiosk");
        if (kiosk.activityReference != null) {
            kiosk.removeMessages(1);
        }

        final String webServicesUrl = preferences.getString("webServicesUrl", "");
        // The check runs on a worker thread. An empty string is passed when no URL is stored, and
        // the result is handled back on the main thread in onPostExecute.
        new WebServicesCheckTask().execute(webServicesUrl);

        // display chooser launcher if needed
        if (!KioskUtil.isDefaultLauncher(getApplicationContext())) {
            Log.d("MainActivity", "onResume resetPreferredLauncherAndOpenChooser");
            KioskUtil.resetPreferredLauncher(getApplicationContext());
        } else {
            // Blocks status bar
            final KioskUtil kioskHelper = kioskUtil;
            // The kiosk helper keeps a reference to this activity.
            kioskHelper.activity = this;
            Log.d("KioskUtil", "createStatusBarView starts");
            boolean created;
            try {
                Log.d("KioskUtil", "createStatusBarView go try-catch");
                final int statusBarHeight = KioskUtil.getStatusBarHeight(getApplicationContext());
                Log.d("KioskUtil", "createStatusBarView statusBarHeight = " + statusBarHeight);
                final ViewManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                // Any earlier overlay is removed first, so repeated resumes never stack overlays.
                // A failure to remove it is logged and the reference is dropped anyway.
                if (kioskHelper.overlay != null && windowManager != null) {
                    try {
                        windowManager.removeView(kioskHelper.overlay);
                    } catch (Exception e) {
                        Log.e("KioskUtil", "createStatusBarView remove exception : " + e.getMessage());
                    }
                    kioskHelper.overlay = null;
                }
                final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // From Android O on, third-party overlays must use TYPE_APPLICATION_OVERLAY; older
                // versions use the system-error type. Without overlay permission addView throws,
                // the catch below logs it, and created becomes false.
                if (sdkInt >= Build.VERSION_CODES.O) {
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY; // application overlay
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR; // system error
                }
                params.gravity = Gravity.TOP; // top
                // Not focusable, so key events still reach this activity. Not touch modal, so
                // touches outside the view pass through. The view covers only a strip as tall as
                // the status bar, at the top of the screen.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN; // not focusable, not touch modal, layout in screen
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = statusBarHeight;
                params.format = PixelFormat.TRANSPARENT; // transparent
                final KioskUtil.InterceptingViewGroup statusBarView = kioskHelper.overlay = new KioskUtil.InterceptingViewGroup(this);
                if (windowManager != null) {
                    // With no window manager the overlay is kept on the helper but never attached,
                    // and created is still reported as true.
                    windowManager.addView(statusBarView, params);
                }
                created = true;
            } catch (Exception e) {
                Log.e("KioskUtil", "createStatusBarView exception : " + e.getMessage());
                created = false;
            }
            Log.d("KioskUtil", "createStatusBarView ends, result = " + created);

            Log.d("MainActivity", "onResume call hideNavigationBar");
            final Window window = getWindow();
            Log.d("LookAndVisibilityHelper",
                    "LookAndVisibilityHelper::hideNavigationBar [NAVIGATION_BAR] delayMillis=100");
            final View decorView = window.getDecorView();
            // The flags hide the navigation and status bars and lay the content out full screen.
            // IMMERSIVE (not sticky) lets the bars return after a swipe, and they are applied
            // after a 100 ms delay on a new handler.
            new Handler().postDelayed(new SystemUiRunnable(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE, 1, decorView), 100);
            // Each system UI visibility change goes to SystemUiListener bound to this activity.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiListener(this));
        }

        // The screen stays on unless the "daydream" preference is true.
        final View coordinatorView = findViewById(R.id.main_activity_coordinatorLayout);
        if (coordinatorView != null) {
            coordinatorView.setKeepScreenOn(!preferences.getBoolean("daydream", false));
        }

        // CAUTION : always disable alarms before enabling it back
        logger.log("MainActivity", "INFO", "disableScreenAlarm cancel all screen alarms");
        // Rebuilding the pending intents above keeps them equal to the ones armed earlier, so
        // these cancels remove the alarms set on the previous resume.
        this.alarmManager.cancel(screenOnAlarmIntent);
        this.alarmManager.cancel(screenOffAlarmIntent);

        enableScreenAlarm();

        // logo
        final boolean isAppLogoHidden = preferences
                .getBoolean("hideAppLogo", false);
        // The app logo is made INVISIBLE, not GONE, so hiding it leaves the header layout
        // unchanged.
        if (isAppLogoHidden) {
            Log.d("MainActivity", "showOrHideMeetLogo LOGO INVISIBLE");
            findViewById(R.id.imageViewLogoBolivar)
                    .setVisibility(View.INVISIBLE);
        } else {
            Log.d("MainActivity", "showOrHideMeetLogo LOGO VISIBLE");
            findViewById(R.id.imageViewLogoBolivar).setVisibility(View.VISIBLE);
        }

        // Both images are reloaded from disk on every resume, so a file added while paused shows
        // up here.
        displayEnterpriseLogo();

        updateQrCode();

        // Confirm and Timeout
        inactivityManager.enableTimer(this);

        // The fragment applies its own visibility rules; the online state it keeps is cleared on
        // each pause.
        actionButtonsFragment.manageVisibilityMainActionButtons();

        intentHandler.init(this);

        int updateServiceId = UpdateService.ID;
        // Each resume ends with a full data update request.
        UpdateService.Companion.start(getApplicationContext());

        logger.d("MainActivity", "onResume ends");
    }

    /**
     * On pause.
     */
    @Override
    public final void onPause() {
        // Starts with the platform's onPause; isResumed is cleared right after, so ACTION_ERROR
        // broadcasts arriving from now on are ignored.
        super.onPause();

        logger.d("MainActivity", "onPause starts");

        isResumed = false;

        kioskUtil.homeCheckResult = Boolean.FALSE;

        // Read once and reused by the power-saving check below.
        boolean isScreenOn = CommonTools.isScreenOn2(getApplicationContext());

        // Only with the screen on are the handler callbacks cleared, including the delayed
        // screen-alarm check posted by enableScreenAlarm, and the kiosk check started.
        if (isScreenOn) {
            logger.log("MainActivity", "INFO", "onPause removing all screen alarms");
            handler.removeCallbacksAndMessages(null);

            if (kioskHandler == null) { // onDestroy sets kioskHandler to null
                kioskHandler = new KioskHandler(this);
            }

            // The check message (what = 1) is sent only while this app is the default home;
            // onResume removes it again if it has not run yet.
            if (KioskUtil.isDefaultLauncher(getApplicationContext())) {
                // start check
                final KioskHandler kiosk = kioskHandler;
                Log.d("KioskHandler", "startCheck kiosk");
                final Message message = Message.obtain();
                message.what = 1;
                if (kiosk.activityReference != null) {
                    kiosk.sendMessage(message);
                }
            }
        }

        // Screen on/off scheduling applies only when power saving is enabled.
        if (preferences.getBoolean("powerSaving", false)) {

            final LocalTime offSettingTime = ScreenOnPreference.getScreenOffTime(preferences);
            final LocalTime onSettingTime = ScreenOnPreference.getScreenOnTime(preferences);

            AbstractPartial checker = new LocalTime();

            // True only when the current time lies strictly between the on and off times of the
            // same day. Example: on 07:00, off 20:00, pausing at 12:00 with the screen off asks
            // AlarmService to turn it back on; at exactly 07:00 nothing is asked.
            if (checker.isAfter(onSettingTime) && checker.isBefore(offSettingTime)) {
                if (!isScreenOn) {

                    logger.d("MainActivity", "onPause calling AlarmService to turn screen on");
                    Intent intent = new Intent(getApplicationContext(), AlarmService.class);
                    intent.putExtra("screenStateRequest", 1);
                    CommonTools.startServiceCompat(getApplicationContext(), intent);
                }
            }
        }

        // The inactivity timer, the tag reader and the session are all stopped on every pause,
        // whatever the screen state.
        inactivityManager.disableTimer(this);

        intentHandler.close();

        wakeLockManager.logout();

        // Clearing the kept online state lifts the guard at the top of the three button setters,
        // so they can apply visibility again after the next resume.
        actionButtonsFragment.setCachedOnline(null);

        // The setCachedOnline(null) call above must come before the next resume's
        // manageVisibilityMainActionButtons for the setters to act again.
        logger.d("MainActivity", "onPause ends");
    }

    // -----------------------------------------------------------------------------------------
    //    WEBSERVICE MANAGEMENT
    // -----------------------------------------------------------------------------------------

    /**
     * AsyncTask to check web services
     */
    @SuppressLint("StaticFieldLeak")
    public final class WebServicesCheckTask extends AsyncTask<String, Void, NetworkHelper.ConnectionStatus> {
        /**
         * Compile-time constant, which is allowed in this inner class.
         */
        public static final int TASK_ID = 0;

        /**
         * Expects exactly one argument, the URL; param[0] is read outside the try. It starts from
         * NOT_CONNECTED, so no network or any exception during the check is reported as not
         * connected.
         */
        @Override
        public final NetworkHelper.ConnectionStatus doInBackground(String... param) {
            final Context context = getApplicationContext();
            final String url = param[0];

            NetworkHelper.ConnectionStatus connectionStatus = NetworkHelper.ConnectionStatus.NOT_CONNECTED;
            try {
                final boolean isNetworkConnected = NetworkHelper.isNetworkConnected(context);
                if (isNetworkConnected) {
                    connectionStatus = NetworkHelper.checkWebServices(url);
                } else {
                    Log.d("NetworkHelper", "CheckWebServices not connected");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return connectionStatus;
        }

        /**
         * Runs on the main thread. NOT_CONNECTED and NO_WEB_SERVICES each show a snackbar; every
         * other status shows nothing.
         */
        @Override
        public final void onPostExecute(NetworkHelper.ConnectionStatus status) {
            Log.d("MainActivity", "checkWebServicesAvailability onPostExecute result = " + status);

            if (status == NetworkHelper.ConnectionStatus.NOT_CONNECTED) {
                SnackbarHelper.SnackbarDisplay.INSTANCE.showResource(findViewById(R.id.main_activity_coordinatorLayout), 3,
                        R.string.snack_bar_error_not_connected);
            } else if (status == NetworkHelper.ConnectionStatus.NO_WEB_SERVICES) {
                final View view = findViewById(R.id.main_activity_coordinatorLayout);
                final CharSequence charSequence = view.getResources().getText(R.string.snack_bar_error_url);
                // buildSnackbar builds the snackbar without showing it; the action and its colour
                // are set on it next.
                SnackbarHelper.SnackbarDisplay.INSTANCE.buildSnackbar(view, 3, charSequence);

                // The settings action reuses SettingsActionCallback with the argument 3 and this
                // activity.
                final SettingsActionCallback snackbarCallback = new SettingsActionCallback(3, MainActivity.this);

                // action text color
                final Snackbar bottomBar = SnackbarHelper.mSnackBar;
                // This relies on SnackbarHelper.mSnackBar having just been set by buildSnackbar() above.
                final int actionColor = ContextCompat.getColor(bottomBar.getContext(), R.color.myColorElephantDark);
                bottomBar.setActionTextColor(actionColor);

                // settings action
                final Snackbar snackbar = SnackbarHelper.mSnackBar;
                final CharSequence actionText = snackbar.getContext().getText(R.string.snack_bar_app_settings);
                snackbar.setAction(actionText, snackbarCallback);
                // Called last, after the action colour and the settings action are set on the same
                // snackbar.
                SnackbarHelper.SnackbarDisplay.INSTANCE.updateSnackbarQueue();
            }
        }
    }

    /**
     * Used to get the result from the list of available rooms.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, the room list, is handled. A result of 200 or 0 (RESULT_CANCELED)
        // is ignored; any other value, for example 404, goes to ErrorResultListener.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            Log.d("MainActivity", "onActivityResult resultCode = " + resultCode + " = LIST_AVAILABLE_ROOMS_REQUEST");
            if (resultCode != 200 && resultCode != 0) {

                ErrorResultListener errorResultListener = new ErrorResultListener(getApplicationContext());
                errorResultListener.onErrorResult(resultCode);
            }
        }
    }

    /**
     * On destroy.
     */
    @Override
    public final void onDestroy() {
        // The whole teardown runs inside one try: if the first unregister throws, the rest of the
        // block is skipped and the exception is only printed.
        super.onDestroy();

        logger.d("MainActivity", "onDestroy starts");

        try {
            unregisterReceiver(messageReceiver);
            unregisterReceiver(timeTickReceiver);

            // onPause builds a new KioskHandler when it finds this null.
            kioskHandler = null;

            // The overlay is removed only if this activity created it, so an overlay made by
            // another activity instance through the same kioskUtil is left in place.
            if (kioskUtil.overlay != null && kioskUtil.overlay.getContext() == this) {
                final ViewManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                final KioskUtil.InterceptingViewGroup overlay = kioskUtil.overlay;
                // The reference is cleared before removeView, so it is dropped even if removal
                // throws.
                kioskUtil.overlay = null;
                if (windowManager != null) {
                    windowManager.removeView(overlay);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HID: key events go to the tag reader.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event goes to the tag reader and true is returned for all of them, so the
        // default key handling (volume keys, for example) never runs here.
        intentHandler.onKeyDown(event);
        return true;
    }

    /**
     * HID: new intents go to the tag reader.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        // Each new intent delivered to this activity is handed to the tag reader after the
        // platform handling.
        super.onNewIntent(intent);
        Log.d("MainActivity", "onNewIntent");
        intentHandler.handleIntent(intent);
    }

    /**
     * Restarts the inactivity timer on each touch, then consumes nothing.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first so views still get the event. Only ACTION_DOWN resets the timer, so a
        // drag counts once; the first finger's down matches, while later fingers' pointer-down
        // actions carry other values. The method returns false whether or not a view used the
        // event.
        super.dispatchTouchEvent(ev);

        final int action = ev.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            Log.d("MainActivity", "dispatchTouchEvent");
            inactivityManager.resetTimer();
        }
        return false;
    }

    /**
     * Action broadcast.
     *
     * @param errorCode broadcast error code. Pass -1 for none.
     * @param context   the context
     * @param actionId  the action id
     */
    public static void actionBroadcast(int errorCode, Context context, String actionId) {

        // With a null context nothing is sent and an error is logged. The intent carries only the
        // action, plus "error_code" when errorCode is not -1; for example actionBroadcast(401,
        // ctx, ACTION_ERROR) puts 401, and a receiver reading the extra without it gets its own
        // default.
        if (context != null) {
            Log.d("MainActivity", "actionBroadcast to MessageReceiver " + actionId);

            Intent broadcastIntent = new Intent(actionId);
            if (errorCode != -1) {
                Log.d("MainActivity", "actionBroadcast to MessageReceiver errorCode:" + errorCode);
                broadcastIntent.putExtra("error_code", errorCode);
            }

            context.sendBroadcast(broadcastIntent);

        } else {
            Log.e("MainActivity", "actionBroadcast to MessageReceiver " + actionId + " context is null");
        }
    }

    /**
     * Receiver for the actions broadcast to this activity.
     */
    public final class MessageReceiver extends BroadcastReceiver {

        /**
         * On receive.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A broadcast without an action fails here with NullPointerException.
            final String action = intent.getAction();
            Objects.requireNonNull(action);
            final int stringResId;

            // The first four cases act and return. The four message cases only choose a string and
            // fall through to the snackbar at the end. ACTION_ERROR and ACTION_REFRESH_CONFIG
            // return on their own, and unknown actions are ignored.
            switch (action) {
                case "com.almevel.meeting4display.MainActivity.ACTION_UPDATE":
                    Log.d("MainActivity", "MessageReceiver onReceive Wakeup ACTION_UPDATE");
                    updateUI();
                    return;

                case "com.almevel.meeting4display.MainActivity.ACTION_UPDATE_CREDENTIALS_AND_ROOM_NAME":
                    Log.d("MainActivity", "MessageReceiver onReceive Wakeup ACTION_UPDATE_CREDENTIALS_AND_ROOM_NAME");
                    updateCredentialsAndRoomName();
                    return;

                case "com.almevel.meeting4display.MainActivity.ACTION_REFRESH_TOKEN":
                    Log.d("MainActivity", "MessageReceiver onReceive Wakeup ACTION_REFRESH_TOKEN");
                    // The receiver already runs on the main thread; posting moves the refresh to
                    // after onReceive has returned.
                    new Handler(Looper.getMainLooper()).post(new ActivityRunnable(14, MainActivity.this));
                    return;

                case "com.almevel.meeting4display.MainActivity.ACTION_CLEAN_IMAGES_CACHE":
                    Log.d("MainActivity", "MessageReceiver onReceive Wakeup ACTION_CLEAN_IMAGES_CACHE");
                    // The cache is cleared before updateUI, so the redraw loads the logo and QR
                    // code from disk again instead of from memory.
                    cleanImagesCache();
                    updateUI();
                    return;

                case "com.almevel.meeting4display.MainActivity.EMAIL_SENT":
                    Log.d("MainActivity", "MessageReceiver onReceive ACTION_EMAIL_SENT");
                    stringResId = R.string.concierge_email_send_success;
                    break;

                case "com.almevel.meeting4display.MainActivity.ACTION_CANCEL":
                    Log.d("MainActivity", "MessageReceiver onReceive ACTION_CANCEL");
                    stringResId = R.string.text_view_status_confirm_cancel_success;
                    break;

                case "com.almevel.meeting4display.MainActivity.ACTION_CONFIRM":
                    Log.d("MainActivity", "MessageReceiver onReceive ACTION_CONFIRM");
                    stringResId = R.string.text_view_status_confirm_success;
                    break;

                case "com.almevel.meeting4display.MainActivity.ACTION_CREATED":
                    Log.d("MainActivity", "MessageReceiver onReceive ACTION_CREATED");
                    stringResId = R.string.dialog_meeting_success;
                    break;

                case "com.almevel.meeting4display.MainActivity.ACTION_ERROR":
                    Log.d("MainActivity", "MessageReceiver onReceive ACTION_ERROR");
                    try {
                        // getExtras() is null when the intent has no extras at all. When extras
                        // exist but lack "error_code", 0 is used.
                        if (intent.getExtras() != null) { // Put it in a safe check
                            int errorCode = intent.getExtras().getInt("error_code", 0);
                            // The error message is shown only while the activity is resumed.
                            if (isResumed) {
                                Log.d("MainActivity", "MessageReceiver onReceiveError " + errorCode);
                                ApiResponseHelper.Companion.displayErrorMessage(errorCode, findViewById(R.id.main_activity_coordinatorLayout));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;

                case "com.almevel.meeting4display.MainActivity.ACTION_REFRESH_CONFIG":
                    Log.d("MainActivity", "MessageReceiver onReceive ACTION_REFRESH_CONFIG");

                    sessionManager.loadPreferences();

                    // true only asks for the buttons; each setter still applies its preference
                    // checks and the offline guard.
                    Boolean activated = true;

                    // local
                    setButtonsStatusActivated(activated);
                    setButtonNextCancelActivated(activated);
                    setButtonNextConfirmActivated(activated);

                    actionButtonsFragment.manageVisibilityMainActionButtons();

                    logger.log("MainActivity", "INFO", "disableScreenAlarm cancel all screen alarms");

                    // As in onResume, both alarms are cancelled before enableScreenAlarm re-arms
                    // them, so changed on/off times replace the old ones.
                    alarmManager.cancel(screenOnAlarmIntent);
                    alarmManager.cancel(screenOffAlarmIntent);

                    enableScreenAlarm();

                    return;

                default:
                    return;
            }

            // Reached only by the EMAIL_SENT, ACTION_CANCEL, ACTION_CONFIRM and ACTION_CREATED
            // cases, which are the only ones that set stringResId.
            final String message = getString(stringResId);
            SnackbarHelper.SnackbarDisplay.INSTANCE.showMessage(findViewById(R.id.main_activity_coordinatorLayout), 1, message);
        }

        /**
         * Only a file that still exists has its memory-cache entry invalidated; a deleted image is
         * handled by the exists() checks in the display methods.
         */
        private void cleanImagesCache() {
            Log.d("MainActivity", "cleanImagesCache");
            File imageFile;
            imageFile = new File(logoPngFilePath);
            if (imageFile.exists()) {
                cleanPicassoImageCache(logoPngFilePath);
            }
            imageFile = new File(qrCodePngFilePath);
            if (imageFile.exists()) {
                cleanPicassoImageCache(qrCodePngFilePath);
            }
        }

        /**
         * Picasso keys its memory cache on the file's URI, so invalidating the file makes the next
         * load read the new bytes. Any failure is only printed.
         */
        public final void cleanPicassoImageCache(String imageFilePath) {
            try {
                Log.d("MainActivity", "cleanPicassoImagecache file :" + imageFilePath + " exists, cleaning cache");
                Picasso.get().invalidate(new File(imageFilePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Listener for the cancellation of the next meeting.
     */
    public final class OnMeetingCancelListener extends OnMeetingApiResponseListener {

        /**
         * The context is passed straight to the base listener.
         */
        public OnMeetingCancelListener(Context context) {
            super(context);
        }

        /**
         * On failure the next meeting's id is removed from cancelledMeetingIds, so its cancel
         * button can be enabled again. With no nextMeetingEntity, the exception is caught and
         * logged, and the timeline reset and refresh are skipped.
         */
        @Override
        public final void onErrorResult(int errorCode) {
            super.onErrorResult(errorCode);
            Log.d("MainActivity", "OnMeetingCancelListener onErrorResult cancelMeeting");
            try {
                cancelledMeetingIds.remove(nextMeetingEntity.getId());
                activityInstance.timelineHelper.scrollToCurrentTime();
                activityInstance.resetScrollPositions();
                activityInstance.timelineHelper.clearSelection();
                int updateServiceId = UpdateService.ID;
                UpdateService.Companion.start(getApplicationContext());
            } catch (Exception e) {
                Log.e("MainActivity",
                        "OnMeetingCancelListener onErrorResult cancelMeeting Exception " + e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * On success the id stays in cancelledMeetingIds until a different next meeting is shown.
         * ACTION_CANCEL then shows the success snackbar through MessageReceiver.
         */
        @Override
        public final void onSuccessResult(ApiResponseDto response) {
            Log.d("MainActivity", "OnMeetingCancelListener onSuccessResult cancelMeeting");
            activityInstance.timelineHelper.scrollToCurrentTime();
            activityInstance.resetScrollPositions();
            activityInstance.timelineHelper.clearSelection();
            int updateServiceId = UpdateService.ID;
            UpdateService.Companion.start(getApplicationContext());
            actionBroadcast(-1, getApplicationContext(),
                    "com.almevel.meeting4display.MainActivity.ACTION_CANCEL");
        }
    }

    /**
     * Adds nothing to the base listener, and being static it holds no reference to the activity;
     * onActivityResult builds it with the application context.
     */
    public static final class ErrorResultListener extends OnMeetingApiResponseListener {
        public ErrorResultListener(Context context) {
            super(context);
        }
    }

    // -----------------------------------------------------------------------------------------
    //    UI
    // -----------------------------------------------------------------------------------------

    /**
     * Updates the current and next meeting areas and the timeline.
     */
    public final void updateUI() {

        // With the screen off nothing is updated, including the LEDs and the timeline.
        if (CommonTools.isScreenOn2(getApplicationContext())) {
            Log.d("MainActivity", "updateUI updating Current and Next meetings");

            // This call runs before isFreeStatus is recomputed, so it sees the previous free
            // state; the call at the end of the checkAuth branch repeats it with the fresh value.
            updateNextMeetingTitle(nextMeeting.getEntity());

            isFreeStatus = currentMeeting.getMeeting() == null;

            //update top margin of textViewStatusName depending on free status
            int topRes = isFreeStatus ? R.dimen.dim_margin_top_status_free_status : R.dimen.dim_margin_top_status_status;
            // The name view's parent must give FrameLayout.LayoutParams, or this cast throws. The
            // free layout and the busy layout use different top margins.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) statusNameView.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(topRes);
            statusNameView.setLayoutParams(params);

            // Checked again after the next-area update; the LED-off branch runs only if the screen
            // turned off in between.
            final boolean isScreenOn = CommonTools.isScreenOn2(getApplicationContext());
            if (isScreenOn) {
                updateCurrentMeetingData(this);
            } else {
                // turn light off
                LedScreenHelper.turnLightOff();
            }

            final MeetingEntity next = nextMeeting.getEntity();
            Log.d("MainActivity", "checkAuthAndUpdateNextMeeting " + checkAuth);
            // This branch runs when authError is true (the token could not be obtained). It
            // replaces the next area with the authentication-error text and hides the
            // next-meeting buttons.
            if (checkAuth) {
                // In the error case the next buttons are hidden and the three next lines show the
                // error, a credential hint and an empty line.
                if (authError) {

                    Boolean enabled = false;
                    // hide cancel and confirm buttons
                    setButtonNextCancelActivated(enabled);

                    // local
                    setButtonNextConfirmActivated(enabled);

                    noPlanningView.setVisibility(View.INVISIBLE);
                    final String noMeetingText = getString(R.string.text_view_next_authentication_error);
                    nextLineFirstView.setText(noMeetingText);
                    final String companyIdentifier = preferences.getString("companyIdentifier", "");
                    final String connectionPassword = preferences.getString("connectionPassword", "");

                    // Both credentials empty gives the "credential needed" hint; any non-empty
                    // one, for example a company id with no password, gives the "credential error"
                    // text.
                    if (companyIdentifier.isEmpty() && connectionPassword.isEmpty()) {
                        nextLineSecondView.setText(getString(R.string.text_view_next_credential_needed));
                    } else {
                        nextLineSecondView.setText(getString(R.string.text_view_next_credential_error));
                    }
                    nextLineThirdView.setText("");
                } else {
                    updateNextMeetingTitle(next);
                }
            }

            // Logo and QR code are reloaded on every update, so changed files or the QR preference
            // take effect within a minute.
            displayEnterpriseLogo();
            updateQrCode();

            // The timeline is reloaded only while the inactivity countdown is not running, so a
            // day the user is looking at is not replaced.
            if (Boolean.FALSE.equals(inactivityManager.isRunning())) {
                Log.d("MainActivity", "updateUI updating timeline with todayMeetings");
                // todayMeetings may still be null here.
                timelineHelper.reloadDay(todayMeetings);
                timelineHelper.scrollToCurrentTime();
            }
        }
    }

    /**
     * Update Current meeting data
     */
    private void updateCurrentMeetingData(Context context) {

        // Three outcomes: free with a next meeting close (orange), free (green) and busy (red).
        // Each sets the LEDs through the first available controller and picks the colour pair used
        // for the header at the end.
        final PhilipsLedHelper.InstanceHolder philipsCompanion = PhilipsLedHelper.Companion;
        final QbicLedController.Companion qbicLedCompanion = QbicLedController.Companion;
        final IAdea.Companion ledBulbCompanion = IAdea.Companion;

        int colorRes;
        int darkColorRes;

        if (isFreeStatus) {

            // Free, but the next meeting starts within the intermediate-colour window.
            if (isIntermediateColorActive()) {
                Log.d("MainActivity", "updateCurrentMeetingData no current meeting but next one incomming");
                // Hides the slot times, progress bar and organizer, and hides the status action
                // buttons.
                setCurrentMeetingVisibility(false);

                // local
                setButtonsStatusActivated(false);

                LedScreenHelper.logDeviceInfo("setOrangeLight");

                // Controller order: the bulb helper if available, then the second controller if
                // available, then LedScreenHelper.ledController, then the last helper's instance.
                // The async calls run off the main thread, so the UI update does not wait for the
                // lamp.
                if (IAdea.Companion.isAvailable()) {
                    final IAdea ledBulbHelper = ledBulbCompanion.getInstance();
                    AsyncKt.doAsync(ledBulbHelper, null, new ChangeColorRequest(ledBulbHelper, "#ff8000"));
                } else if (QbicLedController.Companion.isAvailable()) {
                    final QbicLedController qbicLedController = qbicLedCompanion.getInstance();
                    AsyncKt.doAsync(qbicLedController, null, new SetOrangeColorLambda(qbicLedController));
                } else {
                    final LedHelper ledController = LedScreenHelper.ledController;
                    if (ledController != null) {
                        ledController.setOrangeLight();
                    } else {
                        final PhilipsLedHelper philipsLedHelper = philipsCompanion.getInstance();
                        AsyncKt.doAsync(philipsLedHelper, null, new PhilipsOrangeLedAction(philipsLedHelper));
                    }
                }

                // The colour pair is applied at the end of the method, only when it differs from
                // the clock's current colour.
                colorRes = R.color.myColorOrange;
                darkColorRes = R.color.myColorDarkOrange;

            } else {
                // Free with no close next meeting: green.
                Log.d("MainActivity", "updateCurrentMeetingData no current meeting");
                setCurrentMeetingVisibility(false);

                // local
                Boolean enabled = false;
                // hide cancel and confirm buttons
                setButtonsStatusActivated(enabled);

                LedScreenHelper.logDeviceInfo("setGreenLight");
                if (IAdea.Companion.isAvailable()) {
                    final IAdea ledBulbHelper = ledBulbCompanion.getInstance();
                    AsyncKt.doAsync(ledBulbHelper, null, new ChangeColorRequest(ledBulbHelper, "#00ff00"));
                } else if (QbicLedController.Companion.isAvailable()) {
                    final QbicLedController qbicLedController = qbicLedCompanion.getInstance();
                    AsyncKt.doAsync(qbicLedController, null, new SetGreenColorLambda(qbicLedController));
                } else {
                    final LedHelper ledController = LedScreenHelper.ledController;
                    if (ledController != null) {
                        ledController.setGreenLight();
                    } else {
                        final PhilipsLedHelper philipsLedHelper = philipsCompanion.getInstance();
                        AsyncKt.doAsync(philipsLedHelper, null, new SetGreenPhilipsAction(philipsLedHelper));
                    }
                }
                colorRes = R.color.myColorGreen;
                darkColorRes = R.color.myColorDarkGreen;
            }

        } else {
            // A current meeting exists: show its slot and progress and offer the status buttons.
            Log.d("MainActivity", "updateCurrentMeetingData has current meeting");
            setCurrentMeetingVisibility(true);

            // local
            Boolean enabled = true;
            setButtonsStatusActivated(enabled);

            // Status topic
            final boolean hideSubject = preferences.getBoolean("subjectHidden", false);
            // With subjectHidden set, the private-meeting text is used whatever the subject.
            String statusName;
            String organizerName;
            if (hideSubject) {
                statusName = context.getResources().getString(R.string.text_view_next_private_meeting);
            } else {
                // A null meeting or a null or empty subject counts as empty. An empty subject
                // shows the "booked" text for a normal meeting and the private text for a private
                // one.
                boolean isObjectEmpty = currentMeeting.getMeeting() == null || currentMeeting.getMeeting().getSubject() == null || currentMeeting.getMeeting().getSubject().isEmpty();
                Log.d("MainActivity", "setCurrentMeeting current MeetingEntity changed to :" + currentMeeting.getMeeting());
                MeetingEntity meeting = currentMeeting.getMeeting();
                if (!isObjectEmpty) {
                    statusName = meeting.getSubject();
                } else {
                    if (!meeting.isPrivate()) {
                        statusName = context.getResources().getString(R.string.dialog_meeting_booked);
                    } else {
                        statusName = context.getResources().getString(R.string.text_view_next_private_meeting);
                    }
                }

            }
            statusNameView.setText(statusName);

            // Organizer
            if (currentMeeting.getMeeting() != null) {
                // meetOrganizer is preferred and organizerName is the fallback when it is null or
                // empty.
                organizerName = currentMeeting.getMeeting().getMeetOrganizer();
                if (organizerName != null && !organizerName.isEmpty()) {
                    Log.d("MainActivity", "setMeetOrganizer meetOrganizer = " + currentMeeting.getMeeting().getMeetOrganizer());
                    organizerName = currentMeeting.getMeeting().getMeetOrganizer();
                } else {
                    Log.d("MainActivity", "setMeetOrganizer organizerName = " + currentMeeting.getMeeting().getMeetOrganizer());
                    organizerName = currentMeeting.getMeeting().getOrganizerName();
                }

                // Show/hide the organizer if the Meeting is private
                if (organizerName != null && !organizerName.isEmpty()) {
                    // For a private meeting with organizerHidden set the line is blanked; in every
                    // other case a non-empty name is wrapped in the "booked by" label.
                    if (currentMeeting.getMeeting() != null && currentMeeting.getMeeting().isPrivate()) {
                        boolean organizerHidden = preferences.getBoolean("organizerHidden", false);
                        if (!organizerHidden) {
                            organizerName = context.getResources().getString(R.string.text_view_next_booked_by_label, organizerName);
                        } else {
                            organizerName = "";
                        }

                    } else {
                        organizerName = context.getResources().getString(R.string.text_view_next_booked_by_label, organizerName);
                    }
                } else {
                    organizerName = "";
                }
            } else {
                organizerName = "";
            }

            statusOrganizerView.setText(organizerName);

            // Start of the displayed slot: beginning of the day or meeting start
            Calendar startDateCal = Calendar.getInstance();
            // Today at 00:00:00 (milliseconds are kept). A meeting that started today moves the
            // start to its own start; one that started yesterday is shown from midnight. Example:
            // 09:00 to 10:30 shows 09:00.
            startDateCal.set(Calendar.HOUR_OF_DAY, 0);
            startDateCal.set(Calendar.MINUTE, 0);
            startDateCal.set(Calendar.SECOND, 0);

            if (currentMeeting.getMeeting() != null) {
                Log.d("MainActivity", "getMeetingStartDate currentMeeting : " + currentMeeting.getMeeting().getStart() + " today start : " + startDateCal.getTime());
                if (currentMeeting.getMeeting().getStart().after(startDateCal.getTime())) {
                    startDateCal.setTime(currentMeeting.getMeeting().getStart());
                }
            }
            final String startDate = DateUtils.formatDateTime(this, startDateCal.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME);
            statusStartView.setText(startDate);

            // End of the displayed slot: end of the day or meeting end
            Calendar endDateCal = Calendar.getInstance();
            // Today at 23:59:59. A meeting ending later, such as tomorrow, is clipped to that; one
            // ending today shows its own end.
            endDateCal.set(Calendar.HOUR_OF_DAY, 23);
            endDateCal.set(Calendar.MINUTE, 59);
            endDateCal.set(Calendar.SECOND, 59);

            if (currentMeeting.getMeeting() != null) {
                Log.d("MainActivity", "getMeetingEndDate currentMeeting : " + currentMeeting.getMeeting().getEnd() + " today end : " + endDateCal.getTime());
                if (currentMeeting.getMeeting().getEnd().before(endDateCal.getTime())) {
                    endDateCal.setTime(currentMeeting.getMeeting().getEnd());
                }
            }
            final String endDate = DateUtils.formatDateTime(this, endDateCal.getTime().getTime(), DateUtils.FORMAT_SHOW_TIME);
            statusEndView.setText(endDate);

            // getWidth() is 0 until the track has been laid out.
            int maxW = currentTimeView.getWidth();
            long tslot = endDateCal.getTime().getTime() - startDateCal.getTime().getTime();
            long delta = Calendar.getInstance().getTime().getTime() - startDateCal.getTime().getTime();
            // Elapsed share of the track width, computed in long so large widths and slots cannot
            // overflow an int. Example: maxW 600, slot 90 min (5,400,000 ms), 30 min passed
            // (1,800,000 ms) gives 600 × 1,800,000 / 5,400,000 = 200 px. Equal start and end make
            // tslot 0 and the division throws ArithmeticException.
            long elapsed = (long) maxW * delta / tslot;

            int value = (int) elapsed;

            Log.d("MainActivity", "updateCurrentMeetingData current MeetingEntity maxW= " + maxW + " elapsed = " + elapsed + "/" + value + " slot=" + tslot + " delta=" + delta);
            // A zero result, as before the first layout, becomes 1 px so the bar always has a
            // positive width.
            if (value == 0) {
                value = 1; // empty
            }

            // The width is written into the existing layout params, which take effect at the next
            // layout pass.
            elapsedTimeView.getLayoutParams().width = value;

            // Busy: red on the first available controller, in the same order as the free branches.
            LedScreenHelper.logDeviceInfo("setRedLight");
            if (IAdea.Companion.isAvailable()) {
                final IAdea ledBulbHelper = ledBulbCompanion.getInstance();
                AsyncKt.doAsync(ledBulbHelper, null, new ChangeColorRequest(ledBulbHelper, "#ff0000"));
            } else if (QbicLedController.Companion.isAvailable()) {
                final QbicLedController qbicLedController = qbicLedCompanion.getInstance();
                AsyncKt.doAsync(qbicLedController, null, new SetRedColorLambda(qbicLedController));
            } else {
                final LedHelper ledController = LedScreenHelper.ledController;
                if (ledController != null) {
                    ledController.setRedLight();
                } else {
                    final PhilipsLedHelper philipsLedHelper = philipsCompanion.getInstance();
                    AsyncKt.doAsync(philipsLedHelper, null, new SetRedPhilipsAction(philipsLedHelper));
                }
            }

            colorRes = R.color.myColorRed;
            darkColorRes = R.color.myColorDarkRed;
        }

        // The clock's colour stands for the current state; the header, status panel and elapsed
        // bar are recoloured only when it differs, so unchanged ticks do no view work.
        final int currentColor = ContextCompat.getColor(context, colorRes);
        if (((TextView) findViewById(R.id.textClockHeaderCurrentTime)).getTextColors().getDefaultColor()
                != currentColor) {
            final TextView clock = findViewById(R.id.textClockHeaderCurrentTime);
            clock.setTextColor(currentColor);
            final TextView roomNameView = findViewById(R.id.textViewHeaderRoomName);
            roomNameView.setTextColor(currentColor);
            final View constraintLayoutStatus = findViewById(R.id.constraintLayoutStatus);
            constraintLayoutStatus.setBackgroundColor(currentColor);

            final View viewStatusElapsedTime = findViewById(R.id.ViewStatusElapsedTime);
            // The elapsed bar gets the darker shade of the same colour.
            viewStatusElapsedTime.setBackgroundColor(ContextCompat.getColor(context, darkColorRes));
        }
    }

    /**
     * Off unless "displayIntermediateColor" is set. With N =
     * "displayIntermediateColorBeforeMeeting" (15 by default), it is true when the next meeting
     * starts before now + N minutes. Example: at 09:50 with N = 15 the cutoff is 10:05, so 10:00
     * qualifies and 10:10 does not; a next meeting whose start has already passed also qualifies.
     */
    public final boolean isIntermediateColorActive() {
        boolean ret = false;
        final boolean enabled = preferences.getBoolean("displayIntermediateColor", false);
        if (enabled) {
            final int minutesBeforeMeeting = preferences.getInt("displayIntermediateColorBeforeMeeting", 15);
            DateTime clockForMeetingInterval = new DateTime().plusMinutes(minutesBeforeMeeting);
            Date meetingsIntervalClockTime = new Date(clockForMeetingInterval.getMillis());

            if ((nextMeeting.getMeeting() != null) && (nextMeeting.getMeeting().getStart().before(meetingsIntervalClockTime))) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Does nothing while checkAuth is false. With a next meeting it shows its details (unless the
     * timeline has a selection), updates both next buttons, drives the next-meeting confirmation
     * countdown and, when the room is free, writes the "next meeting" line in the status name.
     * Without one it clears the next area.
     */
    public final void updateNextMeetingTitle(MeetingEntity next) {

        if (checkAuth) {
            String textToDisplay;

            if (next != null) {

                // A meeting selected on the timeline keeps its details; the next meeting replaces
                // them only when nothing is selected.
                if (!timelineHelper.hasSelectedMeeting) {
                    Log.d("MainActivity", "updateNextMeetingTitle call showNextOrDetailsMeeting");
                    showNextOrDetailsMeeting(next);
                }

                // Enables the two next-meeting buttons; each setter still applies its own rules.
                Boolean activated = true;
                // confirm button
                setButtonNextConfirmActivated(activated);

                // cancel button
                setButtonNextCancelActivated(activated);

                // start or stop the confirmation countdown of the next meeting
                final ConfirmTimeoutNextHandler timeoutHandler = confirmTimeoutHandler;
                // The countdown has three states: 3 when the meeting is already confirmed and no
                // request is in progress, 2 while a countdown runs, and 1 when confirmation is
                // turned off. The preference is read through the handler's own preferences.
                if (timeoutHandler.preferences.getBoolean("confirmMeeting", false)) {
                    if (next.isConfirmed() && !timeoutHandler.confirmInProgress) {
                        Log.d("ConfirmTimeoutHandler",
                                "ConfirmTimeoutHandler::startTimer confirmed set " + ArgumentChecks.stateName(3) + " isConfirmed="
                                        + next.isConfirmed() + " isWSProgress=" + timeoutHandler.confirmInProgress + " ID=" + next.getSubject());
                        timeoutHandler.buttonState = 3;
                    } else if (timeoutHandler.pendingMeeting != null && next.getId().equals(timeoutHandler.pendingMeeting.getId())) {
                        Log.d("ConfirmTimeoutHandler",
                                "ConfirmTimeoutHandler::startTimer already running: " + next.getSubject()
                                        + " isConfirmed=" + next.isConfirmed() + " isWSProgress=" + timeoutHandler.confirmInProgress + " ID="
                                        + next.getSubject());
                    } else if (!timeoutHandler.needToStartCountDownNow(next)) {
                        Log.d("ConfirmTimeoutHandler",
                                "ConfirmTimeoutHandler::startTimer NO need to start countDown Now meeting for "
                                        + next.getSubject());
                        timeoutHandler.stopTimer();
                    } else {
                        Log.d("ConfirmTimeoutHandler",
                                "ConfirmTimeoutHandler::startTimer mMeeting not already set " + ArgumentChecks.stateName(2)
                                        + " isConfirmed=" + next.isConfirmed() + " isWSProgress=" + timeoutHandler.confirmInProgress + " ID="
                                        + next.getSubject());
                        timeoutHandler.buttonState = 2;
                        // initTimeout may leave confirmTimer null; then no countdown starts and
                        // pendingMeeting is not set.
                        timeoutHandler.initTimeout();
                        if (timeoutHandler.confirmTimer != null) {
                            Log.d("ConfirmTimeoutHandler",
                                    "ConfirmTimeoutHandler::startTimer for object: " + next.getSubject());
                            // pendingMeeting is set before the timer starts, so the next update
                            // takes the "already running" branch.
                            timeoutHandler.pendingMeeting = next;
                            timeoutHandler.confirmTimer.start();
                            Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::startTimer mConfirmCountDownTimer mButtonNextConfirm isWebservicesConfirmationInProgress = false");
                            timeoutHandler.confirmInProgress = Boolean.FALSE;
                        }
                    }
                } else {
                    Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::startTimer no confirm  set ".concat(ArgumentChecks.stateName(1)));
                    // Confirmation off: pending meeting cleared and any timer cancelled and
                    // dropped.
                    timeoutHandler.buttonState = 1;
                    timeoutHandler.pendingMeeting = null;
                    final CountDownTimer countDownTimer = timeoutHandler.confirmTimer;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        timeoutHandler.confirmTimer = null;
                        Log.d("ConfirmTimeoutHandler", "ConfirmTimeoutHandler::startTimer STOP mButtonNextConfirm isWebservicesConfirmationInProgress = false");
                        timeoutHandler.confirmInProgress = Boolean.FALSE;
                    }
                }

                Log.d("MainActivity", "updateNextMeetingTitle call updateNextMeetingTitleWithNext");

                // These values pick the top line below: tomorrow and the day after are measured
                // from the start of today.
                final long nextStart = next.getStart().getTime();
                Calendar tomorrow = CancellableContinuationHelper.getTodayStart();
                tomorrow.add(Calendar.DAY_OF_YEAR, 1);
                Calendar tomorrowToTomorrow = CancellableContinuationHelper.getTodayStart();
                tomorrowToTomorrow.add(Calendar.DAY_OF_YEAR, 2);
                final String startTime = DateUtils.formatDateTime(this, nextStart, DateUtils.FORMAT_SHOW_TIME);

                final int displayIntermediateColorBeforeMeetingInterval = preferences.getInt("displayIntermediateColorBeforeMeeting", 15);
                final boolean enabled = preferences.getBoolean("displayIntermediateColor", false);
                DateTime clockForMeetingInterval = new DateTime().plusMinutes(displayIntermediateColorBeforeMeetingInterval);
                Date meetingsIntervalClockTime = new Date(clockForMeetingInterval.getMillis());
                Date dateNow = new Date(new DateTime().getMillis());
                long diffMsec = next.getStart().getTime() - dateNow.getTime();
                // toMinutes truncates toward zero and 1 is added. Example: 4 min 30 s ahead gives
                // 4 + 1 = 5, 30 s ahead gives 1 (singular text), a meeting that started 2 min ago
                // gives -2 + 1 = -1, which also takes the singular branch.
                int intervalMin = (int) TimeUnit.MILLISECONDS.toMinutes(diffMsec) + 1;

                Log.d("MainActivity", "updateNextMeetingTitleWithNext" + "interval = " + intervalMin);

                // while a meeting is running, only the next area is refreshed, not the top line
                if (next.getStart().before(meetingsIntervalClockTime) && intervalMin <= 1 && enabled) {
                    Log.d("MainActivity", "updateNextMeetingTitleWithNext call updateNextMeetingTitleTodayNextIncoming");
                    if (isFreeStatus) {
                        textToDisplay = getResources().getString(R.string.text_view_status_name_next_meeting_incoming);
                        statusNameView.setText(textToDisplay);
                    }
                } else if (next.getStart().before(meetingsIntervalClockTime) && intervalMin > 1 && enabled) {
                    Log.d("MainActivity", "updateNextMeetingTitleWithNext call updateNextMeetingTitleTodayNextIncomingPlural with interval = " + intervalMin);
                    if (isFreeStatus) {
                        textToDisplay = String.format(getResources().getString(R.string.text_view_status_name_next_meeting_incoming_plural), intervalMin);
                        statusNameView.setText(textToDisplay);
                    }
                } else if (tomorrow.getTimeInMillis() > nextStart) {
                    Log.d("MainActivity", "updateNextMeetingTitleWithNext call updateNextMeetingTitleTodayNext with startTime = " + startTime);
                    if (isFreeStatus) {
                        textToDisplay = getResources().getString(R.string.text_view_status_name_next_meeting) + " " + startTime;
                        statusNameView.setText(textToDisplay);
                    }
                } else if (tomorrowToTomorrow.getTimeInMillis() > nextStart) {
                    Log.d("MainActivity", "updateNextMeetingTitleWithNext call updateNextMeetingTitleTomorrowNext with startTime = " + startTime);
                    if (isFreeStatus) {
                        // The tomorrow label is formatted with an empty argument, lower-cased, and
                        // followed by the start time.
                        String tomorrowText = getResources().getString(R.string.text_view_next_tomorrow_label, "").toLowerCase();
                        textToDisplay = getResources().getString(R.string.text_view_status_name_next_meeting) + " " + tomorrowText + startTime;
                        statusNameView.setText(textToDisplay);
                    }
                } else {
                    Log.d("MainActivity", "updateNextMeetingTitleWithNext call updateNextMeetingTitleFree");
                    if (isFreeStatus) {
                        textToDisplay = getResources().getString(R.string.text_view_status_name_default);
                        statusNameView.setText(textToDisplay);
                    }
                }

            } else {
                Log.d("MainActivity", "updateNextMeetingTitle call updateNextMeetingTitleNoNext");
                // With nothing selected the next area is reset and nextMeetingEntity cleared, so
                // the cancel and confirm setters hide their buttons, and the countdown stops.
                if (!timelineHelper.hasSelectedMeeting) {

                    noPlanningView.setVisibility(View.VISIBLE);
                    noPlanningView.setText(R.string.text_view_next_booked_by_label_null);
                    nextLineFirstView.setText("");
                    nextLineSecondView.setText("");
                    nextLineThirdView.setText("");
                    // next
                    Boolean enabled = false;
                    // cancel button
                    setButtonNextCancelActivated(enabled);
                    // confirm button
                    setButtonNextConfirmActivated(enabled);
                    nextMeetingEntity = null;

                    confirmTimeoutHandler.stopTimer();
                }

                // The top line is written only while the room is free.
                if (isFreeStatus) {
                    textToDisplay = getResources().getString(R.string.text_view_status_name_default);
                    statusNameView.setText(textToDisplay);
                }
            }
        }
        Log.d("MainActivity", "updateNextMeetingTitle can't change next area, no UI update");
    }

    /**
     * Fills the three next lines from the given meeting and stores it as nextMeetingEntity; a null
     * meeting is only logged and leaves the area as it was.
     */
    public final void showNextOrDetailsMeeting(MeetingEntity meeting) {
        // Update the UI
        Log.d("MainActivity", "showNextOrDetailsMeeting next MeetingEntity Changed for :" + meeting);

        if (meeting != null) {

            // cancelledMeetingIds applies only to the meeting it was filled for; it is cleared
            // once a meeting with another id is shown.
            if (this.nextMeetingEntity != null
                    && !meeting.getId().equals(this.nextMeetingEntity.getId())) {

                cancelledMeetingIds.clear();
            }

            // Stored before the buttons are set, because both setters read nextMeetingEntity.
            this.nextMeetingEntity = meeting;

            Boolean activated = true;
            // cancel button
            setButtonNextCancelActivated(activated);

            // confirm button
            setButtonNextConfirmActivated(activated);

            noPlanningView.setVisibility(View.INVISIBLE);

            final String nextMeetingText;
            // A selected meeting shows its bare subject; the next meeting is wrapped in the "next"
            // label. Both use the private text when the subject must not be shown.
            if (timelineHelper.hasSelectedMeeting) {
                nextMeetingText = isSubjectDisplayable(meeting) ? meeting.getSubject() : getResources().getString(R.string.text_view_next_private_meeting);
            } else {
                nextMeetingText = isSubjectDisplayable(meeting) ? getResources().getString(R.string.text_view_next_label, meeting.getSubject()) : getResources().getString(R.string.text_view_next_label, getResources().getString(R.string.text_view_next_private_meeting));
            }

            nextLineFirstView.setText(nextMeetingText);

            Calendar startDate = Calendar.getInstance();
            startDate.setTime(meeting.getStart());
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(meeting.getEnd());

            // Dates in the device's short date format, used by the multi-day slot text.
            final String startDateDay = android.text.format.DateFormat.getDateFormat(this).format(meeting.getStart().getTime());
            final String endDateDay = android.text.format.DateFormat.getDateFormat(this).format(meeting.getEnd().getTime());
            final String startDateTime = DateUtils.formatDateTime(this, meeting.getStart().getTime(), DateUtils.FORMAT_SHOW_TIME);
            final String endDateTime = DateUtils.formatDateTime(this, meeting.getEnd().getTime(), DateUtils.FORMAT_SHOW_TIME);

            String weekTimeSlotFormatString;

            final Date meetingStart = meeting.getStart();

            // meeting type, from 1 to 6
            final Calendar dayAfterStart = Calendar.getInstance();
            // Today's date moved to the day after the meeting's start, in the start's year; only
            // its day and year are compared below.
            dayAfterStart.set(Calendar.DAY_OF_YEAR, startDate.get(Calendar.DAY_OF_YEAR) + 1);
            dayAfterStart.set(Calendar.YEAR, startDate.get(Calendar.YEAR));
            final boolean endsAtMidnight = endDate.get(Calendar.HOUR_OF_DAY) == 0 && endDate.get(Calendar.MINUTE) == 0
                    && endDate.get(Calendar.SECOND) == 0 && endDate.get(Calendar.MILLISECOND) == 0;
            int meetingType;
            // Type 1: ends exactly at midnight at the end of its start day. Example: Tuesday 14:00
            // to Wednesday 00:00 is shown as Tuesday, 14:00 to 23:59.
            if ((dayAfterStart.get(Calendar.DAY_OF_YEAR) == endDate.get(Calendar.DAY_OF_YEAR)
                    && dayAfterStart.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)) && endsAtMidnight) {
                meetingType = 1;
            } else if (startDate.get(Calendar.DAY_OF_YEAR) != endDate.get(Calendar.DAY_OF_YEAR)
                    || startDate.get(Calendar.YEAR) != endDate.get(Calendar.YEAR)) {
                meetingType = 3;
            } else if (endDate.get(Calendar.DAY_OF_YEAR) < Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                    || endDate.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR)) {
                meetingType = 2;
            } else {
                final Calendar tomorrowStart = CancellableContinuationHelper.getTodayStart();
                tomorrowStart.add(Calendar.DAY_OF_YEAR, 1);
                // Type 4: starts today and shows times only. Type 5: starts tomorrow and gets the
                // tomorrow label. Type 6: later days show the day and the times.
                if (meetingStart.getTime() < tomorrowStart.getTimeInMillis()) {
                    meetingType = 4;
                } else {
                    final Calendar dayAfterTomorrowStart = CancellableContinuationHelper.getTodayStart();
                    meetingType = 6;
                    dayAfterTomorrowStart.add(Calendar.DAY_OF_YEAR, 2);
                    if (meetingStart.getTime() < dayAfterTomorrowStart.getTimeInMillis()) {
                        meetingType = 5;
                    }
                }
            }

            // Types 1 to 6 map to cases 0 to 5; any other value leaves the second line empty.
            switch (meetingType - 1) {
                case 0:
                    Calendar today_end_date_cal = Calendar.getInstance();
                    today_end_date_cal.set(Calendar.HOUR_OF_DAY, 23);
                    today_end_date_cal.set(Calendar.MINUTE, 59);
                    today_end_date_cal.set(Calendar.SECOND, 59);
                    final String today_endDateTime = DateUtils.formatDateTime(this, today_end_date_cal.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME);
                    weekTimeSlotFormatString = getString(R.string.text_meeting_time_slot_date, CancellableContinuationHelper.formatDay(this, startDate), startDateTime, today_endDateTime);
                    break;
                case 1:
                    weekTimeSlotFormatString = getString(R.string.text_meeting_time_slot_date, CancellableContinuationHelper.formatDay(this, startDate), startDateTime, endDateTime);
                    break;
                case 2:
                    weekTimeSlotFormatString = getString(R.string.text_meeting_time_slot_date_date, startDateDay, startDateTime, endDateDay, endDateTime);
                    break;
                case 3:
                    weekTimeSlotFormatString = getString(R.string.text_meeting_time_slot, startDateTime, endDateTime);
                    break;
                case 4:
                    weekTimeSlotFormatString = getString(R.string.text_view_next_tomorrow_label, getString(R.string.text_meeting_time_slot, startDateTime, endDateTime));
                    break;
                case 5:
                    weekTimeSlotFormatString = getString(R.string.text_meeting_time_slot_date, CancellableContinuationHelper.formatDay(this, startDate), startDateTime, endDateTime);
                    break;
                default:
                    weekTimeSlotFormatString = "";
                    break;
            }
            Log.d("MainActivity", "showNextOrDetailsMeetingSecondLine meetingType =  " + meetingType + " - " + weekTimeSlotFormatString);
            nextLineSecondView.setText(weekTimeSlotFormatString);

            // next
            final String nextOrganizerName;
            // The organizer line prefers meetOrganizer and falls back to organizerName; either is
            // wrapped in the "booked by" label.
            if (meeting.getMeetOrganizer() != null && !meeting.getMeetOrganizer().isEmpty()) {
                nextOrganizerName = getResources().getString(R.string.text_view_next_booked_by_label, meeting.getMeetOrganizer());
            } else {
                nextOrganizerName = getResources().getString(R.string.text_view_next_booked_by_label, meeting.getOrganizerName());
            }

            nextLineThirdView.setText(nextOrganizerName);

            // Hide organizer if necessary
            if (meeting.isPrivate()) {
                // Private meetings with organizerHidden set leave the third line empty.
                final boolean isOrganizerHidden = preferences.getBoolean("organizerHidden", false);
                if (isOrganizerHidden) {
                    nextLineThirdView.setText("");
                }
            }
        } else {
            Log.e("MainActivity", "showNextOrDetailsMeeting meeting is null");
        }
    }

    /**
     * All four must hold: subject not null, not empty, meeting not private, and subjectHidden off.
     * Example: a private meeting with a subject still returns false.
     */
    public final boolean isSubjectDisplayable(MeetingEntity meetingEntity) {
        return meetingEntity.getSubject() != null && !meetingEntity.getSubject().equals("") && !meetingEntity.isPrivate() && !preferences.getBoolean("subjectHidden", false);
    }

    /**
     * Opens the concierge screen for this room: its address and the name shown in the header.
     */
    public final Intent getConciergeIntent() {
        // The room address comes from preferences ("" if unset); the name is the text currently in
        // the header view.
        final Intent intent = new Intent(this, ConciergeActivity.class);
        intent.putExtra("currentRoomAddress", preferences.getString("roomAddress", ""));
        intent.putExtra("currentRoomName", views.roomNameView.getText().toString());
        return intent;
    }

    /**
     * Minutes between the end of the current meeting and the start of the next one, 60 by default.
     */
    public final long getMaxExtendTime() {

        // 60 minutes when either meeting is missing. Otherwise the gap from the current end to the
        // next start, in whole minutes: an end at 10:00 and a next start at 10:40 gives 2,400,000
        // ms, so 40; a start at 10:14:59 gives 14, and overlapping meetings give a negative value.
        long maxExtend = 60;

        if (nextMeeting.getEntity() != null && currentMeeting.getMeeting() != null) {

            long diffInMillisec = nextMeeting.getEntity().getStart().getTime() - currentMeeting.getMeeting().getEnd().getTime();

            maxExtend = diffInMillisec / 1000 / 60;
        }

        Log.d("MainActivity", "getMaxExtendTime maxExtend = " + maxExtend);

        return maxExtend;
    }

    /**
     * Sets the extend and finish buttons of the current meeting and the confirm-status button.
     * With activated false, or null, which Boolean.TRUE.equals treats as false, extend and finish
     * are hidden.
     */
    public final void setButtonsStatusActivated(Boolean activated) {

        final ActionButtonsFragment buttonsFragment = actionButtonsFragment;

        // While the fragment shows the device offline, the whole method is skipped and the buttons
        // keep their current state. The two next-meeting setters below use the same guard.
        if (!(buttonsFragment.getCachedOnline() != null && !buttonsFragment.getRefreshEnabled())) {

            Log.d("MainActivity", "setButtonsStatusActivated set to " + activated);

            // Both allowances default to true when unset.
            final boolean extend = preferences.getBoolean("extendCurrentMeetingAllowed", true);
            final boolean free = preferences.getBoolean("freeCurrentMeetingAllowed", true);

            Log.d("MainActivity", "setActionButtonsStatus isExtendAvailable = " + extend + " isFreeAvailable = " + free);

            // The buttons are shown only if activated is TRUE and at least one action is allowed;
            // each one appears only when its own preference allows it.
            if (Boolean.TRUE.equals(activated) && (extend || free)) {

                if (extend) {
                    views.extendButton.show();
                } else {
                    views.extendButton.hide();
                }

                if (free) {
                    views.finishButton.show();
                } else {
                    views.finishButton.hide();
                }

                long maxExtendMinutes = getMaxExtendTime();

                Log.d("MainActivity", "setActionButtonsStatus = " + maxExtendMinutes + " isExtendAvailable = " + extend);

                if (extend) {
                    // Extend stays visible but is disabled below 15 free minutes: with 14 minutes
                    // to the next meeting it is greyed out, with 15 it works.
                    views.extendButton.setEnabled(getMaxExtendTime() >= 15);
                }

                // Finish is disabled while a finish request for this meeting's id is still
                // pending.
                boolean isFinishCallPending = currentMeeting != null && currentMeeting.getMeeting() != null && currentMeeting.getFinishPendingMeetingList().contains(currentMeeting.getMeeting().getId());

                views.finishButton.setEnabled(!isFinishCallPending);
            } else {
                views.extendButton.hide();
                views.finishButton.hide();
            }

            // Decided even when the buttons above are hidden. Visible only while the
            // current-meeting handler is in state 2, the countdown state.
            if (currentMeeting != null && currentMeeting.getConfirmCurrentTimeoutHandler() != null) {

                boolean isTimeoutActivated = currentMeeting.getConfirmCurrentTimeoutHandler().buttonState == 2;

                if (isTimeoutActivated) {
                    views.confirmStatusButton.setVisibility(View.VISIBLE);
                } else {
                    views.confirmStatusButton.setVisibility(View.GONE);
                }
            } else {
                views.confirmStatusButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Visible only if activated is true, cancelling is allowed ("cancelNextMeetingAllowed", true
     * by default), nextMeetingEntity is set and its start is still ahead. A meeting that has
     * already started loses the button.
     */
    public final void setButtonNextCancelActivated(Boolean activated) {

        final ActionButtonsFragment buttonsFragment = actionButtonsFragment;

        if (!(buttonsFragment.getCachedOnline() != null && !buttonsFragment.getRefreshEnabled())) {

            Log.d("MainActivity", "setButtonNextCancelActivated set to " + activated
                    + " allowed = " + preferences.getBoolean("cancelNextMeetingAllowed", true)
                    + " detail = " + (this.nextMeetingEntity != null));

            Date now = Calendar
                    .getInstance()
                    .getTime();
            // activated is unboxed inside the expression, so passing null throws
            // NullPointerException.
            if (Boolean.TRUE.equals(activated && preferences.getBoolean("cancelNextMeetingAllowed", true)
                    && this.nextMeetingEntity != null) && this.nextMeetingEntity.getStart().after(now)) {

                Log.d("MainActivity", "setButtonNextCancelActivated VISIBLE");
                views.cancelButton.setVisibility(View.VISIBLE);
                // Visible but disabled while the meeting's id is in cancelledMeetingIds.
                views.cancelButton.setEnabled(!this.cancelledMeetingIds.contains(this.nextMeetingEntity.getId()));
            } else {
                Log.d("MainActivity", "setButtonNextCancelActivated View.GONE");
                views.cancelButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Visible only if activated is true, "confirmMeeting" is set (false by default),
     * nextMeetingEntity exists and the confirm handler says the countdown is due now. The same
     * null-unboxing rule as the cancel setter applies.
     */
    public final void setButtonNextConfirmActivated(Boolean activated) {

        final ActionButtonsFragment buttonsFragment = actionButtonsFragment;

        if (!(buttonsFragment.getCachedOnline() != null && !buttonsFragment.getRefreshEnabled())) {

            Log.d("MainActivity", "setButtonNextConfirmActivated mButtonNextConfirm set to " + activated
                    + " allowed = " + preferences.getBoolean("confirmMeeting", false)
                    + " detail = " + (this.nextMeetingEntity != null) + " needToStartCountDownNow = " + confirmTimeoutHandler.needToStartCountDownNow(this.nextMeetingEntity));

            if (Boolean.TRUE.equals(activated && preferences.getBoolean("confirmMeeting", false)
                    && this.nextMeetingEntity != null) && confirmTimeoutHandler.needToStartCountDownNow(this.nextMeetingEntity)) {

                Log.d("MainActivity", "setButtonNextConfirmActivated VISIBLE");
                views.confirmButton.setVisibility(View.VISIBLE);
            } else {
                Log.d("MainActivity", "setButtonNextConfirmActivated GONE");
                views.confirmButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the current meeting time slot, organizer and progress views.
     */
    public final void setCurrentMeetingVisibility(boolean show) {

        // INVISIBLE keeps the views' space, so the layout does not shift between the free and busy
        // states.
        int visibility = show ? View.VISIBLE : View.INVISIBLE;

        statusStartView.setVisibility(visibility);
        statusEndView.setVisibility(visibility);
        currentTimeView.setVisibility(visibility);
        elapsedTimeView.setVisibility(visibility);
        statusOrganizerView.setVisibility(visibility);
        currentArrowView.setVisibility(visibility);
    }

    /**
     * Asks whether to end the current meeting now; yes frees the room. The dialog is kept in
     * alertDialog.
     */
    public final void createFinishDialog() {
        // Yes finishes the current meeting through the repository; No only dismisses. The dialog's
        // dismissal goes to DismissListener with 1.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.text_view_status_menu_free)
                .setMessage(R.string.text_view_status_dialog_free)
                .setPositiveButton(R.string.dialog_yes, (dialog, option) -> currentMeeting.finishMeeting(this, meetingRepository))
                .setNegativeButton(R.string.dialog_no, null)
                .setIcon(R.drawable.ic_dialog_cancel)
                .create();
        alertDialog.setOnDismissListener(new DismissListener(1, this));
        Log.d("MainActivity", "createFinishDialog show()");
        alertDialog.show();
    }

    /**
     * Horizontal scrolls go back to the start, so long names are read from their beginning after a
     * cancel.
     */
    public final void resetScrollPositions() {
        findViewById(R.id.scrollViewStatusName).setScrollX(0);
        findViewById(R.id.scrollViewAuthor).setScrollX(0);
        findViewById(R.id.scrollViewObject).setScrollX(0);
        findViewById(R.id.scrollViewNextAuthor).setScrollX(0);
    }

    /**
     * Schedules the screen on and off alarms when power saving is enabled.
     */
    public final void enableScreenAlarm() {

        // Does nothing unless power saving is on. Each alarm is set for today at its hour and
        // minute with seconds at 0, or a day later if that moment has passed.
        if (preferences.getBoolean("powerSaving", false)) {
            final LocalTime screenOffTime = ScreenOnPreference.getScreenOffTime(preferences);
            final LocalTime screenOnTime = ScreenOnPreference.getScreenOnTime(preferences);

            final int screenOnHourOfDay = screenOnTime.getHourOfDay();
            final int screenOnMinuteOfDay = screenOnTime.getMinuteOfHour();
            final int screenOffHourOfDay = screenOffTime.getHourOfDay();
            final int screenOffMinuteOfDay = screenOffTime.getMinuteOfHour();

            final long now = Calendar.getInstance().getTimeInMillis();

            final Calendar screenOnTimeCalendar = Calendar.getInstance();
            screenOnTimeCalendar.set(Calendar.HOUR_OF_DAY, screenOnHourOfDay);
            screenOnTimeCalendar.set(Calendar.MINUTE, screenOnMinuteOfDay);
            screenOnTimeCalendar.set(Calendar.SECOND, 0);
            screenOnTimeCalendar.set(Calendar.MILLISECOND, 0);
            // One day plus 1 ms: 86,400,001. Example: at 21:00 with on 07:00 and off 20:00, both
            // times have passed, so the alarms fall tomorrow at 07:00:00.001 and 20:00:00.001.
            final long diff = 24 * 60 * 60 * 1000L + 1;
            if (screenOnTimeCalendar.getTimeInMillis() <= now) {
                screenOnTimeCalendar
                        .setTimeInMillis(screenOnTimeCalendar.getTimeInMillis() + diff);
            }

            final Calendar screenOffTimeCalendar = Calendar.getInstance();
            screenOffTimeCalendar.set(Calendar.HOUR_OF_DAY, screenOffHourOfDay);
            screenOffTimeCalendar.set(Calendar.MINUTE, screenOffMinuteOfDay);
            screenOffTimeCalendar.set(Calendar.SECOND, 0);
            screenOffTimeCalendar.set(Calendar.MILLISECOND, 0);
            if (screenOffTimeCalendar.getTimeInMillis() <= now) {
                screenOffTimeCalendar
                        .setTimeInMillis(screenOffTimeCalendar.getTimeInMillis() + diff);
            }

            // These are one-shot alarms; from Android M on, the AllowWhileIdle variant also fires
            // in idle mode. Each call re-arms them, so callers cancel first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, screenOnTimeCalendar.getTimeInMillis(), screenOnAlarmIntent);
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, screenOffTimeCalendar.getTimeInMillis(), screenOffAlarmIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, screenOnTimeCalendar.getTimeInMillis(), screenOnAlarmIntent);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, screenOffTimeCalendar.getTimeInMillis(), screenOffAlarmIntent);
            }

            @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            logger.log("MainActivity", "INFO", "enableScreenAlarm set screen on: " + df.format(screenOnTimeCalendar.getTime()));
            logger.log("MainActivity", "INFO", "enableScreenAlarm set screen off: " + df.format(screenOffTimeCalendar.getTime()));

            // The check runs 20 s later on handler; a pause with the screen on before then removes
            // it.
            final long screenAlarmCheckDelay = 20 * 1000L;
            handler.postDelayed(new ScreenAlarmRunnable(this, screenOnTime, screenOffTime, "setScreenAlarm", 1), screenAlarmCheckDelay);

        }
    }

    /**
     * The QR code is shown only when the file exists and "displayQrCode" is on. Showing it gives
     * the QR block the extended size and moves the other footers aside; hiding it uses the compact
     * size. The footers' parents must give ConstraintLayout params.
     */
    public final void updateQrCode() {

        Log.d("MainActivity", "displayQrCode PATHS : qrCodePngFilePath = " + qrCodePngFilePath);

        File qrCodePngFile = new File(qrCodePngFilePath);
        boolean qrCodePngFileExists = qrCodePngFile.exists();
        Log.d("MainActivity", "displayQrCode EXISTS : qrCodePngFileExists = " + qrCodePngFileExists);

        if (qrCodePngFileExists && preferences.getBoolean("displayQrCode", false)) {

            File file = new File(qrCodePngFilePath);

            // set dimensions
            float dimension = getResources().getDimension(R.dimen.dim_elements_extended);
            int dimensionInt = (int) dimension;
            float dimensionHalf = getResources().getDimension(R.dimen.dim_elements_low);
            int dimensionHalfInt = (int) dimensionHalf;
            ViewGroup.MarginLayoutParams qrCodeLayoutParams = (ConstraintLayout.LayoutParams) footerQrCodeLayout.getLayoutParams();
            qrCodeLayoutParams.width = dimensionInt;
            qrCodeLayoutParams.height = dimensionInt;
            footerQrCodeLayout.setLayoutParams(qrCodeLayoutParams);

            ViewGroup.MarginLayoutParams calendarLayoutParams = (ConstraintLayout.LayoutParams) footerCalendarLayout.getLayoutParams();
            calendarLayoutParams.setMarginStart(dimensionInt);
            calendarLayoutParams.setMarginEnd(dimensionInt);
            footerCalendarLayout.setLayoutParams(calendarLayoutParams);

            ViewGroup.MarginLayoutParams leftLayoutParams = (ConstraintLayout.LayoutParams) footerLeftLayout.getLayoutParams();
            leftLayoutParams.setMarginStart(dimensionInt);
            footerLeftLayout.setLayoutParams(leftLayoutParams);

            ViewGroup.MarginLayoutParams rightLayoutParams = (ConstraintLayout.LayoutParams) footerRightLayout.getLayoutParams();
            // In extended mode the right footer gets the smaller margin; in compact mode it uses
            // the base size like the others.
            rightLayoutParams.setMarginEnd(dimensionHalfInt);
            footerRightLayout.setLayoutParams(rightLayoutParams);

            // load
            Picasso picassoInstance = Picasso.get();

            Uri uri = Uri.fromFile(file);
            RequestCreator picassoRequest = picassoInstance.load(uri);
            // noFade shows the image at once. Picasso keeps it in memory under the file URI until
            // cleanPicassoImageCache invalidates it.
            picassoRequest.noFade();
            picassoRequest.into(views.qrCodeImageView);

            views.qrCodeImageView.setVisibility(View.VISIBLE);
            // Only the shown QR image gets a click listener; the hidden state also turns clicking
            // off.
            views.qrCodeImageView.setOnClickListener(new ClickListener(this, 2));
            // display UI
            Log.d("MainActivity", "showQrCode mQrCodeImageView set to VISIBLE and CLICKABLE");
        } else {

            // compact mode, adjust also others footer modules
            float dimension = getResources().getDimension(R.dimen.dim_elements_base);
            int dimensionInt = (int) dimension;

            ViewGroup.MarginLayoutParams qrCodeLayoutParams = (ConstraintLayout.LayoutParams) footerQrCodeLayout.getLayoutParams();
            qrCodeLayoutParams.width = dimensionInt;
            qrCodeLayoutParams.height = dimensionInt;
            footerQrCodeLayout.setLayoutParams(qrCodeLayoutParams);

            ViewGroup.MarginLayoutParams calendarLayoutParams = (ConstraintLayout.LayoutParams) footerCalendarLayout.getLayoutParams();
            calendarLayoutParams.setMarginStart(dimensionInt);
            calendarLayoutParams.setMarginEnd(dimensionInt);
            footerCalendarLayout.setLayoutParams(calendarLayoutParams);

            ViewGroup.MarginLayoutParams leftLayoutParams = (ConstraintLayout.LayoutParams) footerLeftLayout.getLayoutParams();
            leftLayoutParams.setMarginStart(dimensionInt);
            footerLeftLayout.setLayoutParams(leftLayoutParams);

            ViewGroup.MarginLayoutParams rightLayoutParams = (ConstraintLayout.LayoutParams) footerRightLayout.getLayoutParams();
            rightLayoutParams.setMarginEnd(dimensionInt);
            footerRightLayout.setLayoutParams(rightLayoutParams);

            // The bitmap is cleared so no stale image stays behind the hidden view.
            views.qrCodeImageView.setImageBitmap(null);
            views.qrCodeImageView.setVisibility(View.GONE);
            views.qrCodeImageView.setClickable(false);
            // display UI
            Log.d("MainActivity", "hideQrcode mQrCodeImageView set to GONE and UNCLICKABLE");
        }
    }

    /**
     * Shows the header logo from logoPngFilePath if the file exists, otherwise clears and hides
     * it. A load failure is only printed and leaves the view as it was.
     */
    public final void displayEnterpriseLogo() {

        Log.d("MainActivity", "displayEnterpriseLogoIfExist");
        File imageFile;
        imageFile = new File(logoPngFilePath);
        if (imageFile.exists()) {
            try {
                Log.d("MainActivity", "displayEnterpriseLogoIfExist exists");

                ImageView imageViewHeaderLogoEnterprise = findViewById(R.id.imageViewHeaderLogoEnterprise);

                File logoFile = new File(logoPngFilePath);

                // load
                Picasso picassoInstance = Picasso.get();
                Uri uri = Uri.fromFile(logoFile);
                picassoInstance.load(uri).into(imageViewHeaderLogoEnterprise);

                imageViewHeaderLogoEnterprise.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("MainActivity", "displayEnterpriseLogoIfExist doesn't exists");

            ImageView imageViewHeaderLogoEnterprise = findViewById(R.id.imageViewHeaderLogoEnterprise);
            imageViewHeaderLogoEnterprise.setImageBitmap(null);
            imageViewHeaderLogoEnterprise.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while the screen is off. It registers the repository listener, refreshes both
     * security hashes and the room name, and reloads meetings and the QR code only when a room
     * name changed.
     */
    public final void updateCredentialsAndRoomName() {

        if (CommonTools.isScreenOn2(getApplicationContext())) {
            Log.d("MainActivity", "updateCredentialsAndRoomName starts");
            meetingRepository.register(this.meetingRepositoryListener);

            // refresh the admin password and pin code hashes
            final SecurityViewModel security = securityViewModel;
            Log.d("SecurityViewModel", "[VIEW_MODEL] SecurityViewModel::refreshAdminPasswordHash");
            final MutableLiveData<SharedPreferences> adminPasswordPreferences = security.adminPasswordPreferences;
            // Setting the current value again notifies every observer, so the admin password hash
            // is recomputed from the same preferences.
            adminPasswordPreferences.setValue(adminPasswordPreferences.getValue());
            final SecurityViewModel pinCodeSecurity = securityViewModel;
            Log.d("SecurityViewModel", "[PIN_CODE] SecurityViewModel::refreshPinCodeHash");
            final MutableLiveData<SharedPreferences> pinCodePreferences = pinCodeSecurity.pinCodePreferences;
            // The same re-emit for the PIN code hash.
            pinCodePreferences.setValue(pinCodePreferences.getValue());

            roomViewModel.refreshRoomName();

            final String currentRoomName = preferences.getString("roomName", "");
            final String currentCustomRoomName = preferences.getString("customRoomName", "");

            // Either name differing from the last seen value counts as a change; both are stored
            // before the refresh, so the next call sees them as unchanged.
            if (!lastRoomName.equals(currentRoomName) || !lastCustomRoomName.equals(currentCustomRoomName)) {
                lastRoomName = currentRoomName;
                lastCustomRoomName = currentCustomRoomName;

                Log.d("MainActivity", "updateCredentialsAndRoomName refresh room address");
                deviceViewModel.refreshMeetingsList();

                updateQrCode();

            }
        }

    }
}
