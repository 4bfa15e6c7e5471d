/*
 * Serves as the background body of an Anko async block for the concierge screen. It posts
 * visibility changes to the UI thread. Then, for a non-blank roomAddress, it calls the web service
 * synchronously, stores the HTTP code as the activity result, and either keeps the 200 body as
 * categoryList or finishes the activity. A read of an unset lateinit-style field throws and stops
 * the run; otherwise the run ends by handing UpdateUiDataTask to uiThread.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.data.remote.MeetingWebService;
import com.almevel.meeting4display.data.remote.dto.CategoryDto;
import com.almevel.meeting4display.ui.ConciergeActivity;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shows the progress overlay and hides the content through the UI thread, and fetches categories
 * for the current room. The UI update is then posted whether the address was blank or an
 * IOException occurred.
 */
public final class UpdateCategoriesTask extends Lambda implements Function1 {

    public final ConciergeActivity activity;

    public UpdateCategoriesTask(final ConciergeActivity activity) {
        // 1 is the Lambda arity, matching the single receiver argument of Function1.
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object receiver) {
        AnkoAsyncContext asyncContext = (AnkoAsyncContext) receiver;
        final ConciergeActivity activity = this.activity;
        ConciergeBinding binding = activity.binding;
        // throwUninitializedPropertyAccessException throws, and the throw null marks the branch as
        // ending.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View progressOverlay = binding.conciergeProgressBar;
        // 0 is View.VISIBLE; the lambda captures the view so that it can run later on the UI
        // thread.
        activity.runOnUiThread(() -> progressOverlay.setVisibility(0));
        ConciergeBinding binding2 = activity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // 4 is View.INVISIBLE, which hides the text but keeps its layout space.
        activity.runOnUiThread(() -> binding2.conciergeNoneTextView.setVisibility(4));
        String roomAddress = activity.roomAddress;
        if (roomAddress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("roomAddress");
            throw null;
        }
        if (!StringsKt.isBlank(roomAddress)) {
            String currentRoom = activity.roomAddress;
            if (currentRoom == null) {
                Intrinsics.throwUninitializedPropertyAccessException("roomAddress");
                throw null;
            }
            Log.d("ConciergeActivity", "ConciergeActivity::doAsync::updateCategories with current room::".concat(currentRoom));
            try {
                // Lets the IOException handler compile; the web call may throw it
                if (false) {
                    throw (IOException) null;
                }
                MeetingWebService service = activity.meetingWebService;
                if (service == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("meetingWebService");
                    throw null;
                }
                String address = activity.roomAddress;
                if (address == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("roomAddress");
                    throw null;
                }
                Call<List<CategoryDto>> categoriesCall = service.getCategoriesAndResources(address);
                // execute blocks this background thread for the HTTP round trip; a null call gives
                // a null response, which skips setResult and goes to finish.
                Response categoriesResponse = categoriesCall != null ? categoriesCall.execute() : null;
                Log.d("ConciergeActivity", "ConciergeActivity::doAsync::updateCategories response code "
                        + (categoriesResponse != null ? Integer.valueOf(categoriesResponse.raw().code()) : null));
                Log.d("ConciergeActivity", "ConciergeActivity::doAsync::updateCategories response body "
                        + (categoriesResponse != null ? (List) categoriesResponse.body() : null));
                if (categoriesResponse != null) {
                    // Any status, for example 404, becomes the activity result, even when the body
                    // is then dropped.
                    activity.setResult(categoriesResponse.raw().code());
                }
                Object body;
                // Only a 200 with a non-null body replaces categoryList; a 500, or a 200 whose
                // body is null, finishes the activity instead.
                if (categoriesResponse != null && categoriesResponse.raw().code() == 200
                        && (body = categoriesResponse.body()) != null) {
                    activity.categoryList = TypeIntrinsics.asMutableList(body);
                } else {
                    activity.finish();
                }
                // After finish the list keeps any earlier value; if it was never set, this check
                // throws even though finish was already called.
                List<CategoryDto> categories = activity.categoryList;
                if (categories == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                Log.d("ConciergeActivity", "ConciergeActivity::doAsync::updateCategories list " + categories.size());
            } catch (IOException e) {
                // Only IOException is caught here; categoryList keeps its previous value.
                Log.e("ConciergeActivity", "ConciergeActivity::doAsync::updateCategories IOException");
                e.printStackTrace();
            }
        }
        AsyncKt.uiThread(asyncContext, new UpdateUiDataTask(activity));
        // Unit.INSTANCE is the result a Function1 returns for a Kotlin lambda that produces no
        // value.
        return Unit.INSTANCE;
    }
}
