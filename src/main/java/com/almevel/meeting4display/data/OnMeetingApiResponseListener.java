/*
 * Base listener for meeting API results: subclasses override onSuccessResult, which does nothing
 * by default.
 */
package com.almevel.meeting4display.data;

import android.content.Context;

import com.almevel.meeting4display.data.remote.dto.ApiResponseDto;
import com.almevel.meeting4display.ui.MainActivity;

public abstract class OnMeetingApiResponseListener {

    public static final String ERROR_CODE = "error_code";

    protected Context mContext;

    public void onSuccessResult(ApiResponseDto responseDto) { }

    /**
     * By default an error code is broadcast through MainActivity with the stored context and the
     * ACTION_ERROR action string.
     */
    public void onErrorResult(int code) {
        MainActivity.actionBroadcast(code, mContext, "com.almevel.meeting4display.MainActivity.ACTION_ERROR");
    }

    public OnMeetingApiResponseListener(Context context) {
        this.mContext = context;
    }

}
