/*
 * Presents a dialog for choosing a room address: a text field pre-filled from the stored
 * "roomAddress", with a drop-down icon that opens a single-choice list of room names. The
 * preference is its own lifecycle owner so it can observe the view model's room list, and the
 * ON_PAUSE, ON_RESUME and ON_DESTROY methods forward those events to its registry. showDialog
 * refreshes the list and replaces the positive button's click handling. A positive close clears
 * the token, persists the typed address and stores the matching room name. Touches and typing
 * reset the shared user-activity timer.
 */
package com.almevel.meeting4display.ui.preference;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.material.textfield.TextInputLayout;
import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.remote.TokenManager;
import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.ui.component.TouchableTextInputEditText;
import com.almevel.meeting4display.ui.viewmodel.RoomListViewModel;

import java.util.ArrayList;

import unnamed.AddressValidator;
import unnamed.DialogClickListener;
import unnamed.DismissListener;
import unnamed.ObserverCallback;
import unnamed.RoomChoiceListener;
import unnamed.RoomTimeoutTimer;

public class RoomDialogPreference extends DialogPreference implements LifecycleOwner, View.OnTouchListener
{
    /**
     * Static, so it holds one reference across all instances; each opening of the room list
     * overwrites it with a newly started thread.
     */
    public static RoomTimeoutTimer activityTimerThread;
    public AlertDialog roomDialog = null;
    /**
     * Both lists stay null until assigned; onTouch then shows an empty list, and saveRoomName
     * skips saving.
     */
    public ArrayList<String> roomAddresses = null;
    public ArrayList<String> roomNames = null;
    public ArrayAdapter<String> roomAdapter = null;
    /**
     * -1 means no row is checked; it is reset to -1 on every bind and passed as the checked item
     * when the room list is built.
     */
    public int selectedRoomIndex;
    /**
     * Set to true after a positive close has persisted the address.
     */
    public Boolean valueChanged = false;
    public final LifecycleRegistry lifecycleRegistry;
    public TouchableTextInputEditText roomAddressInput;
    public TextInputLayout roomAddressLayout;
    public TouchEventHandler userActivityTimer;
    public TokenManager tokenManager;
    public RoomListViewModel roomListViewModel;
    public SharedPreferences sharedPreferences;

    /**
     * Returns the registry created in the constructor, so LiveData observers registered with this
     * owner follow the events forwarded to it.
     */
    @Override
    public final LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    public RoomDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        DaggerMeeting4DisplayComponent appComponent = Meeting4DisplayApp.getComponentGraph();
        roomListViewModel = new RoomListViewModel(appComponent.repositoryProvider.get());
        sharedPreferences = appComponent.sharedPreferencesProvider.get();
        userActivityTimer = appComponent.touchEventHandlerProvider.get();
        tokenManager = appComponent.tokenManagerProvider.get();
        lifecycleRegistry = new LifecycleRegistry(this);
        // ON_START moves the registry to STARTED, the state in which LiveData delivers values, so
        // the room-list observer added in onBindDialogView gets data as soon as it is registered.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onBindDialogView(View v)
    {
        super.onBindDialogView(v);

        Log.d("RoomDialogPreference", "onBindDialogView");

        roomAddressLayout = v.findViewById(R.id.textInputLayout);

        roomAddressInput = v.findViewById(R.id.textInputEditText);

        // The dialog root also uses this listener, so a touch-down anywhere in the dialog resets
        // the idle timer through the ACTION_DOWN branch of onTouch.
        v.setOnTouchListener(this);

        // On clic sur icon drop down affiche les listes des room
        roomAddressInput.setOnTouchListener(this);
        // Empty string when no address was saved, leaving the field blank.
        String address = sharedPreferences.getString("roomAddress", "");
        roomAddressInput.setText(address);
        roomAddressInput.requestFocus();
        roomAddressInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Only clears the error when non-empty text validates; empty or invalid text keeps
                // any error already shown, because this listener never sets one.
                if (s.length() != 0) // Check the textfield for validation
                {
                    AddressValidator validator = new AddressValidator();
                    if (validator.isValid(s.toString()))
                        roomAddressLayout.setError("");
                }
                // Every text change counts as user activity, whether or not it validates.
                userActivityTimer.resetTimer();
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        selectedRoomIndex = -1;

        Log.d("RoomDialogPreference", "onBindDialogView call getRoomsList");
        Log.d("RoomListViewModel", "[VIEW_MODEL] RoomListViewModel::getListRooms");
        // Each bind registers a new ObserverCallback with this preference as lifecycle owner, so
        // delivery follows the registry's state.
        roomListViewModel.getRoomsList().observe(this, new ObserverCallback(this, 2, "onBindDialogView"));
    }

    @Override
    public final void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
        // A cancelled dialog leaves the stored address, token and room name untouched.
        if (positiveResult)
        {
            // The token is cleared on every confirmation, even when the address text is unchanged.
            tokenManager.clearToken();
            valueChanged = true;
            Log.d("RoomDialogPreference", "onDialogClosed text value = "+roomAddressInput.getText().toString());

            // The value is persisted before callChangeListener runs, so the listener's return
            // value cannot block the save.
            persistString(roomAddressInput.getText().toString());
            callChangeListener(roomAddressInput.getText().toString());
            // Must run after the address is read, because the room name is looked up from the same
            // field text.
            saveRoomName();
            Log.d("RoomDialogPreference", "onDialogClosed persist String value = "+ roomAddressInput.getText().toString());
        }
    }

    @Override
    public final void showDialog(Bundle state)
    {
        // super creates and shows the dialog, which is why getDialog is non-null and the positive
        // button exists on the next lines.
        super.showDialog(state);

        // Requests a fresh room list, which reaches the observer registered during binding.
        roomListViewModel.refreshRoomsList();

        final AlertDialog alertDialog = (AlertDialog)getDialog();
        Button validateButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Setting a listener on the button view itself replaces the dialog's default click
        // handling, which would otherwise dismiss it, so DialogClickListener decides what happens.
        validateButton.setOnClickListener(new DialogClickListener(this, 1, alertDialog));
    }

    /**
     * Ouvre la boite de dialogue permettant d'afficher la liste des salles
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Only a finger lift on the address field can open the list; touches on other views fall
        // through to the timer reset below.
        if (event.getAction() == MotionEvent.ACTION_UP && v.getId() == R.id.textInputEditText)
        {
            v.performClick();
            // Index 2 of getCompoundDrawables is the right-hand drawable. For a 600 px wide field
            // with a 48 px icon, the list opens only when the lift is at x of 552 or more.
            Drawable drawableRight = ((EditText) v).getCompoundDrawables()[2];
            if (drawableRight != null && event.getX() >= (v.getWidth() - drawableRight.getBounds().width()))
            {
                AlertDialog.Builder roomsDialogBuilder;

                roomsDialogBuilder = new AlertDialog.Builder(getContext());

                roomsDialogBuilder.setTitle(getContext().getString(R.string.pref_general_room_list_title));


                // Falls back to an empty list while room names have not been loaded.
                roomAdapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_singlechoice, roomNames != null ? roomNames : new ArrayList<String>());

                // RoomChoiceListener receives this preference, and the current selectedRoomIndex
                // is pre-checked.
                roomsDialogBuilder.setSingleChoiceItems(roomAdapter, selectedRoomIndex, new RoomChoiceListener(this));

                roomDialog = roomsDialogBuilder.create();
                roomDialog.setOnDismissListener(new DismissListener(3,this));

                // The address field is disabled while the room list is open.
                roomAddressInput.setEnabled(false);

                roomDialog.show();
                // The list view is only available after show(), so the stored selection is applied
                // to it here.
                roomDialog.getListView().setItemChecked(selectedRoomIndex, true);

                // The shared timer is given a timeout of 120 and restarted, then a new
                // RoomTimeoutTimer thread is started for this preference.
                userActivityTimer.initTimeout(120);
                userActivityTimer.resetTimer();

                activityTimerThread = new RoomTimeoutTimer(this);
                activityTimerThread.start();

                // Consuming the lift keeps the field from handling a tap on the icon as text
                // input.
                return true;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN)
            userActivityTimer.resetTimer();

       // Returning false lets the touched view handle the event normally, such as placing the
       // cursor.
       return false;
    }

    /**
     * Each of these methods forwards its event to this preference's own registry; on ON_DESTROY,
     * LiveData removes observers tied to this owner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy()
    {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause()
    {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume()
    {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }


    /**
     * Sauvegarde dans les shared preferences le nom de la salle sélectionnée
     */
    private void saveRoomName()
    {
        // Guards against lists that were never loaded or a missing field text, logging and
        // returning without writing.
        if (roomAddresses == null || roomNames == null || roomAddressInput.getText() == null)
        {
            Log.w("RoomDialogPreference", "saveRoomName lists or address field are NULL");
            return;
        }

        // Matches the typed address by exact string equality and stores the name at the same
        // index, so the two lists must stay index-aligned. For example, with addresses [a, b],
        // names [Room A, Room B] and text b, the index is 1 and "Room B" is saved.
        int indexRoom = roomAddresses.indexOf(roomAddressInput.getText().toString());

        if (indexRoom == -1)
            Log.w("RoomDialogPreference", "saveRoomName address not found : "+roomAddressInput.getText().toString());
        else
        {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("roomName", roomNames.get(indexRoom));
            // apply writes asynchronously, so a read right after may still see the in-memory value
            // before it reaches disk.
            editor.apply();

            Log.d("RoomDialogPreference", "saveRoomName persistString indexRoom = "+indexRoom);
        }
    }
}
