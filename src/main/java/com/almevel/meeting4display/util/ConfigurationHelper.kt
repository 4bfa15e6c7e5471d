/*
 * Pulls a configuration from the web service and applies it on the device. It first backs up the
 * current configuration file, then copies the options into shared preferences, saves them and, if
 * asked, broadcasts a refresh. Finally it reports the configuration id back to the server. The web
 * service and preferences helper are injected in init before any method runs. The calls use the
 * blocking execute(), so getAndApplyConfiguration must run off the main thread, as
 * checkNewAndApplyConfigurationAsync arranges through doAsync.
 */
package com.almevel.meeting4display.util

import android.content.Intent
import android.util.Log

import com.almevel.meeting4display.Meeting4DisplayApp
import com.almevel.meeting4display.data.remote.MeetingWebService
import com.almevel.meeting4display.data.remote.dto.ConfigurationDto

import java.io.File
import java.io.FileInputStream

import javax.inject.Inject

import okio.Okio

import org.jetbrains.anko.doAsync

import unnamed.ConfigurationFetchFunction
import unnamed.PreferencesHelper

class ConfigurationHelper {
    companion object {
        private const val TAG = "ConfigurationHelper"
        private const val URL_PATH_GET_CONFIGURATION = "v1/configuration/get"
        /**
         * Backup name, written in the same directory as the configuration file.
         */
        private const val SAVE_FILE_NAME = "configuration_old.xml"
    }

    /**
     * Overwrites any earlier backup, for example /dir/config.xml is copied to
     * /dir/configuration_old.xml. A missing or empty source is skipped, so an existing backup is
     * kept.
     */
    private fun copyConfigurationFile() {
        val fileName = PreferencesHelper.configFilePath
        // The backup goes in the same directory; the path ends with a separator.
        val path = File(fileName).parent + File.separator

        val fileSave = File(fileName)
        if (fileSave.exists() && fileSave.length() > 0){
            Log.d(TAG, "copyConfigurationFile - Start copy")
            val saveFileName = path+SAVE_FILE_NAME
            val to = File(saveFileName)
            // use closes the source and sink even on failure. An I/O error is not caught here and
            // propagates to applyConfiguration, so the preferences are then never written.
            Okio.source(FileInputStream(fileName)).use { source ->
                Okio.buffer(Okio.sink(to)).use { sink ->
                    sink.writeAll(source)
                }
            }
            Log.d(TAG, "copyConfigurationFile - from $fileName to $saveFileName")
        }
    }

    @Inject
    lateinit var meetingWebService: MeetingWebService

    @Inject
    lateinit var sharedPreferencesHelper: PreferencesHelper

    init {
        // The lateinit fields stay unset until this injection runs.
        Meeting4DisplayApp.getComponentGraph().inject(this)
    }

    /**
     * Preference keys do not match the DTO field names, for example options.screenOn goes to
     * "powerSaving" and options.screenOnBegin goes to "screenOn". Any key used elsewhere must
     * match these strings.
     */
    private fun putConfigurationInSharedPreferences(configuration: ConfigurationDto){
        val editor=sharedPreferencesHelper.preferences.edit()
        editor.putBoolean("powerSaving", configuration.options.screenOn)
        editor.putString("screenOn", configuration.options.screenOnBegin)
        editor.putString("screenOff", configuration.options.screenOnEnd)
        editor.putBoolean("daydream", configuration.options.allowScreenSaver)
        editor.putBoolean("displayQrCode", configuration.options.displayQrCode)
        editor.putBoolean("subjectHidden", configuration.options.hideMeetingSubject)
        editor.putBoolean("organizerHidden", configuration.options.hideOrganizerForPrivateMeetings)
        editor.putBoolean("confirmMeeting", configuration.options.confirmMeetings)
        editor.putInt("confirmMeetingDelayBefore", configuration.options.confirmMeetingsBeforeStarts)
        editor.putInt("confirmMeetingDelay", configuration.options.confirmMeetingsAfterStarts)
        editor.putBoolean("displayIntermediateColor", configuration.options.displayIntermediateColor)
        editor.putInt("displayIntermediateColorBeforeMeeting", configuration.options.displayIntermediateColorBeforeMeeting)
        editor.putBoolean("createMeetingAllowed", configuration.options.allowCreateMeeting)
        editor.putBoolean("searchRoomsAllowed", configuration.options.allowCheckForAvailableRooms)
        editor.putBoolean("accessConciergeAllowed", configuration.options.allowAccessConcierge)
        editor.putBoolean("informationAllowed", configuration.options.allowAccessRoomInformation)
        editor.putBoolean("cancelNextMeetingAllowed", configuration.options.allowCancelNextMeeting)
        editor.putBoolean("extendCurrentMeetingAllowed", configuration.options.allowExtendCurrentMeeting)
        editor.putBoolean("freeCurrentMeetingAllowed", configuration.options.allowEndCurrentMeeting)
        editor.putInt("calendarCallFrequency", configuration.options.calendarCallFrequency)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the values are already in place for the save call that follows.
        editor.apply()
    }

    /**
     * Order matters: the old file is backed up before anything changes, the preferences are then
     * written and saved, and the broadcast comes last so receivers see the new values.
     */
    private fun applyConfiguration(configuration: ConfigurationDto, refreshMain : Boolean){
        copyConfigurationFile()
        Log.d(TAG, "applyConfiguration: Update sharedPreferences with ${configuration.name}")
        putConfigurationInSharedPreferences(configuration)

        Log.d(TAG, "applyConfiguration: Save sharedPreferences in file")
        sharedPreferencesHelper.savePreferences()

        if (refreshMain) {
            Log.d(TAG, "applyConfiguration: Refresh buttons")
            sharedPreferencesHelper.context.sendBroadcast(Intent("com.almevel.meeting4display.MainActivity.ACTION_REFRESH_CONFIG"))
        }
    }

    /**
     * Blocking call; a response that is not OK with a body is only logged, and the applied
     * configuration stays in place.
     */
    private fun updateDeviceData(id: String) {
        val result=meetingWebService.updateDeviceWithConfig(id).execute()
        if(RestResponseHelper.isOkWithBody(result))  {
            Log.d(TAG, "updateDeviceData: {${id}}" )
        } else {
            Log.d(TAG, "Error updateDeviceData: {${id}} - {${result.errorBody()}")
        }
    }

    fun checkNewAndApplyConfigurationAsync(){
        // Passes a null exception handler to Anko's doAsync, so ConfigurationFetchFunction, given
        // this helper, runs on a background thread and this method returns at once.
        doAsync(null, ConfigurationFetchFunction(this))
    }


    /**
     * Blocking: both web service calls run synchronously on the caller's thread. If the response
     * is not OK with a body, nothing is applied and nothing is logged.
     */
    fun getAndApplyConfiguration(href : String, refreshMain : Boolean) {
        val goHome=meetingWebService.getSettingsConfiguration(href)
        Log.d(TAG, "getAndApplyConfiguration: link href: ${href} webservice call ${goHome.request().url()})")

        val result = goHome.execute()
        if(RestResponseHelper.isOkWithBody(result))  {
            val configuration = result.body() as ConfigurationDto
            if (configuration != null) {
                Log.d(TAG, "getAndApplyConfiguration: configuration result: ${configuration} - ${configuration.options}")
                applyConfiguration(configuration, refreshMain)
                // Reported only after the configuration is applied, using its id as a string.
                updateDeviceData(configuration.id.toString())
            } else {
                Log.e(TAG, "getAndApplyConfiguration: configuration href not available")
            }
        }
    }


}
