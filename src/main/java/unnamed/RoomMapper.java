package unnamed;

import androidx.lifecycle.LiveData;

import com.almevel.meeting4display.data.Resource;
import com.almevel.meeting4display.data.local.entity.MeetingEntity;
import com.almevel.meeting4display.services.UpdateService;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * switchMap function of UpdateService: from the room address to the repository's meeting of that
 * room. kind 0 gives the current meeting, kind 1 the next one.
 */
public final class RoomMapper extends Lambda<LiveData<Resource<MeetingEntity>>> implements Function1<String, LiveData<Resource<MeetingEntity>>> {
    public final UpdateService service;
    public final int kind;

    public RoomMapper(UpdateService service, int kind) {
        super(1);
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final LiveData<Resource<MeetingEntity>> invoke(String address) {
        switch (this.kind) {
            case 1:
                return service.repository.getNextMeeting(address);
            default:
                return service.repository.getCurrentMeeting(address);
        }
    }
}
