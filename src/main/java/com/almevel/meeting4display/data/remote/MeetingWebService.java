/*
 * Declares the meeting web service endpoints as a Retrofit interface, where each method returns a
 * Call that does nothing until it is executed or enqueued. Relative paths resolve against the
 * client's base URL, while methods with a @Url parameter use the full address the caller passes.
 * The calls cover registration and tokens, rooms and their resources, and creating, updating,
 * confirming and cancelling meetings. They also cover device status updates, file downloads and
 * fetching stored hashes.
 */
package com.almevel.meeting4display.data.remote;

import com.almevel.meeting4display.data.local.entity.MeetingEntity;
import com.almevel.meeting4display.data.local.entity.RoomEntity;
import com.almevel.meeting4display.data.local.entity.SecurityEntity;
import com.almevel.meeting4display.data.remote.dto.ApiResponseDto;
import com.almevel.meeting4display.data.remote.dto.CategoryDto;
import com.almevel.meeting4display.data.remote.dto.ConfigurationDto;
import com.almevel.meeting4display.data.remote.dto.CreateMeetingDto;
import com.almevel.meeting4display.data.remote.dto.MailConciergeDto;
import com.almevel.meeting4display.data.remote.dto.MeetingDto;
import com.almevel.meeting4display.data.remote.dto.MeetingLightDto;
import com.almevel.meeting4display.data.remote.dto.RoomDetailsDto;
import com.almevel.meeting4display.data.remote.dto.TokenDto;
import com.almevel.meeting4display.data.remote.dto.TokenRequestDto;

import java.util.List;

import retrofit2.http.Url;
import retrofit2.http.Body;
import okhttp3.ResponseBody;
import retrofit2.http.Path;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.PUT;
import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Streaming;

public interface MeetingWebService {

    /**
     * This must be a compile-time constant so it can appear inside the POST annotation below.
     */
    String URL_PATH_TOKEN = "v1/token";

    @GET("v1/test")
    Call<String> test();

    @GET("v1/auth")
    Call<String> register(@Query("serialNumber") String idValue);

    @GET
    @Streaming
    Call<ResponseBody> getLogo(@Url String fileUrl);

    @GET
    Call<ConfigurationDto> getSettingsConfiguration(@Url String url);

    /**
     * The address query is appended to the given url, and Retrofit leaves it out when it is null.
     */
    @GET
    @Streaming
    Call<ResponseBody> getQrcode(
            @Url String url,
            @Query("address") String address
    );

    @POST(URL_PATH_TOKEN)
    Call<TokenDto> token(@Body TokenRequestDto tokenRequest);

    @POST("v1/auth/{id}/signIn")
    Call<ApiResponseDto> signIn(@Path("id") String id);

    @POST("v1/auth/signInActivated")
    Call<ApiResponseDto> signInActivated();

    /**
     * Two methods share the v1/rooms path: this one sends no query and expects a list, while
     * getRoom sends an address and expects one room.
     */
    @GET("v1/rooms")
    Call<List<RoomEntity>> getAllRooms();

    @GET("v1/rooms/available")
    Call<List<RoomDetailsDto>> getAllRoomsAvailable(@Query("currentAddress") String currentAddress);

    @GET("v1/rooms")
    Call<RoomEntity> getRoom(@Query("address") String address);

    @GET("v1/rooms/getResources")
    Call<RoomDetailsDto> getResources(@Query("currentAddress") String currentAddress);

    @GET("v1/rooms/getCategoriesAndResources")
    Call<List<CategoryDto>> getCategoriesAndResources(@Query("currentAddress") String currentAddress);

    @POST("v1/meetings")
    Call<ApiResponseDto> createMeeting(@Body CreateMeetingDto createMeeting);

    @POST("v1/meetings/{id}/update")
    Call<ApiResponseDto> updateMeeting(@Path("id") String meetingId, @Body MeetingDto meeting);

    /**
     * begin and end are sent as strings, so the caller decides the date format the server
     * receives.
     */
    @GET("v1/meetings")
    Call<List<MeetingEntity>> getMeetingsByDay(@Query("address") String address,
                                             @Query("begin") String start,
                                             @Query("end") String end);

    /**
     * The v2 variant adds a current parameter to the same address and time range.
     */
    @GET("v2/meetings")
    Call<List<MeetingEntity>> getMeetingsWithCurrentAndNext(
            @Query("address") String address,
            @Query("current") String current,
            @Query("begin") String start,
            @Query("end") String end);

    @POST("v1/meetings/{id}/confirm")
    Call<ApiResponseDto> confirmMeeting(@Path("id") String meetingId);

    @POST("v1/meetings/{id}/cancel")
    Call<ApiResponseDto> cancelMeeting(@Path("id") String meetingId, @Body MeetingLightDto meeting);

    /**
     * Unlike the other downloads, this one uses POST. The streamed body still has to be consumed
     * and closed by the caller.
     */
    @POST
    @Streaming
    Call<ResponseBody> getApk(@Url String fileUrl);

    /**
     * The status goes as an integer query parameter on a PUT with no body.
     */
    @PUT("v1/devices/status")
    Call<ApiResponseDto> setDeviceUpdateStatus(@Query("status") int updateStatus);

    @PUT("v1/devices/qrcode-update")
    Call<ApiResponseDto> setDeviceQrcodeUpdate(@Query("address") String address);

    @PUT("v1/devices/logo-apply-date")
    Call<ApiResponseDto> setDeviceLogoUpdate();

    /**
     * Returns a plain Boolean body rather than an ApiResponseDto.
     */
    @POST("v1/configuration/updateDeviceWithConfig/{configId}")
    Call<Boolean> updateDeviceWithConfig(@Path("configId") String configId);

    /**
     * Both hash calls decode into SecurityEntity, a key and hash pair.
     */
    @GET("v1/hash/pin")
    Call<SecurityEntity> getPinCodeHash();

    @GET("v1/hash")
    Call<SecurityEntity> getAdminPasswordHash();

    @POST("v1/mailCompany/sendEmailConcierge")
    Call<ApiResponseDto> sendEmailConcierge(@Body MailConciergeDto mailConcierge);
}
