/*
 * Sends an LED colour change to a Qbic device's LED service over HTTP, using one shared Volley
 * request queue. The single instance owns the queue, which is built and started when that instance
 * is created. changeLedColor first GETs the list of LED ids, then sends the same body to each id
 * in turn, blocking on every request. isAvailable reports whether the device maker's name contains
 * QBIC.
 */
package unnamed

import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import com.almevel.meeting4display.Meeting4DisplayApp
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.RequestFuture
import com.android.volley.toolbox.Volley
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class QbicLedController {
    private val lazyValue = lazy { Volley.newRequestQueue(Meeting4DisplayApp.getAppContext()) }
    init {
        // Reading value here builds the queue at once, so it is already running before the first
        // request is added.
        lazyValue.value.start()
    }

    companion object {
        @Volatile
        private var INSTANCE: QbicLedController? = null

        fun getInstance(): QbicLedController {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from building two instances, and so two queues.
                INSTANCE ?: QbicLedController().also { INSTANCE = it }
            }
        }

        fun isAvailable(): Boolean {
            // Locale.ROOT keeps the uppercasing independent of the device's language setting.
            val manufact = Build.MANUFACTURER.uppercase(Locale.ROOT)
            return manufact.contains("QBIC")
        }
    }

    // Fetches the LED ids from the local Qbic service and posts the given body to each of them.
    fun changeLedColor(json: String) {
        // Host and port of the Qbic LED service: the setting "qbicLedHost", by default this device.
        val host = PreferenceManager.getDefaultSharedPreferences(Meeting4DisplayApp.getAppContext())
            .getString("qbicLedHost", "localhost:8080")
        val future = RequestFuture.newFuture<JSONObject>()
        // The same future is both the success and the error listener, so a failed request surfaces
        // as an ExecutionException from get.
        val request = JsonObjectRequest(
            0, // GET
            "http://" + host + "/v1/led",
            null, future, future
        )
        lazyValue.value.add(request)
        var result: JSONArray? = null
        try {
            // Blocks the calling thread for up to 2 seconds. On timeout, interruption or error,
            // result stays null and nothing is posted.
            val response = future.get(2, TimeUnit.SECONDS)
            if (response != null) {
                result = response.getJSONArray("results")
            }
            Log.d("Qbic", "Qbic::getLeds result=" + result)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: TimeoutException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }
        if (result != null) {
            for (i in 0 until result.length()) {
                var url: String = "http://" + host + "/v1/led/" + (result[i] as String)
                Log.d(
                    "Qbic",
                    "Qbic::postJsonObjectRequest starts url=" + url + " requestBody= " + json
                )
                val postFuture = RequestFuture.newFuture<JSONObject>()
                val jsonString = LedPostRequest(url, postFuture, json)

                lazyValue.value.add(jsonString)
                try {
                    // Each post waits up to 2 seconds, one after another, and a failure only logs
                    // before the next id. With 3 ids, the whole call can block for up to 2 + 3 × 2
                    // = 8 seconds.
                    val jsonResponse = postFuture.get(2, TimeUnit.SECONDS)
                    Log.d("Qbic", "Qbic::postJsonObjectRequest jsonResponse=" + jsonResponse)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } catch (e: TimeoutException) {
                    e.printStackTrace()
                } catch (e: ExecutionException) {
                    e.printStackTrace()
                }
                Log.d("Qbic", "Qbic::changeLedColor ends ")
            }
        }
    }
}
