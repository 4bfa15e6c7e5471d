/*
 * Sets the colour of a device light through a local HTTP API using Volley. Each colour change runs
 * on a background thread in two steps. First it POSTs a form body to the token endpoint for an
 * access token. Then it POSTs the colour with that token in the query string. Each request waits
 * on a RequestFuture for up to two seconds. Errors are only printed, so when no token comes back
 * the colour request is never sent. The companion object holds one shared instance, built lazily
 * from the application context.
 */
package com.almevel.meeting4display.util

import android.content.Context
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import com.almevel.meeting4display.Meeting4DisplayApp
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.RequestFuture
import com.android.volley.toolbox.Volley
import org.jetbrains.anko.doAsync
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class IAdea(context: Context){

    /**
     * The application context is used so the queue does not keep an Activity alive.
     */
    private val requestQueue: RequestQueue by lazy {
        Volley.newRequestQueue(context.applicationContext)
    }

    /**
     * The host is read again on every request, so a changed setting applies to the next colour
     * change.
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    init {
        // Forces the lazy queue to be created and started as soon as the instance is built.
        startRequestQueue()
    }

    // Host and port of the light API: the setting "iadeaLedHost", by default this device.
    private fun apiBase() = "http://" + preferences.getString("iadeaLedHost", DEFAULT_HOST) + "/v2"

    private fun <T> addToRequestQueue(req: Request<T>) {
        requestQueue.add(req)
    }

    private fun startRequestQueue() {
        requestQueue.start()
    }

    // ------------------------------------------------------------------------------------------ //

    fun setRedLight() {
        changeLedColor(HEX_RED)
    }

    fun setGreenLight() {
        changeLedColor(HEX_GREEN)
    }

    fun setLightOff() {
        changeLedColor(HEX_OFF)
    }

    /**
     * Returns at once. The background block fetches a fresh token on every call and sends the
     * colour only if a token arrived.
     */
    fun changeLedColor(hexColor : String) {
        doAsync {
            Log.d(TAG, "IAdea::changeLedColor doAsync starts")
            val token: String? = getToken()

            if (token != null) {
                changeLedColor(token, hexColor)
            }

            Log.d(TAG, "IAdea::changeLedColor  doAsync ends")
        }
    }

    /**
     * Blocks the calling thread, so it must only run off the main thread, as the public overload
     * does.
     */
    private fun changeLedColor(token : String, hexColor : String) {
        Log.d(TAG, "IAdea::changeLedColor starts")

        // The future is passed as both the success and the error listener. get() therefore returns
        // the parsed array or throws ExecutionException wrapping the Volley error.
        val future  = RequestFuture.newFuture<JSONArray>()
        val request: JsonArrayRequest =
            object :
                JsonArrayRequest(
                    Request.Method.POST,
                    apiBase() + COLOR_URL + token,
                    null,
                    future,
                    future
                ) {
                // The JSON body passed to the constructor is null. The real payload is this form
                // string with the colour appended to the end.
                override fun getBody(): ByteArray {
                    return (COLOR_BODY + hexColor).toByteArray()
                }

                override fun getHeaders(): Map<String, String> {
                    return getIAdeaHeaders()
                }
            }

        addToRequestQueue(request)

        // The response is only logged, and failures leave no trace beyond the printed stack trace.
        val jsonResponse : JSONArray?
        try {
            // blocking call
            jsonResponse = future.get(REQUEST_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            Log.d(TAG, "IAdea::changeLedColor jsonResponse=$jsonResponse")
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: TimeoutException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }

        Log.d(TAG, "IAdea::changeLedColor ends ")

    }



    /**
     * Returns the access_token field of the response, or null on interrupt, timeout or request
     * error.
     */
    private fun getToken() : String? {
        Log.d(TAG, "IAdea::getToken starts")

        val future  = RequestFuture.newFuture<JSONObject>()
        val request: JsonObjectRequest =
            object :
                JsonObjectRequest(
                    Request.Method.POST,
                    apiBase() + TOKEN_URL,
                    null,
                    future,
                    future
                ) {
                override fun getBody(): ByteArray {
                    return (TOKEN_BODY).toByteArray()
                }

                override fun getHeaders(): Map<String, String> {
                    return getIAdeaHeaders()
                }
            }

        addToRequestQueue(request)

        val jsonResponse : JSONObject?
        var accessToken: String? = null
        try {
            // blocking call
            jsonResponse = future.get(REQUEST_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
            accessToken = jsonResponse.getString("access_token")
            Log.d(TAG, "IAdea::getToken access_token received")
            return accessToken
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: TimeoutException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }

        Log.d(TAG, "IAdea::getToken ends NULL")
        return accessToken
    }
    
    // ------------------------------------------------------------------------------------------ //


    fun getIAdeaHeaders(): Map<String, String> {
        // A new map is built per call. It declares the form-encoded body that getBody supplies.
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/x-www-form-urlencoded; charset=UTF-8"
        return headers
    }


    // ------------------------------------------------------------------------------------------ //

    companion object {
        @Volatile
        private var INSTANCE: IAdea? = null
        /**
         * Double-checked locking on the volatile field. Only the first caller's context is used,
         * and later contexts are ignored.
         */
        fun getInstance(context: Context) =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: IAdea(context).also { INSTANCE = it }
            }

        fun getInstance() = getInstance(Meeting4DisplayApp.getAppContext())

        /**
         * The manufacturer is upper-cased with Locale.ROOT so the match does not depend on the
         * device language. For example, "iAdea" becomes "IADEA" and matches.
         */
        fun isAvailable(): Boolean = Build.MANUFACTURER.uppercase(Locale.ROOT).contains("IADEA")

        private const val TAG = "IAdea"

        /**
         * This limit applies per request. Token and colour run one after the other, so one change
         * can wait about four seconds.
         */
        private const val REQUEST_TIMEOUT_IN_SECONDS: Long = 2

        private const val HEX_GREEN = "#00ff00"
        private const val HEX_RED = "#ff0000"
        private const val HEX_OFF = "#000000"

        private const val DEFAULT_HOST = "localhost:8080"


        private const val TOKEN_URL = "/oauth2/token"

        private const val TOKEN_BODY = "&grant_type=password&username=admin&password"

        /**
         * The token is appended directly after this prefix, so it travels in the URL rather than
         * in the body.
         */
        private const val COLOR_URL = "/hardware/light?access_token="

        private const val COLOR_BODY = "&id=0&name=frame&brightness=1.0&color="
        
    }
}
