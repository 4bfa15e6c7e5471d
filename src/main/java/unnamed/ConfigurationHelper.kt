/*
 * Downloads a settings configuration and, only for a 200 response with a body, applies it. It
 * first backs up any non-empty configuration.xml, then writes the options into shared preferences
 * and saves them. It can broadcast a refresh of the buttons, and finally reports the configuration
 * id back through the web service. Both dependencies are taken from the application component
 * graph in init, so they are ready as soon as the object is built. Both web calls use execute()
 * and block the calling thread, so getAndApplyConfiguration belongs off the main thread.
 */
package unnamed

import android.content.Intent
import android.util.Log
import com.almevel.meeting4display.Meeting4DisplayApp
import com.almevel.meeting4display.data.remote.MeetingWebService
import okio.Okio
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Handles logic when configuration was loaded
 */
class ConfigurationHelper {

    /**
     * Declared lateinit but always assigned in init, so no read can observe them unset.
     */
    lateinit var sharedPreferencesHelper: PreferencesHelper
    lateinit var meetingWebService: MeetingWebService

    init {
        val component = Meeting4DisplayApp.getComponentGraph()
        sharedPreferencesHelper = component.preferencesHelper.get()
        meetingWebService = component.meetingWebService.get()
    }

    /**
     * Get configuration using its URL,
     * save values in sharedPreferences,
     * send refresh buttons broadcast
     * and call webservice to update device with the fetched configuration data.
     */
    fun getAndApplyConfiguration(href: String, refreshButtons: Boolean) {
        val call = meetingWebService.getSettingsConfiguration(href)
        Log.d("ConfigurationHelper", "getAndApplyConfiguration link href: $href webservice call ${call.request().url()})")

        // Blocks until the response arrives; an IOException from the call is not caught here and
        // reaches the caller.
        val response = call.execute()
        // A null body, or any status other than exactly 200 (for example 201), ends the method
        // without touching files, preferences or the device.
        response.body()?.also { configuration ->
            if (response.raw().code() == 200) {
                Log.d("ConfigurationHelper", "getAndApplyConfiguration configuration result: $configuration - ${configuration.options}")

                val folderPath = CommonTools.getMeetingFolder()
                val filePath = StringBuilder(folderPath).append(File.separator + "configuration.xml").toString()
                val configurationFile = File(filePath)
                // The backup is made only when a non-empty configuration file already exists; each
                // run overwrites configuration_old.xml, and a failed copy is only logged, so
                // applying continues.
                if (configurationFile.exists() && configurationFile.length() > 0) {
                    try {
                        Log.d("ConfigurationHelper", "copyConfigurationFile - Start copy")
                        val oldConfigurationFile = "${folderPath}/configuration_old.xml"
                        val copyDestAbsolutePathDestination = File(oldConfigurationFile)
                        // use closes both the source and the buffered sink even if writeAll
                        // throws, and closing the sink flushes its buffer to the file.
                        Okio.source(FileInputStream(filePath)).use { source ->
                            Okio.buffer(Okio.sink(FileOutputStream(copyDestAbsolutePathDestination))).use { destination ->
                                destination.writeAll(source)
                            }
                        }
                        Log.d("ConfigurationHelper", "copyConfigurationFile - copy from $filePath to $oldConfigurationFile")
                    } catch (ex: Exception) {
                        Log.e("ConfigurationHelper", "copyConfigurationFile - copy failed : ${ex.message}")
                    }
                }

                Log.d("ConfigurationHelper", "applyConfiguration Update sharedPreferences with ${configuration.name}")

                // Several preference keys differ from the option names they store. The four button
                // keys here are the ones ActionButtonsFragment reads through
                // applyButtonVisibility, where any missing key counts as allowed.
                sharedPreferencesHelper.preferences.edit().run {
                    putBoolean("powerSaving", configuration.options.screenOn)
                    putString("screenOn", configuration.options.screenOnBegin)
                    putString("screenOff", configuration.options.screenOnEnd)
                    putBoolean("daydream", configuration.options.allowScreenSaver)
                    putBoolean("displayQrCode", configuration.options.displayQrCode)
                    putBoolean("subjectHidden", configuration.options.hideMeetingSubject)
                    putBoolean("organizerHidden", configuration.options.hideOrganizerForPrivateMeetings)
                    putBoolean("confirmMeeting", configuration.options.confirmMeetings)
                    putInt("confirmMeetingDelayBefore", configuration.options.confirmMeetingsBeforeStarts)
                    putInt("confirmMeetingDelay", configuration.options.confirmMeetingsAfterStarts)
                    putBoolean("displayIntermediateColor", configuration.options.displayIntermediateColor)
                    putInt(
                        "displayIntermediateColorBeforeMeeting",
                        configuration.options.displayIntermediateColorBeforeMeeting
                    )
                    putBoolean("createMeetingAllowed", configuration.options.allowCreateMeeting)
                    putBoolean("searchRoomsAllowed", configuration.options.allowCheckForAvailableRooms)
                    putBoolean("accessConciergeAllowed", configuration.options.allowAccessConcierge)
                    putBoolean("informationAllowed", configuration.options.allowAccessRoomInformation)
                    putBoolean("cancelNextMeetingAllowed", configuration.options.allowCancelNextMeeting)
                    putBoolean("extendCurrentMeetingAllowed", configuration.options.allowExtendCurrentMeeting)
                    putBoolean("freeCurrentMeetingAllowed", configuration.options.allowEndCurrentMeeting)
                    putInt("calendarCallFrequency", configuration.options.calendarCallFrequency)
                    // apply updates the in-memory preferences at once and writes them to disk in
                    // the background, so the save and broadcast that follow already see the new
                    // values in memory.
                    apply()
                }

                Log.d("ConfigurationHelper", "applyConfiguration Save sharedPreferences in file")

                sharedPreferencesHelper.savePreferences()

                // The broadcast is sent only when the caller asks for it; the preferences are
                // saved either way.
                if (refreshButtons) {
                    Log.d("ConfigurationHelper", "applyConfiguration Refresh buttons")
                    sharedPreferencesHelper.context.sendBroadcast(
                        Intent("com.almevel.meeting4display.MainActivity.ACTION_REFRESH_CONFIG")
                    )
                }

                // The device update runs after preferences are saved, and its outcome is only
                // logged, so a failure here does not undo the applied configuration.
                val configurationId = configuration.id.toString()
                meetingWebService.updateDeviceWithConfig(configurationId)
                        .execute().also { updateDeviceResponse ->
                            with(updateDeviceResponse) {
                                // Success requires both a 200 status and a non-null body; anything
                                // else logs the error body instead.
                                Log.d(
                                    "ConfigurationHelper",
                                    if (raw().code() == 200 && body() != null
                                    ) "updateDeviceData {$configurationId}"
                                    else "updateDeviceData Error : {$configurationId} - {${errorBody()}"
                                )
                            }
                        }
            }
        }
    }
}
