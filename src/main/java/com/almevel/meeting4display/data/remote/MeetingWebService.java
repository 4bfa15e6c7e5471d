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

import unnamed.g11;
import unnamed.hb;
import unnamed.mn0;
import unnamed.ph0;
import unnamed.qy;
import unnamed.tk0;
import unnamed.xg0;
import unnamed.yc;
import unnamed.yg0;
import unnamed.yt0;

/**
 * Declares the web service endpoints. Most paths start with an API version, v1 or v2.
 */
public interface MeetingWebService {

    /**
     * Kept as a constant so the token path can be referred to outside the annotation.
     */
    String URL_PATH_TOKEN = "v1/token";

    @qy("v1/test")
    yc<String> test();

    @qy("v1/auth")
    yc<String> register(@tk0("serialNumber") String idValue);

    @qy
    @yt0
    yc<mn0> getLogo(@g11 String fileUrl);

    @qy
    yc<ConfigurationDto> getSettingsConfiguration(@g11 String url);

    @qy
    @yt0
    yc<mn0> getQrcode(
            @g11 String url,
            @tk0("address") String address
    );

    @yg0(URL_PATH_TOKEN)
    yc<TokenDto> token(@hb TokenRequestDto tokenRequest);

    @yg0("v1/auth/{id}/signIn")
    yc<ApiResponseDto> signIn(@ph0("id") String id);

    @yg0("v1/auth/signInActivated")
    yc<ApiResponseDto> signInActivated();

    @qy("v1/rooms")
    yc<List<RoomEntity>> getAllRooms();

    @qy("v1/rooms/available")
    yc<List<RoomDetailsDto>> getAllRoomsAvailable(@tk0("currentAddress") String currentAddress);

    /**
     * Same path as getAllRooms. Only the address parameter and the single-room result differ.
     */
    @qy("v1/rooms")
    yc<RoomEntity> getRoom(@tk0("address") String address);

    @qy("v1/rooms/getResources")
    yc<RoomDetailsDto> getResources(@tk0("currentAddress") String currentAddress);

    @qy("v1/rooms/getCategoriesAndResources")
    yc<List<CategoryDto>> getCategoriesAndResources(@tk0("currentAddress") String currentAddress);

    @yg0("v1/meetings")
    yc<ApiResponseDto> createMeeting(@hb CreateMeetingDto createMeeting);

    @yg0("v1/meetings/{id}/update")
    yc<ApiResponseDto> updateMeeting(@ph0("id") String meetingId, @hb MeetingDto meeting);

    @qy("v1/meetings")
    yc<List<MeetingEntity>> getMeetingsByDay(@tk0("address") String address,
                                             @tk0("begin") String start,
                                             @tk0("end") String end);

    /**
     * Version 2 of the meetings call, with a current parameter alongside address, begin and end.
     */
    @qy("v2/meetings")
    yc<List<MeetingEntity>> getMeetingsWithCurrentAndNext(
            @tk0("address") String address,
            @tk0("current") String current,
            @tk0("begin") String start,
            @tk0("end") String end);

    /**
     * Confirm and cancel both take the meeting id in the path. Cancel also takes a
     * MeetingLightDto.
     */
    @yg0("v1/meetings/{id}/confirm")
    yc<ApiResponseDto> confirmMeeting(@ph0("id") String meetingId);

    @yg0("v1/meetings/{id}/cancel")
    yc<ApiResponseDto> cancelMeeting(@ph0("id") String meetingId, @hb MeetingLightDto meeting);

    @yg0
    @yt0
    yc<mn0> getApk(@g11 String fileUrl);

    /**
     * The status is passed as an int.
     */
    @xg0("v1/devices/status")
    yc<ApiResponseDto> setDeviceUpdateStatus(@tk0("status") int updateStatus);

    @xg0("v1/devices/qrcode-update")
    yc<ApiResponseDto> setDeviceQrcodeUpdate(@tk0("address") String address);

    @xg0("v1/devices/logo-apply-date")
    yc<ApiResponseDto> setDeviceLogoUpdate();

    /**
     * Returns a plain Boolean, unlike the device calls above, which return ApiResponseDto.
     */
    @yg0("v1/configuration/updateDeviceWithConfig/{configId}")
    yc<Boolean> updateDeviceWithConfig(@ph0("configId") String configId);

    /**
     * Both hash calls return a SecurityEntity. The PIN uses the hash/pin path and the admin
     * password uses the bare hash path.
     */
    @qy("v1/hash/pin")
    yc<SecurityEntity> getPinCodeHash();

    @qy("v1/hash")
    yc<SecurityEntity> getAdminPasswordHash();

    @yg0("v1/mailCompany/sendEmailConcierge")
    yc<ApiResponseDto> sendEmailConcierge(@hb MailConciergeDto mailConcierge);
}
