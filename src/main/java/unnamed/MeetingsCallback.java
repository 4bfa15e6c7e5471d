package unnamed;

import android.util.Log;

import com.almevel.meeting4display.data.local.entity.MeetingEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer of a meetings query, handed to its target by kind. 3: a MeetingCreateDialog checks its
 * start time against the meetings of its room. label names the query in the logs.
 */
public final class MeetingsCallback implements Callback<List<MeetingEntity>> {
    public final Object target;
    public final int kind;
    public final String label;

    public MeetingsCallback(Object target, int kind, String label) {
        this.target = target;
        this.kind = kind;
        this.label = label;
    }

    /**
     * The room whose meetings are asked for.
     */
    public final String getRoomAddress() {
        switch (kind) {
            case 3:
            default:
                return ((MeetingCreateDialog) target).roomAddress;
        }
    }

    @Override
    public final void onResponse(Call<List<MeetingEntity>> call, Response<List<MeetingEntity>> response) {
        List<MeetingEntity> meetings = response.body();
        Log.d("CreateMeetingDialog", label + " response code = " + response.code());
        // A failed answer leaves the meetings already known to the target.
        onMeetings(response.isSuccessful() ? meetings : null);
    }

    @Override
    public final void onFailure(Call<List<MeetingEntity>> call, Throwable t) {
        Log.e("CreateMeetingDialog", label + " failure " + t.getMessage());
        onMeetings(null);
    }

    private void onMeetings(List<MeetingEntity> meetings) {
        switch (kind) {
            case 3:
            default:
                MeetingCreateDialog dialog = (MeetingCreateDialog) target;
                if (meetings != null) {
                    dialog.meetings = meetings;
                }
                dialog.enableAvailabilityButtonsOnChanges();
        }
    }
}
