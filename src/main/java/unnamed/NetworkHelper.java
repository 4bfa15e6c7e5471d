/*
 * Checks whether the configured web-services server can be reached, and validates server URLs the
 * user types. The constructor takes shared preferences, the repository and the token manager from
 * the app's component graph, so that graph must exist first. testConnection reads the saved URL,
 * checks for an active network and probes the service path over plain HTTP. Only on a 200 response
 * does it ask the repository for an authenticated test. Every outcome reaches a
 * ConnectionTestListener as a string resource id. A static helper also formats MAC address bytes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.almevel.meeting4display.Meeting4DisplayApp;
import com.almevel.meeting4display.R;
import com.almevel.meeting4display.data.Meeting4DisplayRepository;
import com.almevel.meeting4display.data.remote.TokenManager;
import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;

import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.HttpUrl;

public final class NetworkHelper {
    public SharedPreferences preferences;
    public TokenManager tokenManager;
    public Meeting4DisplayRepository repository;

    public NetworkHelper() {
        final DaggerMeeting4DisplayComponent componentGraph = Meeting4DisplayApp.getComponentGraph();
        preferences = componentGraph.sharedPreferencesProvider.get();
        repository = componentGraph.repositoryProvider.get();
        tokenManager = componentGraph.tokenManagerProvider.get();
    }

    /**
     * Returns null when the URL is acceptable, otherwise a localised message. Empty input gives
     * the general error. Input without an http or https scheme gives the scheme error. Input that
     * fails to parse gives the malformed error. url must not be null.
     */
    public static String getUrlValidationError(final Context context, final String url) {
        // Used as a flag: 1 once OkHttp accepts the URL, 0 otherwise.
        int valid = 0;
        final boolean empty = url.isEmpty();
        int messageId = R.string.pref_general_url_error;
        if (!empty) {
            if ((!url.toLowerCase().startsWith("http://") || url.length() <= 7) && (!url.toLowerCase().startsWith("https://") || url.length() <= 8)) {
                return context.getString(R.string.pref_general_url_error_http);
            }
            try {
                // OkHttp's parser throws on input it can't parse. The parsed value is discarded;
                // only whether an exception was thrown matters.
                HttpUrl.get(url);
                valid = 1;
                Log.d("NetworkHelper", "isUrlValidForRetrofit " + url + " is valid");
            } catch (final Exception ex) {
                Log.d("NetworkHelper", "isUrlValidForRetrofit " + url + " is invalid - error: " + ex.getMessage());
                valid = 0;
            }
            if (valid != 0) {
                return null;
            }
            // Reached only when parsing failed. Empty input skips the whole block and keeps the
            // general message id.
            messageId = R.string.pref_general_url_error_malformed;
        }
        return context.getString(messageId);
    }

    public final void testConnection(final Context context, final ConnectionTestListener connectionTestListener) {
        // An empty or missing URL makes the method return without calling the listener at all.
        final String url = preferences.getString("webServicesUrl", "");
        Log.d("NetworkHelper", "testConnectionInformation url = " + url);
        if (!url.isEmpty()) {
            // The cached token is cleared before any probe, including one that later fails for
            // lack of a network.
            tokenManager.clearToken();
            final ConnectionStatus notConnected = ConnectionStatus.NOT_CONNECTED;
            ConnectionStatus connectionStatus = notConnected;
            try {
                // The probe is blocking network I/O, so this method belongs off the main thread.
                // Any exception the check throws is caught below.
                if (isNetworkConnected(context)) {
                    connectionStatus = checkWebServices(url);
                } else {
                    Log.d("NetworkHelper", "CheckWebServices not connected");
                    connectionStatus = notConnected;
                }
            } catch (final Exception ex2) {
                ex2.printStackTrace();
                connectionStatus = notConnected;
            }
            // NOT_CONNECTED maps to the network error and NO_WEB_SERVICES to the web-services
            // error. Only SUCCESS goes on to the authenticated repository test.
            if (connectionStatus == notConnected) {
                connectionTestListener.onError(R.string.text_view_stepper_label_error_connection_network);
            } else if (connectionStatus == ConnectionStatus.NO_WEB_SERVICES) {
                connectionTestListener.onError(R.string.text_view_stepper_label_error_webservices);
            } else {
                // The repository's answer reaches the same listener through ConnectionTestWrapper.
                repository.test(new ConnectionTestWrapper(connectionTestListener));
            }
        }
    }

    /**
     * Formats each byte as two upper-case hex digits followed by a colon, then drops the last
     * colon. For example, bytes 0x0A and 0xFF give "0A:FF", since negative bytes are printed
     * unsigned. An empty array gives an empty string.
     */
    public static String buildMacAddress(final byte[] array) {
        final StringBuilder sb = new StringBuilder();
        for (final byte b : array) {
            sb.append(String.format("%02X:", b));
        }
        // Guards the trailing-colon removal, because deleteCharAt(-1) would throw on an empty
        // array.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        String s;
        if (sb.toString().isEmpty()) {
            s = "";
            Log.d("NetworkHelper", "buildStringEthernetMacAddressFromBytes eth0 ethernetMacAddress empty string, returns empty string");
        } else {
            s = sb.toString();
            Log.d("NetworkHelper", "buildStringEthernetMacAddressFromBytes eth0 ethernetMacAddress returns : " + s);
        }
        return s;
    }

    /**
     * Probes url + "/Meeting4DisplayWebServices/", so url should not end with a slash. Only status 200
     * yields SUCCESS. Any other code or exception yields NO_WEB_SERVICES, and NOT_CONNECTED is
     * never returned.
     */
    public static ConnectionStatus checkWebServices(final String url) {
        final ConnectionStatus noWebServices;
        noWebServices = ConnectionStatus.NO_WEB_SERVICES;
        HttpURLConnection httpURLConnection = null;
        try {
            Log.d("NetworkHelper", "checkWebServices URL =[" + url + "/Meeting4DisplayWebServices/]");
            httpURLConnection = (HttpURLConnection) new URL(url + "/Meeting4DisplayWebServices/").openConnection();
            // Asks the server to close the connection after the response, so no keep-alive
            // connection is left from the probe.
            httpURLConnection.setRequestProperty("Connection", "close");
            // Bounds the connect phase and the read phase, each to 2 s.
            httpURLConnection.setConnectTimeout(2000);
            httpURLConnection.setReadTimeout(2000);
            httpURLConnection.connect();
            // The second getResponseCode call below reuses the response already read here, not a
            // new request.
            Log.d("NetworkHelper", "checkWebServices urlConnection.getResponseCode() = " + httpURLConnection.getResponseCode());
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return ConnectionStatus.SUCCESS;
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            return noWebServices;
        } finally {
            // Runs on every path, including the SUCCESS return, so the connection is always
            // released.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        // Reached for any completed response whose status is not 200.
        return noWebServices;
    }

    /**
     * Returns true only when a ConnectivityManager exists, it reports an active network, and that
     * network says it is connected. A missing service, no active network or any exception, such as
     * a missing permission, gives false.
     */
    public static boolean isNetworkConnected(final Context context) {
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo;
            if (connectivityManager != null) {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            } else {
                activeNetworkInfo = null;
            }
            boolean connected = false;
            if (activeNetworkInfo != null) {
                connected = false;
                if (activeNetworkInfo.isConnected()) {
                    connected = true;
                }
            }
            return connected;
        } catch (final Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Outcome of the reachability checks. Each value leads testConnection to a different branch.
     */
    public enum ConnectionStatus {
        SUCCESS,
        NOT_CONNECTED,
        NO_WEB_SERVICES;

        private ConnectionStatus() {
        }

    }

    /**
     * onError receives a string resource id that the caller can show to the user.
     */
    public interface ConnectionTestListener {
        void onSuccess();

        void onError(int i);
    }
}
