/*
 * Mutable holder for a single MeetingEntity. Both getter pairs read and write the same field, so a
 * value set through setData or setMeeting is returned by both getEntity and getMeeting; setData
 * differs only in that it also logs.
 */
package com.almevel.meeting4display.data;

import android.util.Log;

import com.almevel.meeting4display.data.local.entity.MeetingEntity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NextMeeting {

    public static final String TAG = "NextMeeting";

    private MeetingEntity meeting;

    public MeetingEntity getEntity() {
        return meeting;
    }

    /**
     * Sets the meeting and logs the call.
     */
    public void setData(MeetingEntity meetingEntity) {
        Log.d(TAG, "setData");
        this.meeting = meetingEntity;
    }

    public MeetingEntity getMeeting() {
        return meeting;
    }

    public void setMeeting(MeetingEntity meeting) {
        this.meeting = meeting;
    }

    /**
     * Shared Companion instance; Companion has no fields or methods.
     */
    public static final Companion Companion = new Companion(null);


    public static final class Companion { private Companion() {}

        /**
         * Public constructor whose marker argument is ignored; it only delegates to the private
         * no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


}
