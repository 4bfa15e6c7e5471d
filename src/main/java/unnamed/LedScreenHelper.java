/*
 * Chooses an LED controller when constructed and switches the light off on request. The
 * constructor checks for a device file first and then the build display string, and stores the
 * matching controller in a static field. turnLightOff logs device details, then uses the first
 * available option in this order: IAdea, Qbic, the stored controller, and a Philips helper as the
 * fallback.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.Locale;

import com.almevel.meeting4display.util.IAdea;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AsyncKt;

public final class LedScreenHelper {
    /**
     * Static and shared by all instances. It keeps its previous value, initially null, when
     * neither device check matches.
     */
    public static LedHelper ledController;

    public LedScreenHelper() {
        // The path is relative, so it resolves against the process working directory.
        boolean exists = new File("./sys/devices/platform/led_con_h/zigbee_reset").exists();
        Log.i("AopenLedHelper", "AopenLedHelper::isAopenScreen result = " + exists);
        if (exists) {
            ledController = new AopenLedController();
        }else{
            String display = Build.DISPLAY;
            Intrinsics.checkNotNullExpressionValue(display, "DISPLAY");
            Locale locale = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
            // Uppercasing with the ROOT locale makes the match case-insensitive and unaffected by
            // the device's language settings.
            String upperDisplay = display.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperDisplay, "this as java.lang.String).toUpperCase(locale)");
            if (!upperDisplay.contains("PRODVX")) {
                return;
            }

            ledController = new LedController();
        }
    }

    public static void logDeviceInfo(String message) {
            Log.d("LedController",new StringBuilder().append(message).append("\nMANUFACTURER = ").append(Build.MANUFACTURER).append("\nBRAND = ").append(Build.BRAND).append("\nDEVICE = ").append(Build.DEVICE).append("\nDISPLAY = ").append(Build.DISPLAY).append("\nHARDWARE = ").append(Build.HARDWARE).toString());
    }

    public static void turnLightOff() {
            logDeviceInfo("setLightOff");
            // IAdea and Qbic run their off requests asynchronously through doAsync, whereas the
            // stored controller is called directly on the current thread.
            if (IAdea.Companion.isAvailable()){
                IAdea instance = IAdea.Companion.getInstance();
                AsyncKt.doAsync(instance, null, new ChangeColorRequest(instance,"#000000"));
            } else if (QbicLedController.Companion.isAvailable()){
                QbicLedController instance = QbicLedController.Companion.getInstance();
                AsyncKt.doAsync(instance, null, new QbicLedOffTask(instance));
            } else if(ledController != null) {
                ledController.setLightOff();
            }else{
                // Reached only when no other option is available, including when ledController was
                // never set.
                PhilipsLedHelper instance = PhilipsLedHelper.Companion.getInstance();
                AsyncKt.doAsync(instance, null, new PhilipsLightOffTask(instance));
            }
    }
}
