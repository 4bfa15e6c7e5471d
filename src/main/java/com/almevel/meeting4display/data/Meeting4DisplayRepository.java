/*
 * Wraps the web service and the local DAOs behind LiveData and listener calls. Meeting and room
 * reads each build a NetworkBoundResource whose createCall, saveCallResult and loadFromDb tie one
 * request to the database. replaceMeetings keeps the stored meetings of a range in step with each
 * answer by deleting rows the answer lacks before saving. Hash loads write their result into the
 * given preferences. Meeting actions, sign-in and the connection test enqueue a call and turn its
 * HTTP code into one listener method. The update and cancel listeners must be set before the
 * action is called to receive its answer.
 */
package com.almevel.meeting4display.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.almevel.meeting4display.data.local.MeetingDatabase;
import com.almevel.meeting4display.data.local.dao.MeetingDao;
import com.almevel.meeting4display.data.local.dao.RoomDao;
import com.almevel.meeting4display.data.local.entity.MeetingEntity;
import com.almevel.meeting4display.data.local.entity.RoomEntity;
import com.almevel.meeting4display.data.local.entity.SecurityEntity;
import com.almevel.meeting4display.data.remote.ErrorUtils;
import com.almevel.meeting4display.data.remote.MeetingWebService;
import com.almevel.meeting4display.data.remote.dto.ApiErrorDto;
import com.almevel.meeting4display.data.remote.dto.ApiResponseDto;
import com.almevel.meeting4display.data.remote.dto.MeetingDto;
import com.almevel.meeting4display.data.remote.dto.MeetingLightDto;
import com.almevel.meeting4display.ui.Handler.TouchEventHandler;
import com.almevel.meeting4display.util.IdHelper;
import com.almevel.meeting4display.util.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.CancellableContinuationHelper;
import unnamed.MeetingsCallback;
import unnamed.NfcTagReader;

/**
 * The one way to the meetings and rooms: the web services, with the database as cache for what is
 * shown while a call runs or fails.
 */
@Singleton
public class Meeting4DisplayRepository {
    private static final String TAG = "Meeting4DisplayRepo";

    /**
     * Set once by the constructor; the DAOs serve loadFromDb and saveCallResult, and the web
     * service serves createCall and the direct calls.
     */
    private final MeetingDatabase meetingDatabase;
    private final MeetingDao meetingDao;
    private final RoomDao roomDao;
    private final MeetingWebService meetingWebService;

    IdHelper idHelper;
    SharedPreferences sharedPreferences;
    Session session;
    NfcTagReader nfc;
    Context context;

    /**
     * Name of the holder of the last badge granted by signIn.
     */
    public String nfcName = "";

    /**
     * Receives the answers of updateMeeting and confirmMeeting; while null, those answers are
     * dropped by toListener.
     */
    private OnMeetingApiResponseListener onMeetingUpdatedListener;
    /**
     * Receives the answers of cancelMeeting; null drops them the same way.
     */
    private OnMeetingApiResponseListener onMeetingCancelListener;
    private NetworkResponseCallback networkResponseListener;
    /**
     * register appends without a duplicate check, so a listener added twice is held twice.
     */
    private final List<MeetingRepositoryCallback> repositoryListeners = new ArrayList<>();

    /**
     * For each signIn call exactly one method runs: onGranted on 200 with a body, onDenied on 401
     * or 403, and onError otherwise, including 200 with an empty body and a failed call.
     */
    public interface OnSignInResponse {
        void onGranted();

        void onDenied();

        void onError();
    }

    /**
     * onActivated only when the body's success value equals the string true exactly, onDeactivated
     * for any other value including null, and onError on a non-200 code, an empty body or a failed
     * call.
     */
    public interface OnSignInActivatedResponse {
        void onActivated();

        void onDeactivated();

        void onError();
    }

    /**
     * test calls exactly one method per request; the response body is never read, only its code.
     */
    public interface OnTestResponse {
        void onGranted();

        void onDenied();

        void onError();
    }

    /**
     * Listener of the repository's events, registered by the display.
     */
    public interface MeetingRepositoryCallback {
    }

    /**
     * Listener of the network state seen by the repository.
     */
    public interface NetworkResponseCallback {
    }

    /**
     * Only stores the injected sources; no query or request runs until a load or action method is
     * called.
     */
    @Inject
    public Meeting4DisplayRepository(MeetingDatabase meetingDatabase, MeetingDao meetingDao, RoomDao roomDao, MeetingWebService meetingWebService) {
        this.meetingDatabase = meetingDatabase;
        this.meetingDao = meetingDao;
        this.roomDao = roomDao;
        this.meetingWebService = meetingWebService;
    }

    /**
     * Date and time as the web services read them, e.g. 2024-05-14T09:30:00+0200.
     */
    private static String format(Date date) {
        // A new formatter per call, because SimpleDateFormat keeps mutable state between uses.
        // Locale.ROOT keeps the digits ASCII on any device locale, and Z writes the default time
        // zone's offset, e.g. +0200.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT).format(date);
    }

    /**
     * Saves the meetings of a room answered for [from, to] and drops the stored ones of that range
     * that the answer no longer holds.
     */
    private void replaceMeetings(String address, Date from, Date to, List<MeetingEntity> meetings) {
        // Widens the range to the latest end among the answered meetings. For example, with to at
        // 18:00 and an answered meeting ending at 19:00, the stored rows are looked up up to
        // 19:00, so that meeting's stored copy is compared too.
        for (MeetingEntity meeting : meetings) {
            if (meeting.getEnd().after(to)) {
                to = meeting.getEnd();
            }
        }
        // A stored row survives only when some answered meeting matches its id, start and end
        // together. A meeting moved to a new slot is therefore deleted at its old times and saved
        // at its new ones, and an empty answer deletes every stored row of the range.
        for (MeetingEntity stored : meetingDao.getAllMeetingsByDayList(address, from, to)) {
            boolean kept = false;
            for (MeetingEntity meeting : meetings) {
                kept |= meeting.getId().equals(stored.getId()) && meeting.getStart().equals(stored.getStart())
                        && meeting.getEnd().equals(stored.getEnd());
            }
            if (!kept) {
                meetingDao.deleteMeeting(stored.getId(), stored.getStart(), stored.getEnd());
            }
        }
        // Runs after the stale rows are deleted and saves every answered meeting, including those
        // that matched a stored row.
        meetingDao.saveMeetings(meetings);
    }

    /**
     * Today's meetings and the next one, from the server, stored; the given pick chooses among the
     * stored ones. The stored meetings that the answer no longer holds are dropped from the start
     * of today to its last meeting's end, or to any date when it holds no next meeting.
     */
    private LiveData<Resource<MeetingEntity>> loadCurrentAndNext(String address, boolean current) {
        // dayStart is taken from one getTodayStart call and dayEnd from a second, so the add below
        // shifts only dayEnd; e.g. today 00:00 gives tomorrow 00:00 as dayEnd.
        final Date dayStart = CancellableContinuationHelper.getTodayStart().getTime();
        final Calendar dayEnd = CancellableContinuationHelper.getTodayStart();
        dayEnd.add(Calendar.DAY_OF_YEAR, 1);
        return new NetworkBoundResource<MeetingEntity, List<MeetingEntity>>() {
            @Override
            public void saveCallResult(List<MeetingEntity> meetings) {
                // Without a next meeting in the answer, no stored meeting after now is the server's.
                Date now = new Date();
                // next becomes true when any answered meeting starts after now; e.g. at 10:00 an
                // answer holding only 09:00–11:00 leaves it false.
                boolean next = false;
                for (MeetingEntity meeting : meetings) {
                    next |= meeting.getStart().after(now);
                }
                // Continuing that example, the range has no upper bound, so every stored meeting
                // from today on that the answer lacks is deleted. Adding 14:00–15:00 to the answer
                // makes next true and ends the range at tomorrow 00:00, widened by replaceMeetings
                // if an answered meeting ends later.
                replaceMeetings(address, dayStart, next ? dayEnd.getTime() : new Date(Long.MAX_VALUE), meetings);
            }

            @NonNull
            @Override
            public LiveData<MeetingEntity> loadFromDb() {
                // Reads from today's start with no upper bound and returns the first row in list
                // order that fits. current wants start ≤ now < end, next wants start > now; e.g.
                // at 10:00 with rows 09:00–11:00 and 14:00–15:00, current gives the first and next
                // the second.
                return Transformations.map(meetingDao.getAllMeetingsByDay(address, dayStart, new Date(Long.MAX_VALUE)), meetings -> {
                    // now is taken again on each emission of the query, so the choice moves with
                    // the clock only when the stored rows change.
                    Date now = new Date();
                    for (MeetingEntity meeting : meetings) {
                        boolean started = !meeting.getStart().after(now);
                        if (current ? started && meeting.getEnd().after(now) : !started) {
                            return meeting;
                        }
                    }
                    // null when no row fits, e.g. no meeting under way now, or none still to come.
                    return null;
                });
            }

            @NonNull
            @Override
            public Call<List<MeetingEntity>> createCall() {
                // Sends now, today 00:00 and tomorrow 00:00, each through format.
                return meetingWebService.getMeetingsWithCurrentAndNext(address, format(new Date()), format(dayStart), format(dayEnd.getTime()));
            }
        }.getAsLiveData();
    }

    /**
     * Each call builds a new NetworkBoundResource, so each caller starts its own request.
     */
    public LiveData<Resource<MeetingEntity>> getCurrentMeeting(String address) {
        return loadCurrentAndNext(address, true);
    }

    public LiveData<Resource<MeetingEntity>> getNextMeeting(String address) {
        return loadCurrentAndNext(address, false);
    }

    public LiveData<Resource<List<MeetingEntity>>> loadMeetingsByDay(String address, Calendar start, Calendar end) {
        // getTime gives new Date objects, so later changes to the caller's Calendars do not move
        // this range.
        final Date from = start.getTime();
        final Date to = end.getTime();
        return new NetworkBoundResource<List<MeetingEntity>, List<MeetingEntity>>() {
            @Override
            public void saveCallResult(List<MeetingEntity> meetings) {
                // Uses the requested range, widened by replaceMeetings to the latest answered end.
                replaceMeetings(address, from, to, meetings);
            }

            @NonNull
            @Override
            public LiveData<List<MeetingEntity>> loadFromDb() {
                // Reads the exact requested range, without the widening used when saving.
                return meetingDao.getAllMeetingsByDay(address, from, to);
            }

            @NonNull
            @Override
            public Call<List<MeetingEntity>> createCall() {
                return meetingWebService.getMeetingsByDay(address, format(from), format(to));
            }
        }.getAsLiveData();
    }

    /**
     * The meetings of the callback's room from the start of the given day to the end of the next
     * one, handed to the callback.
     */
    public void getMeetingsByDayWithTomorrow(Calendar day, TouchEventHandler touchEventHandler, MeetingsCallback callback) {
        // The clone leaves the caller's Calendar untouched.
        Calendar start = (Calendar) day.clone();
        // MILLISECOND is left as it was; format has no millisecond field, so the sent text is not
        // affected.
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        Calendar end = (Calendar) start.clone();
        // The range spans two days. For example, 14 May 15:20 gives 14 May 00:00:00 to 15 May
        // 23:59:59.
        end.add(Calendar.DAY_OF_YEAR, 1);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        // The callback both names the room and receives the answer through enqueue; unlike
        // loadMeetingsByDay, nothing is written to the database here.
        meetingWebService.getMeetingsByDay(callback.getRoomAddress(), format(start.getTime()), format(end.getTime())).enqueue(callback);
    }

    /**
     * All rooms of the company; their saving runs through RoomsSaveTask.
     */
    public final class RoomsResource extends NetworkBoundResource<List<RoomEntity>, List<RoomEntity>> {

        /**
         * Static, so it reaches the repository's RoomDao through the given resource's accessor;
         * logs the label first, then saves the list.
         */
        public static void saveRoomsLambda(RoomsResource resource, String label, List<RoomEntity> rooms) {
            Log.d(TAG, label);
            resource.roomDao().saveRooms(rooms);
        }

        /**
         * Exposes the outer repository's RoomDao to the static saveRoomsLambda.
         */
        private RoomDao roomDao() {
            return roomDao;
        }

        @Override
        public void saveCallResult(List<RoomEntity> rooms) {
            new RoomsSaveTask(this, rooms).run();
        }

        @NonNull
        @Override
        public LiveData<List<RoomEntity>> loadFromDb() {
            return roomDao.getAllRooms();
        }

        @NonNull
        @Override
        public Call<List<RoomEntity>> createCall() {
            return meetingWebService.getAllRooms();
        }
    }

    /**
     * One room by its address; its saving runs through RoomSaveTask. loadRoom gives the address.
     */
    public abstract class RoomResource extends NetworkBoundResource<RoomEntity, RoomEntity> {

        /**
         * Same pattern as saveRoomsLambda, for a single room.
         */
        public static void saveRoomLambda(RoomResource resource, String label, RoomEntity room) {
            Log.d(TAG, label);
            resource.roomDao().saveRoom(room);
        }

        private RoomDao roomDao() {
            return roomDao;
        }

        @Override
        public void saveCallResult(RoomEntity room) {
            new RoomSaveTask(this, room).run();
        }
    }

    /**
     * Each call builds a new RoomsResource and so starts a new request.
     */
    public LiveData<Resource<List<RoomEntity>>> loadRooms() {
        return new RoomsResource().getAsLiveData();
    }

    public LiveData<Resource<RoomEntity>> loadRoom(String address) {
        // The address is captured, so it is set before NetworkBoundResource's constructor calls
        // loadFromDb; a field of RoomResource would still be null there.
        return new RoomResource() {
            @NonNull
            @Override
            public LiveData<RoomEntity> loadFromDb() {
                return roomDao.getRoom(address);
            }

            @NonNull
            @Override
            public Call<RoomEntity> createCall() {
                return meetingWebService.getRoom(address);
            }
        }.getAsLiveData();
    }

    public void deleteRooms() {
        // Returns at once; the delete runs later on AsyncTask's shared pool, so a read made right
        // after may still see the rooms.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(roomDao::deleteRooms);
    }

    /**
     * Fetches a hash and keeps it in the preferences under its key, where the dialogs check it.
     */
    private LiveData<Resource<SecurityEntity>> loadHash(Call<SecurityEntity> call, SharedPreferences preferences, String key) {
        // Starts as loading with no data, so observers see loading until the callback sets a
        // result.
        final MutableLiveData<Resource<SecurityEntity>> result = new MutableLiveData<>(Resource.loading(null));
        // setValue in the callbacks needs the main thread, where Retrofit's default Android
        // executor delivers them.
        call.enqueue(new Callback<SecurityEntity>() {
            @Override
            public void onResponse(Call<SecurityEntity> call, Response<SecurityEntity> response) {
                SecurityEntity security = response.body();
                if (response.code() == 200 && security != null) {
                    // A null hash is stored as an empty string, so the key is written on every
                    // successful answer.
                    preferences.edit().putString(key, security.getHash() == null ? "" : security.getHash()).apply();
                    result.setValue(Resource.success(security));
                } else {
                    // The message is the HTTP code as text, e.g. "500"; the data is null.
                    result.setValue(Resource.error(String.valueOf(response.code()), null));
                }
            }

            @Override
            public void onFailure(Call<SecurityEntity> call, Throwable t) {
                // The message comes from the throwable and may be null.
                result.setValue(Resource.error(t.getMessage(), null));
            }
        });
        return result;
    }

    public LiveData<Resource<SecurityEntity>> loadAdminPasswordHash(SharedPreferences preferences) {
        return loadHash(meetingWebService.getAdminPasswordHash(), preferences, SecurityEntity.PREF_ADMIN_HASH);
    }

    public LiveData<Resource<SecurityEntity>> loadPinCodeHash(SharedPreferences preferences) {
        return loadHash(meetingWebService.getPinCodeHash(), preferences, SecurityEntity.PREF_PIN_HASH);
    }

    public void setOnMeetingUpdatedListener(OnMeetingApiResponseListener listener) {
        this.onMeetingUpdatedListener = listener;
    }

    public void setOnMeetingCancelListener(OnMeetingApiResponseListener listener) {
        this.onMeetingCancelListener = listener;
    }

    public void setOnNetworkResponseListener(NetworkResponseCallback listener) {
        this.networkResponseListener = listener;
    }

    /**
     * Nothing here removes a listener, so the list only grows.
     */
    public void register(MeetingRepositoryCallback listener) {
        repositoryListeners.add(listener);
    }

    /**
     * Hands the answer of a meeting action to its listener: the answer on 200 with a body, else the
     * server's error code (0 when there is none).
     */
    private Callback<ApiResponseDto> toListener(final OnMeetingApiResponseListener listener) {
        // The listener is captured now; one set after the call is enqueued does not get this
        // answer.
        return new Callback<ApiResponseDto>() {
            @Override
            public void onResponse(Call<ApiResponseDto> call, Response<ApiResponseDto> response) {
                // With no listener the answer is dropped, error bodies included.
                if (listener == null) {
                    return;
                }
                if (response.code() == 200 && response.body() != null) {
                    listener.onSuccessResult(response.body());
                } else {
                    // Falls back to the HTTP code when no error body can be parsed; e.g. a bare
                    // 404 is reported as 404.
                    ApiErrorDto error = new ErrorUtils().parseError(response);
                    listener.onErrorResult(error == null ? response.code() : error.getErrorCode());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseDto> call, Throwable t) {
                Log.e(TAG, "meeting action failed: " + t.getMessage());
                if (listener != null) {
                    // 0 marks a call that got no answer at all, as opposed to a server error code.
                    listener.onErrorResult(0);
                }
            }
        };
    }

    public void updateMeeting(String id, String address, String subject, String meetOrganizer, String organizerAddress,
                              String organizerName, Calendar start, Calendar end, Calendar startPrevious,
                              Calendar endPrevious, boolean isPrivate) {
        // The previous start and end are formatted and sent alongside the new times.
        MeetingDto meeting = new MeetingDto(id, address, subject, meetOrganizer, organizerAddress, organizerName,
                format(start.getTime()), format(end.getTime()), format(startPrevious.getTime()),
                format(endPrevious.getTime()), isPrivate, false);
        meetingWebService.updateMeeting(id, meeting).enqueue(toListener(onMeetingUpdatedListener));
    }

    public void confirmMeeting(String id) {
        meetingWebService.confirmMeeting(id).enqueue(toListener(onMeetingUpdatedListener));
    }

    public void cancelMeeting(String id, String address, String subject, String organizerName, Calendar start,
                              Calendar end, boolean isTimeoutDelete) {
        Log.d(TAG, "cancelMeeting " + subject + " " + organizerName + " " + format(start.getTime()) + " " + format(end.getTime()));
        // Only the id, address and timeout flag are sent; the subject, organizer and times are
        // used only in the log above.
        meetingWebService.cancelMeeting(id, new MeetingLightDto(id, address, isTimeoutDelete))
                .enqueue(toListener(onMeetingCancelListener));
    }

    /**
     * Asks whether the badge may sign in; a granted badge's holder is kept in nfcName and signed
     * in to the session.
     */
    public void signIn(String nfcId, final OnSignInResponse listener) {
        meetingWebService.signIn(nfcId).enqueue(new Callback<ApiResponseDto>() {
            @Override
            public void onResponse(Call<ApiResponseDto> call, Response<ApiResponseDto> response) {
                ApiResponseDto body = response.body();
                if (response.code() == 200 && body != null) {
                    // The name is stored before the session and onGranted, so the listener already
                    // sees it.
                    nfcName = body.getSuccessValue();
                    session.setLogin(nfcName);
                    listener.onGranted();
                } else if (response.code() == 401 || response.code() == 403) {
                    listener.onDenied();
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseDto> call, Throwable t) {
                listener.onError();
            }
        });
    }

    /**
     * Asks whether actions need a badge (activated) or a PIN (deactivated).
     */
    public void signInActivated(final OnSignInActivatedResponse listener) {
        meetingWebService.signInActivated().enqueue(new Callback<ApiResponseDto>() {
            @Override
            public void onResponse(Call<ApiResponseDto> call, Response<ApiResponseDto> response) {
                ApiResponseDto body = response.body();
                if (response.code() != 200 || body == null) {
                    listener.onError();
                } else if ("true".equals(body.getSuccessValue())) {
                    listener.onActivated();
                } else {
                    listener.onDeactivated();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseDto> call, Throwable t) {
                listener.onError();
            }
        });
    }

    /**
     * Tests the connection with the stored credentials: granted on 200, denied when the server
     * refuses them.
     */
    public void test(final OnTestResponse listener) {
        meetingWebService.test().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Any 200 grants, even with an empty body.
                if (response.code() == 200) {
                    listener.onGranted();
                } else if (response.code() == 401 || response.code() == 403) {
                    listener.onDenied();
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                listener.onError();
            }
        });
    }
}
