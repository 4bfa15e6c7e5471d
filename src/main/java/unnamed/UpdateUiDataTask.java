package unnamed;

import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.data.remote.dto.CategoryDto;
import com.almevel.meeting4display.ui.ConciergeActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * UI part of the category refresh (run on the UI thread after UpdateCategoriesTask): shows the
 * loaded categories, or the empty text when there are none, and hides the progress bar.
 */
public final class UpdateUiDataTask extends Lambda<Unit> implements Function1<ConciergeActivity, Unit> {
    public final ConciergeActivity activity;

    public UpdateUiDataTask(ConciergeActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(ConciergeActivity it) {
        ConciergeActivity owner = this.activity;
        List<CategoryDto> categories = owner.categoryList;
        Log.d("ConciergeActivity", "ConciergeActivity::doAsync::updateCategories uiThread size = " + categories.size());
        // An empty list shows the empty text and leaves the adapter's items untouched.
        if (categories.size() > 0) {
            CategoryListAdapter adapter = owner.categoryViewAdapter;
            // The adapter keeps the list it was built with: its items are replaced in place.
            adapter.categories.clear();
            adapter.categories.addAll(categories);
            adapter.notifyDataSetChanged();
        } else {
            owner.binding.conciergeNoneTextView.setVisibility(View.VISIBLE);
        }
        owner.binding.conciergeProgressBar.setVisibility(View.INVISIBLE);
        return Unit.INSTANCE;
    }
}
