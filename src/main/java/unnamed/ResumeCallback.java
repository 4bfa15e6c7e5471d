package unnamed;

import android.util.Log;
import android.view.View;

import com.almevel.meeting4display.data.remote.dto.RoomDetailsDto;
import com.almevel.meeting4display.ui.RoomsAvailableActivity;

import java.io.IOException;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Background part of the available-rooms refresh, started on every resume of
 * RoomsAvailableActivity: shows the progress bar through the UI thread, fetches the rooms free now,
 * then hands over to RoomsListUpdater on the UI thread. The activity result is the HTTP code of
 * the answer.
 */
public final class ResumeCallback extends Lambda<Unit> implements Function1<AnkoAsyncContext<RoomsAvailableActivity>, Unit> {
    public final RoomsAvailableActivity activity;

    public ResumeCallback(RoomsAvailableActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Unit invoke(AnkoAsyncContext<RoomsAvailableActivity> asyncContext) {
        RoomsAvailableActivity owner = this.activity;
        owner.runOnUiThread(() -> {
            owner.binding.roomsAvailableProgressBar.setVisibility(View.VISIBLE);
            owner.binding.roomsAvailableNoneTextView.setVisibility(View.INVISIBLE);
        });
        Log.d("RoomsAvailableActivity", "updateAvailableRoomsList with current room::" + owner.currentRoomAddress);
        try {
            Call<List<RoomDetailsDto>> roomsCall = owner.meetingWebService.getAllRoomsAvailable(owner.currentRoomAddress);
            Response<List<RoomDetailsDto>> roomsResponse = roomsCall != null ? roomsCall.execute() : null;
            Log.d("RoomsAvailableActivity", "updateAvailableRoomsList response code "
                    + (roomsResponse != null ? Integer.valueOf(roomsResponse.code()) : null));
            Log.d("RoomsAvailableActivity", "updateAvailableRoomsList response body "
                    + (roomsResponse != null ? roomsResponse.body() : null));
            if (roomsResponse != null) {
                // The status code is recorded for any response, including failures.
                owner.setResult(roomsResponse.code());
            }
            // Only a 200 with a body replaces the list; otherwise the previous list is shown again.
            if (roomsResponse != null && roomsResponse.code() == 200 && roomsResponse.body() != null) {
                owner.mListRooms = roomsResponse.body();
            }
        } catch (IOException e) {
            Log.e("RoomsAvailableActivity", "updateAvailableRoomsList IOException");
            e.printStackTrace();
        }
        AsyncKt.uiThread(asyncContext, new RoomsListUpdater(owner));
        return Unit.INSTANCE;
    }
}
