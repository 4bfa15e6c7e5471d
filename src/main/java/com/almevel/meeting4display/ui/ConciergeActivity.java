/*
 * Shows a vertical list of categories; tapping a row opens an email dialog filled from that
 * category, the row's label and the room given by the launching intent. The constructor takes the
 * touch handler and web service from the application's component graph. onCreate inflates and
 * checks the layout, tints the progress bar, wires the header and attaches an adapter over a list
 * that starts empty. Each onResume hands this activity to an UpdateCategoriesTask run off the main
 * thread, and every press-down resets the touch handler's timer.
 */
package com.almevel.meeting4display.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.remote.MeetingWebService;
import com.almevel.meeting4display.data.remote.dto.CategoryDto;
import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.anko.AsyncKt;

import unnamed.ActionClickListener;
import unnamed.ActionHeaderBinding;
import unnamed.CategoryListAdapter;
import unnamed.ConciergeBinding;
import unnamed.ConciergeEmailDialog;
import unnamed.DialogDismissListener;
import unnamed.TouchEventActivity;
import unnamed.UpdateCategoriesTask;

public final class ConciergeActivity extends TouchEventActivity
        implements RecyclerViewClickListener {
    /**
     * Set once in onCreate after every required view is found; it holds the root, header,
     * empty-state text and progress bar, but not the RecyclerView, which is looked up separately.
     */
    public ConciergeBinding binding;

    // recyclerview List data holding objects.

    // list Data holder object => facing object of recyclerview class.
    public List<CategoryDto> categoryList;

    // Object of CategoryListAdapter is the adapter of recycler view data
    // present in the list
    public CategoryListAdapter categoryViewAdapter;

    // object of layout manager is mandatory
    // is to align items of list one after one
    public LinearLayoutManager categoryLayoutManager;

    /**
     * Both come from intent extras in onCreate; String.valueOf turns a missing extra into the text
     * "null" instead of a null reference.
     */
    public String roomName;
    public String roomAddress;

    public MeetingWebService meetingWebService;

    public static final int INITIAL_VALUE = 0;

    /**
     * Dependencies are pulled at construction, before onCreate, so the application's component
     * graph must already exist when the system instantiates this activity; touchEventHandler is a
     * field inherited from TouchEventActivity.
     */
    public ConciergeActivity() {
        super();
        DaggerMeeting4DisplayComponent appComponent = Meeting4DisplayApp.getComponentGraph();
        touchEventHandler = appComponent.touchEventHandlerProvider.get();
        meetingWebService = appComponent.meetingWebServiceProvider.get();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // The event is dispatched to the views first, so taps still reach them, but false is
        // returned whether or not a view consumed it.
        super.dispatchTouchEvent(event);

        // Only the initial press resets the timer, so one tap or drag counts once rather than once
        // per move event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d("ConciergeActivity", "ConciergeActivity::dispatchTouchEvent TouchEventHandler reset");
            touchEventHandler.resetTimer();
        }
        return false;
    }

    /**
     * onCreate is a method in Android activity life cycle
     * which is called once only when the activity
     * is first created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("ConciergeActivity", "ConciergeActivity::onCreate starts");

        // Inflate the layout and bind its views
        View view = getLayoutInflater().inflate(R.layout.activity_concierge, null, false);
        ConciergeBinding inflatedBinding = null;
        // Tracks the id being checked, so a failed lookup leaves the first absent view's id here;
        // for example, if the progress bar is missing, the chain stops with concierge_progress_bar
        // and the exception names it.
        int missingViewId = R.id.concierge_action_header_layout;
        View actionHeaderView = ViewBindings.findChildViewById(view, R.id.concierge_action_header_layout);
        if (actionHeaderView != null) {
            ActionHeaderBinding actionHeader = ActionHeaderBinding.bind(actionHeaderView);
            missingViewId = R.id.concierge_constraint_layout;
            // The constraint layout and the RecyclerView are only checked for presence; neither is
            // stored in the binding.
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.concierge_constraint_layout) != null) {
                // The cast assumes the layout's root is a CoordinatorLayout; any other root type
                // throws ClassCastException here.
                CoordinatorLayout rootLayout = (CoordinatorLayout) view;
                missingViewId = R.id.concierge_none_text_view;
                TextView noneTextView = (TextView) ViewBindings.findChildViewById(view, R.id.concierge_none_text_view);
                if (noneTextView != null) {
                    missingViewId = R.id.concierge_progress_bar;
                    ProgressBar progressBarView = (ProgressBar) ViewBindings.findChildViewById(view, R.id.concierge_progress_bar);
                    if (progressBarView != null) {
                        missingViewId = R.id.rv_parent_list_recycler_view;
                        if ((RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_parent_list_recycler_view) != null) {
                            inflatedBinding = new ConciergeBinding(rootLayout, actionHeader, noneTextView, progressBarView);
                        }
                    }
                }
            }
        }
        // Reached when any lookup in the chain above failed, so the activity never runs with a
        // partial binding.
        if (inflatedBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingViewId)));
        }
        binding = inflatedBinding;
        // The content view is set only after the binding is complete, so the fields used below are
        // non-null.
        setContentView(view);

        Context context = getApplicationContext();

        ProgressBar progressBar = binding.conciergeProgressBar;
        // Tint lists exist from Lollipop on; older versions tint the indeterminate drawable
        // instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressTintList(ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.myColorGreen)));
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.myColorGreen)));
        } else {
            // mutate() gives this bar its own drawable state, so the colour filter does not
            // recolour other views sharing the same drawable resource.
            Drawable mDrawable = progressBar.getIndeterminateDrawable().mutate();
            mDrawable.setColorFilter(ContextCompat.getColor(context, R.color.myColorGreen),
                    PorterDuff.Mode.SRC_IN);
            progressBar.setIndeterminateDrawable(mDrawable);
        }

        Log.d("ConciergeActivity", "ConciergeActivity::addListenerToControls");
        // The back arrow's clicks go to an ActionClickListener that receives this activity.
        binding.actionHeader.backArrow
                .setOnClickListener(new ActionClickListener(1, this));

        Log.d("ConciergeActivity", "ConciergeActivity::setActionHeaderText");
        binding.actionHeader.title.setText(R.string.concierge_label);
        binding.actionHeader.description.setText(
                R.string.concierge_description);

        Log.d("ConciergeActivity", "ConciergeActivity::setCategoryRecyclerView");
        // Start with an empty category list
        categoryList
                = new ArrayList<CategoryDto>();

        // create a new vertical layout
        categoryLayoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);

        // Create categoryViewAdapter of type CategoryListAdapter,
        // with this activity as context and click listener
        categoryViewAdapter
                = new CategoryListAdapter((ArrayList<CategoryDto>) categoryList, this, this);

        // The RecyclerView is fetched by id because the binding does not keep a reference to it.
        RecyclerView mrecyclerView = findViewById(R.id.rv_parent_list_recycler_view);

        // Set RecyclerView
        mrecyclerView.setHasFixedSize(true);

        mrecyclerView.setLayoutManager(categoryLayoutManager);
        mrecyclerView.setAdapter(categoryViewAdapter);

        roomAddress = String.valueOf(getIntent().getStringExtra("currentRoomAddress"));
        roomName = String.valueOf(getIntent().getStringExtra("currentRoomName"));

        Log.d("ConciergeActivity", "ConciergeActivity::onCreate ends");
    }

    @Override
    public final void onResume() {
        super.onResume();

        Log.d("ConciergeActivity", "ConciergeActivity::onResume starts");

        UpdateCategoriesTask task;

        // A new task is created on every resume, so categories are requested again each time the
        // screen returns to the foreground, for example after a dialog or another screen closes;
        // the null argument means no custom exception handler is given to doAsync.
        task = new UpdateCategoriesTask(this);
        AsyncKt.doAsync(this, null, task);

        Log.d("ConciergeActivity", "ConciergeActivity::onResume ends");
    }

    /**
     * On tap event on any item of recyclerview list,
     * this method is being called.
     */
    @Override
    public final void recyclerViewListClicked(View relativeLayout, int position, Object provider) {
        Log.d("ConciergeActivity", "ConciergeActivity::recyclerViewListClicked");
        // Stays empty when the tapped item is not a CategoryDto, so the dialog then opens with no
        // default address.
        String defaultEmail = "";

        if (provider instanceof CategoryDto)
            defaultEmail = ((CategoryDto) provider).getEmail();

        // Assumes each row has a TextView with id resource_label; its text becomes the dialog's
        // last argument.
        View labelView = relativeLayout.findViewById(R.id.resource_label);
        ConciergeEmailDialog conciergeEmailDialog = new ConciergeEmailDialog(
                this, roomName, roomAddress, defaultEmail, ((TextView) labelView).getText().toString());

        // The dismiss listener receives the tapped row view so it can act on that row when the
        // dialog closes.
        conciergeEmailDialog.setOnDismissListener(new DialogDismissListener(
                0, relativeLayout));
        conciergeEmailDialog.show();
    }
}
