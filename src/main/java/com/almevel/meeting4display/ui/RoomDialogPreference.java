/*
 * A settings entry whose dialog edits a room address, checked against the platform email pattern,
 * and can fill it from a room list. A LiveData observer set up in onBindDialogView keeps two
 * parallel lists of room addresses and names in step with the view model. Tapping the search icon
 * at the right edge of the field opens a single-choice list of names, and picking one writes its
 * address into the field. showDialog asks for a fresh room list and replaces the positive button
 * so the dialog closes only on a valid address. Closing then saves the address and the name found
 * at the same index.
 */
package com.almevel.meeting4display.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.material.textfield.TextInputLayout;
import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.Resource;
import com.almevel.meeting4display.data.local.entity.RoomEntity;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.ui.component.TouchableTextInputEditText;
import com.almevel.meeting4display.ui.viewmodel.RoomListViewModel;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RoomDialogPreference extends DialogPreference implements View.OnTouchListener , LifecycleOwner {

    private static final String TAG = "RoomDialogPreference";
    /**
     * Index of the chosen room in both lists; -1 means none, which leaves the chooser with nothing
     * checked.
     */
    private int                 mPosition;
    private TextInputLayout     mTextInputLayout;
    private TouchableTextInputEditText mTextInputEditText;
    /**
     * Filled index for index together with mListName, so position i in each belongs to the same
     * room.
     */
    private ArrayList<String>   mListAddress = null;
    private ArrayList<String>   mListName = null;
    /**
     * Built over mListName, which is why the observer clears and refills that list instead of
     * replacing it.
     */
    private ArrayAdapter<String> mArrayAdapter = null;
    private AlertDialog mAlertDialog = null;
    /**
     * Serves as the lifecycle this preference hands to LiveData.observe, since a preference has no
     * lifecycle of its own.
     */
    private final LifecycleRegistry mLifecycleRegistry;
    /**
     * Becomes true after the first positive close and is never set back to false here.
     */
    private Boolean             needCheckConfig = false;


    @Inject
    RoomListViewModel roomListViewModel;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    TouchEventHandler touchEventHandler;
    /**
     * Creates the preference from XML, injects its dependencies and starts its lifecycle.
     *
     * @param context The context this is associated with.
     * @param attrs   The attributes of the XML tag that is inflating the preference.
     */
    public RoomDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run before onBindDialogView, which reads all three injected fields.
        Meeting4DisplayApp.component().inject(this);

        mLifecycleRegistry = new LifecycleRegistry(this);
        // Moving straight to STARTED makes the owner active, so observers added later receive
        // values at once.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public Boolean getNeedCheckConfig() {
        Log.d(TAG,"getNeedCheckConfig "+needCheckConfig);
        return needCheckConfig;
    }

    @Override
    protected void onBindDialogView(@NonNull View view)
    {
        super.onBindDialogView(view);

        Log.d(TAG, "RoomDialogPreference::onBindDialogView");

        mTextInputLayout = view.findViewById(R.id.textInputLayout);
        mTextInputEditText = view.findViewById(R.id.textInputEditText);

        view.setOnTouchListener(this);
        mTextInputEditText.setOnTouchListener(this);

        // Starts from the stored "roomAddress", or an empty field if none is saved.
        mTextInputEditText.setText(sharedPreferences.getString("roomAddress",""));
        mTextInputEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // An empty field clears no error even though isValidEmail accepts it, so a shown
                // error stays until valid text is typed.
                if (charSequence.length() != 0 && isValidEmail(charSequence.toString()))
                {
                    mTextInputLayout.setError("");
                }
                touchEventHandler.resetTimer();

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });

        // Reset on every bind and set again only once a non-empty room list arrives.
        mPosition = -1;
        Log.d(TAG, "RoomDialogPreference::onBindDialogView call getRoomsList() ");
        roomListViewModel.getRoomsList().observe(this, new Observer<Resource<List<RoomEntity>>>()
        {
            @Override
            public void onChanged(@Nullable Resource<List<RoomEntity>> roomEntityList)
            {
                // A null resource, null data or an empty list all fall to the else branch, which
                // empties both lists and hides the search icon.
                if(roomEntityList !=null && roomEntityList.data != null &&  roomEntityList.data.size() != 0)
                {
                    Log.d(TAG, "RoomDialogPreference::onBindDialogView getRoomsList =" + roomEntityList.data.size());

                    if(null == mListAddress)
                    {
                        mListAddress = new ArrayList<>();
                    }
                    else
                    {
                        mListAddress.clear();
                    }
                    if(null == mListName)
                    {
                        mListName = new ArrayList<>();
                    }
                    else
                    {
                        mListName.clear();
                    }
                    for (RoomEntity roomEntity : roomEntityList.data)
                    {
                        mListAddress.add(roomEntity.getAddress());
                        mListName.add(roomEntity.getName());
                    }

                    if(mArrayAdapter != null)
                    {
                        mArrayAdapter.notifyDataSetChanged();
                    }

                    // Redraws the room chooser if one has been opened.
                    if(mAlertDialog != null)
                    {
                        mAlertDialog.getListView().invalidate();
                    }

                    // indexOf gives -1 when the saved address is not in the new list, so nothing
                    // is pre-checked.
                    if(!sharedPreferences.getString("roomAddress","").isEmpty())
                    {
                        mPosition = mListAddress.indexOf(sharedPreferences.getString("roomAddress",""));
                    }
                    Log.d(TAG, "[CONFIGURATION] RoomDialogPreference::onBindDialogView setCompoundDrawablesWithIntrinsicBounds");
                    // The right-hand icon is what onTouch checks before it opens the chooser, so
                    // with no rooms the chooser cannot open.
                    mTextInputEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_menu_search, 0);
                }
                else
                {
                    if(null == mListAddress)
                    {
                        mListAddress = new ArrayList<String>();
                    }
                    else
                    {
                        mListAddress.clear();
                    }
                    if(null == mListName)
                    {
                        mListName    = new ArrayList<String>();
                    }
                    else
                    {
                        mListName.clear();
                    }
                    if(mArrayAdapter != null)
                    {
                        mArrayAdapter.notifyDataSetChanged();
                    }
                    Log.d(TAG, "[CONFIGURATION] RoomDialogPreference::onBindDialogView setCompoundDrawablesWithIntrinsicBounds remove");
                    mTextInputEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }
            }
        });
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);

        // A negative or cancelled close saves nothing.
        if (positiveResult)
        {
            needCheckConfig = true;
            Log.d(TAG,"RoomDialogPreference::onDialogClosed v="+mTextInputEditText.getText().toString());

            // Stores the raw field text under this preference's key before the change listener and
            // roomName are updated.
            persistString(mTextInputEditText.getText().toString());
            callChangeListener(mTextInputEditText.getText().toString());
            saveRoomName();
            Log.d(TAG,"RoomDialogPreference::onDialogClosed [CONFIGURATION]  persistString  value = "+mTextInputEditText.getText().toString());
        }
    }

    /**
     * Looks up the field text in the address list and stores the name at the same index under
     * "roomName". A typed address that is not in the list leaves any earlier roomName unchanged.
     * apply writes the change in the background.
     */
    private void  saveRoomName()
    {
        if(mListAddress !=null && mListName != null && mTextInputEditText.getText() != null)
        {
            final int indexRoom = mListAddress.indexOf(mTextInputEditText.getText().toString());

            if(indexRoom != -1)
            {
                final SharedPreferences.Editor editor =  sharedPreferences.edit();
                editor.putString("roomName", mListName.get(indexRoom));
                editor.apply();

                Log.d(TAG,"RoomDialogPreference::saveRoomName [CONFIGURATION]  persistString  indexRoom = "+indexRoom);
            }
            else
            {
                Log.w(TAG,"RoomDialogPreference::saveRoomName [CONFIGURATION] address not found  "+mTextInputEditText.getText().toString());
            }
        }
        else
        {
            Log.w(TAG,"RoomDialogPreference::saveRoomName [CONFIGURATION] lists are NULL or address field");
        }
    }

    private boolean isValidEmail(String email)
    {
        return email.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    protected void showDialog(Bundle state)
    {
        // The button exists only after the dialog is shown, so the listener has to be replaced
        // after this call.
        super.showDialog(state);

        // Its result arrives through the observer added in onBindDialogView.
        roomListViewModel.refreshRoomsList();

        final AlertDialog d = (AlertDialog) getDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (isValidEmail(mTextInputEditText.getText().toString()))
            {
                d.dismiss();
                // Called directly with true so that a valid positive click persists the value.
                onDialogClosed(true);
            }
            else
            {
                mTextInputLayout.setError(getContext().getString(R.string.pref_error_email));
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // The chooser opens only on a finger-up event over the text field.
        if (MotionEvent.ACTION_UP == event.getAction() && v.getId() == R.id.textInputEditText )
        {
            v.performClick();
            EditText edittxt = (EditText) v;
            // Index 2 of getCompoundDrawables is the right-hand drawable. For example, with a 400
            // px wide field and a 48 px icon, an up event at x 352 or more opens the chooser.
            if (edittxt.getCompoundDrawables()[2] != null && edittxt.getCompoundDrawables()[2].getBounds() != null && event.getX() >= (v.getWidth() - (edittxt.getCompoundDrawables()[2].getBounds().width()))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                builder.setTitle(getContext().getString(R.string.pref_general_room_list_title));

                // mListName is null if no room list has arrived yet.
                mArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_singlechoice, mListName);

                builder.setSingleChoiceItems(mArrayAdapter, mPosition, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        mPosition = which;
                        // The names list shown and mListAddress share indexes, so the tapped
                        // position picks that room's address.
                        String value = mListAddress.get(which);
                        Log.d(TAG, "RoomDialogPreference::AlertDialog value=" + value);
                        mTextInputEditText.setText(value);
                        dialog.cancel();
                    }
                });

                mAlertDialog = builder.create();
                mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        mTextInputEditText.setEnabled(true);
                    }
                });
                // The field stays disabled while the chooser is up, and the dismiss listener
                // enables it again.
                mTextInputEditText.setEnabled(false);
                mAlertDialog.show();
                mAlertDialog.getListView().setItemChecked(mPosition, true);
                // Returning true consumes the tap so the field does not handle it as well.
                return true;
            }
        }
        if (MotionEvent.ACTION_DOWN == event.getAction())
        {
            // Any touch-down on the dialog or field resets the handler's timer, as editing does.
            touchEventHandler.resetTimer();
        }
        return false;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle()
    {
        return mLifecycleRegistry;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // These three methods only forward the event to this object's own registry; ON_DESTROY
        // makes LiveData drop observers bound to it.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }
}
