package unnamed

import android.os.Build
import com.almevel.meeting4display.Meeting4DisplayApp
import com.almevel.meeting4display.util.Trace
import java.io.File

/**
 * What the self-update needs besides the download: where the new APK is saved and the trace the
 * update steps are written to.
 */
class UpdateHelper {

    val apkPath: String = CommonTools.meetingFolder + File.separator + "Meeting4Display.apk"

    val trace: Trace = Meeting4DisplayApp.getComponentGraph().traceConfigProvider.get()

    companion object {
        /**
         * From Android 10 an app in the background may not start an activity, so the restart after
         * the install goes through the add-on's shell instead of an alarm.
         */
        val isAndroid10Plus: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }
}
