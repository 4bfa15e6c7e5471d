/*
 * Checks and validates the configured web-service base URL. CheckWebServices first asks
 * ConnectivityManager for an active connected network. It then makes one HTTP request to the base
 * URL plus "/Meeting4DisplayWebServices/" and maps the outcome to WebStatus. ValidateUrl gives a
 * localized error string, or null when the URL passes. testConnectionInformation uses the injected
 * preferences, token manager and repository: it reads the stored URL, clears the token, runs
 * CheckWebServices and, only on SUCCESS, calls the repository's test, reporting a string resource
 * id through the callback. The HTTP request blocks the calling thread.
 */
package com.almevel.meeting4display.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.remote.TokenManager;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class NetworkHelper {

 private static final String TAG = "NetworkHelper";

 @Inject
 SharedPreferences sharedPreferences;

 @Inject
 Meeting4DisplayRepository meeting4DisplayRepository;

 @Inject
 TokenManager tokenManager;

 /**
  * Constructor
  */
 public NetworkHelper()
 {
  // The @Inject fields stay null until this call fills them, so it has to run before
  // testConnectionInformation uses them.
  Meeting4DisplayApp.component().inject(this);
 }

 /**
  * NOT_CONNECTED means no active connected network or a failure before the request.
  * NO_WEB_SERVICES means the request failed or did not return 200.
  */
 public enum WebStatus {
  SUCCESS,
  NOT_CONNECTED,
  NO_WEB_SERVICES
 }

 public static  WebStatus CheckWebServices(final Context context, String webServicesUrl) {
  WebStatus webStatus = WebStatus.SUCCESS;

  try {
   ConnectivityManager connectivityManager
           = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
   NetworkInfo networkInfo = null;
   if (connectivityManager != null) {
    // NetworkInfo = MobileNetwork | WifiNetwork | EthernetNetwork
    networkInfo = connectivityManager.getActiveNetworkInfo();
   }
   if (networkInfo != null && networkInfo.isConnected()) {

    HttpURLConnection urlConnection = null;
    try {
     Log.d(TAG, "checkWebServicesAvailability URL =[" + webServicesUrl + "/Meeting4DisplayWebServices/]");

     URL url = new URL(webServicesUrl + "/Meeting4DisplayWebServices/");
     urlConnection = (HttpURLConnection) url.openConnection();
     urlConnection.setRequestProperty("Connection", "close");
     // The connect and read limits of 2000 ms each bound an unreachable or silent server to a few
     // seconds.
     urlConnection.setConnectTimeout(2000);
     urlConnection.setReadTimeout(2000);
     urlConnection.connect();

     Log.d(TAG, "checkWebServicesAvailability urlConnection.getResponseCode() = "+urlConnection.getResponseCode());

     // Only exactly 200 counts as SUCCESS; any other code, 204 included, gives NO_WEB_SERVICES.
     if (urlConnection.getResponseCode() == 200) {
      webStatus = WebStatus.SUCCESS;
     }
     else {
      webStatus = WebStatus.NO_WEB_SERVICES;
     }

    } catch (Exception e) {
     // Failures during the request, timeouts included, map to NO_WEB_SERVICES. Failures before it,
     // in the outer catch, map to NOT_CONNECTED.
     e.printStackTrace();
     webStatus = WebStatus.NO_WEB_SERVICES;
    } finally {
     if (urlConnection != null) {
      urlConnection.disconnect();
     }
    }
   }
   else{
    Log.d(TAG, "checkWebServicesAvailability NOT CONNECTED" );
    webStatus = WebStatus.NOT_CONNECTED;
   }
  } catch (Exception e) {
   e.printStackTrace();
   webStatus = WebStatus.NOT_CONNECTED;
  }

  return webStatus;
 }

 private static boolean isUrlWithHttpOrHttps(String url) {
  return (url.toLowerCase().startsWith("http://") && url.length() > 7)
          || (url.toLowerCase().startsWith("https://") && url.length() > 8);
 }

 private static boolean isUrlValidForRetrofit(String url) {
  boolean retrofitRequestBuilt;
  try {
   new Retrofit.Builder()
           .baseUrl(url)
           .build();
   retrofitRequestBuilt = true;
   Log.d(TAG, "isUrlValidForRetrofit: " + url + " is valid");
  } catch (Exception e) {
   retrofitRequestBuilt = false;
   Log.d(TAG, "isUrlValidForRetrofit: " + url + " is invalid - error: " + e.getMessage());
  }
  return retrofitRequestBuilt;
 }

 public static String ValidateUrl(final Context context, String url) {
  String error = null;
  // url must be non-null. The checks run in order (empty, scheme, Retrofit), and only the first
  // failure's message is returned.
  final boolean urlEmpty = url.isEmpty();

  if (!urlEmpty) {
   if (isUrlWithHttpOrHttps(url)) {
    if (!isUrlValidForRetrofit(url)) {
     error = context.getString(R.string.pref_general_url_error_malformed);
    }
   } else {
    error = context.getString(R.string.pref_general_url_error_http);
   }
  } else {
   error = context.getString(R.string.pref_general_url_error);
  }

  return error;
 }

 /**
  * API callback interface.
  */
 public interface OnTestConnectionResponse {

  /**
   * Handle when the connection test succeeds.
   */
  void onSuccess(final int resId);

  /**
   * Handle when the connection test fails.
   */
  void onError(final int resId);
 }

 public void testConnectionInformation(final Context context, final OnTestConnectionResponse callback) {

  final String webServicesUrl = sharedPreferences.getString("webServicesUrl", "");
  // With no stored URL the method returns without calling either callback method.
  if (webServicesUrl == null || webServicesUrl.isEmpty()) {
   return;
  }

  // The token is cleared before any check, so even a failed test leaves no token behind.
  tokenManager.clearToken();

  WebStatus webStatus = CheckWebServices(context, webServicesUrl);
  if (webStatus == WebStatus.NOT_CONNECTED) {
   callback.onError(R.string.text_view_stepper_label_error_connection_network);
  } else if (webStatus == WebStatus.NO_WEB_SERVICES) {
   callback.onError(R.string.text_view_stepper_label_error_webservices);
  } else {
   // Reached only on SUCCESS. The repository's three outcomes map to success,
   // authentication-failed and connection-failed messages.
   meeting4DisplayRepository.test(
           new Meeting4DisplayRepository.OnTestResponse() {
            @Override
            public void onGranted() {
             callback.onSuccess(R.string.text_view_stepper_label_success_connection);
            }

            @Override
            public void onDenied() {
             callback.onError(R.string.text_view_stepper_label_error_authentication_failed);
            }

            @Override
            public void onError() {
             callback.onError(R.string.text_view_stepper_label_error_connection_failed);
            }
           });
  }
 }
}
