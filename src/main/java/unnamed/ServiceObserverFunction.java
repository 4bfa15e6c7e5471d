package unnamed;

import android.util.Log;

import com.almevel.meeting4display.data.Resource;
import com.almevel.meeting4display.data.Status;
import com.almevel.meeting4display.data.local.entity.MeetingEntity;
import com.almevel.meeting4display.services.UpdateService;
import com.almevel.meeting4display.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Observer body of UpdateService's meeting streams. kind 0 takes the current meeting, kind 1 the
 * next one. The stored meeting is replaced, and MainActivity asked to refresh, only on a real
 * change: another meeting, a changed one, or one that appears or ends.
 */
public final class ServiceObserverFunction extends Lambda<Unit> implements Function1<Object, Unit> {
    public final UpdateService service;
    public final int kind;

    public ServiceObserverFunction(UpdateService service, int kind) {
        super(1);
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object obj) {
        Resource resource = (Resource) obj;
        // Each refresh first publishes a loading value without data: no state of the meeting.
        if (resource != null && resource.status == Status.LOADING) {
            return Unit.INSTANCE;
        }
        MeetingEntity data = resource != null ? (MeetingEntity) resource.data : null;
        MeetingEntity stored = this.kind == 1 ? service.nextMeeting.getEntity() : service.currentMeeting.getMeeting();
        // MeetingEntity has no equals; its hash covers every field.
        boolean changed = stored == null ? data != null : data == null || stored.hashCode() != data.hashCode();
        if (!changed) {
            Log.d("UpdateService", "Observer ACTION_WAKEUP kind " + this.kind + " meeting SAME");
            return Unit.INSTANCE;
        }
        Log.d("UpdateService", "Observer ACTION_WAKEUP ACTION_UPDATE kind " + this.kind + " meeting CHANGE");
        if (this.kind == 1) {
            service.nextMeeting.setData(data);
        } else {
            service.currentMeeting.setData(service.getApplicationContext(), service.preferences, data);
        }
        MainActivity.actionBroadcast(-1, service.getApplicationContext(), "com.almevel.meeting4display.MainActivity.ACTION_UPDATE");
        return Unit.INSTANCE;
    }
}
