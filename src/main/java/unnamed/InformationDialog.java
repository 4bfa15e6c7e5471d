/*
 * Shows an information dialog. onCreate inflates dialog_information, verifies each required child
 * view, keeps the ones it uses in a ProgressLayoutBinding, tints the progress bar with
 * myColorGreen and sets up a one-column recycler through setCategoryRecyclerView. The constructor
 * fetches the room data source and web service from the app component before the dialog is shown.
 * setCategoryRecyclerView must run after setContentView because it finds the recycler in the
 * dialog's content view. Touch-down events reset the touch event handler.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewbinding.ViewBindings;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.remote.MeetingWebService;
import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.component.ResourceRecyclerView;

import java.util.ArrayList;

public final class InformationDialog extends BaseDialog {

  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  public final String title;

  public MeetingWebService   webService;

  public ResourceAdapter    adapter;
  public ArrayList    resourcesList;

  public int        selectedPosition;

  public GridLayoutManager    layoutManager;
  public ProgressLayoutBinding        binding;

  public InformationDialog(MainActivity context, String title) {
    super(context, "InformationDialog");
    this.title = title;
    AppComponent component = Meeting4DisplayApp.getAppComponent();
    roomDataSource = component.roomDataSourceProvider.get();
    webService = component.webServiceProvider.get();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("InformationDialog", "InformationDialog::onCreate starts");
    // Inflated without a parent; the root is later cast to CoordinatorLayout, so the layout's root
    // must be one.
    View view = this.getLayoutInflater().inflate(R.layout.dialog_information, null, false);
    // Id of the first required view that is missing from the layout
    int missingId = R.id.information_capacity_constraint_layout;
    // Each check sets missingId to the next view before the lookup, or just after a lookup fails,
    // so the final exception names the first absent view. For example, with the capacity layout
    // and icon present but no capacity text view, the chain ends with missingId set to
    // information_capacity_text_view.
    ConstraintLayout capacityLayout = (ConstraintLayout) ViewBindings.findChildViewById(
        view, R.id.information_capacity_constraint_layout);
    if (capacityLayout != null) {
      missingId = R.id.information_capacity_icon;
      if ((ImageView) ViewBindings.findChildViewById(view, R.id.information_capacity_icon) != null) {
        missingId = R.id.information_capacity_text_view;
        TextView capacityTextView = (TextView) ViewBindings.findChildViewById(
            view, R.id.information_capacity_text_view);
        if (capacityTextView != null) {
          missingId = R.id.information_constraint_layout;
          // The constraint layout, icon, title and recycler are only checked for presence. The
          // binding keeps just the root, capacity layout, capacity text, none text and progress
          // bar.
          if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.information_constraint_layout) != null) {
            CoordinatorLayout root = (CoordinatorLayout) view;
            TextView noneTextView = (TextView) ViewBindings.findChildViewById(
                view, R.id.information_none_text_view);
            if (noneTextView != null) {
              ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(
                  view, R.id.information_progress_bar);
              if (progressBar != null) {
                if ((TextView) ViewBindings.findChildViewById(view, R.id.information_title) != null) {
                  if ((ResourceRecyclerView) ViewBindings.findChildViewById(
                      view, R.id.rv_parent_list_recycler_view) != null) {
                    this.binding = new ProgressLayoutBinding(root, capacityLayout, capacityTextView,
                        noneTextView, progressBar);
                    this.setContentView(root);
                    Context context = getContext();
                    ProgressBar var4 = this.binding.progressBar;
                    Drawable indeterminate;
                    // API 21 and up tint the indeterminate drawable through a tint list. Older
                    // versions mutate it, so the filter does not spread to other progress bars
                    // sharing it, and then set it back.
                    if (Build.VERSION.SDK_INT >= 21) {
                      var4.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.myColorGreen)));
                    } else {
                      indeterminate = var4.getIndeterminateDrawable().mutate();
                      indeterminate.setColorFilter(ContextCompat.getColor(context, R.color.myColorGreen), PorterDuff.Mode.SRC_IN);

                      var4.setIndeterminateDrawable(indeterminate);
                    }

                    // Runs after setContentView so that findViewById in setCategoryRecyclerView
                    // can find the recycler.
                    this.setCategoryRecyclerView();
                    o6.a(this, new InformationDialogAction(this));
                    Log.d("InformationDialog", "InformationDialog::onCreate ends");
                    return;
                  }
                  missingId = R.id.rv_parent_list_recycler_view;
                } else {
                  missingId = R.id.information_title;
                }
              } else {
                missingId = R.id.information_progress_bar;
              }
            } else {
              missingId = R.id.information_none_text_view;
            }
          }
        }
      }
    }
    // Reached only when a check fails; getResourceName turns missingId into the full resource name
    // for the message.
    throw new NullPointerException(
        "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }

  private void setCategoryRecyclerView() {
    Log.d("InformationDialog", "InformationDialog::setCategoryRecyclerView");
    this.resourcesList = new ArrayList<>();
    // A span count of 1 lays the items out in a single column; the adapter starts over the new,
    // empty resourcesList.
    this.layoutManager = new GridLayoutManager(getContext(), 1);
    Context context = getContext();
    this.adapter = new ResourceAdapter(this.resourcesList, null, null,
        R.layout.information_resource_item_layout, context);
    ResourceRecyclerView resourceRecViewRoom =
        (ResourceRecyclerView) this.findViewById(R.id.rv_parent_list_recycler_view);
    // Fixed size lets RecyclerView skip re-measuring itself when the adapter contents change.
    resourceRecViewRoom.setHasFixedSize(true);
    resourceRecViewRoom.setLayoutManager(this.layoutManager);
    resourceRecViewRoom.setAdapter(this.adapter);
  }

  @Override
  public final boolean dispatchTouchEvent(MotionEvent event) {
    // Normal dispatch runs first. The method then returns false whatever any view did with the
    // event, and only ACTION_DOWN resets the handler.
    super.dispatchTouchEvent(event);
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      Log.d("InformationDialog", "InformationDialog::dispatchTouchEvent TouchEventHandler reset");
      getTouchEventHandler().reset();
    }
    return false;
  }
}
