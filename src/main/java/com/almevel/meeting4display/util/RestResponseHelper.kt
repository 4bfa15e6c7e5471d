/*
 * Helpers for Retrofit responses. isOkWithBody checks for code 200 and a body. extractLinks reads
 * a links array from the body and passes it to dealWithLinks, which runs applyConfiguration for
 * each entry whose rel matches the single LinkAction. Failures while reading the links are logged
 * and swallowed.
 */
package com.almevel.meeting4display.util

import android.util.Log
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response

class RestResponseHelper {

    companion object {
        // Log identifier
        const val TAG = "RestResponseHelper"

        /* Enum*/
        enum class LinkAction(private val stringValue: String) {
            APPLY_CONFIGURATION("applyConfiguration");

            override fun toString(): String = stringValue
        }

        private fun dealWithLinks(arrayLinks: JSONArray) {
            val iterator = arrayLinks.length()
            if (iterator > 0) {
                for (i in 0 until iterator) {
                    val jsonLink = arrayLinks.getJSONObject(i)
                    // getString throws when rel or href is missing; the exception reaches the
                    // catch in extractLinks and skips the remaining links.
                    val rel = jsonLink.getString("rel")
                    val href = jsonLink.getString("href")
                    Log.d(TAG, "dealWithLinks $rel - $href")
                    // Only a rel equal to applyConfiguration acts, and duplicate entries apply the
                    // configuration once each; other links are only logged.
                    when {
                        rel == LinkAction.APPLY_CONFIGURATION.toString() -> applyConfiguration(href)
                    }
                }
            }
        }

        private fun applyConfiguration(href: String) {
            val configurationHelper = ConfigurationHelper()
            configurationHelper.getAndApplyConfiguration(href, true)
        }

        fun <T> isOkWithBody(response: Response<T>): Boolean {
            // Any other success code, such as 204, gives false.
            return response.code() == 200 && response.body() != null
        }

        fun <T> extractLinks(response: Response<T>) {
            try {
                // Get response body
                val responseBody = Gson().toJson(response.body())
                val json = JSONObject(responseBody)

                // Get links
                if (json.has("links")) {
                    val arrayLinks = json.getJSONArray("links")
                    Log.d(TAG, "extractLinks:link count:" + arrayLinks.length())
                    dealWithLinks(arrayLinks)
                } else {
                    Log.d(TAG, "extractLinks:noLink")
                }

            } catch (e: Exception) {
                Log.d(TAG, "extractLinks $e")
                e.printStackTrace()
            }
        }
    }
}
