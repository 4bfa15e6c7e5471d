/*
 * Rewrites every outgoing OkHttp request before it proceeds. It adds identification headers built
 * from shared preferences, the id helper and the token manager. It then swaps the scheme, host and
 * port for those stored under webServicesUrl and adds a bearer token when one exists. Finally it
 * sets connect and read timeouts from the calendar call frequency. Every value is read at call
 * time, so a changed preference applies to the next request without rebuilding the client.
 */
package com.almevel.meeting4display.data.remote;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.almevel.meeting4display.Meeting4DisplayApp;

import java.io.IOException;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import com.almevel.meeting4display.injection.DaggerMeeting4DisplayComponent;
import com.almevel.meeting4display.util.IdHelper;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.NetworkHelper;

/**
 * Adds the identification headers, the configured web services host and the token to each request.
 */
public class RequestInterceptor implements Interceptor {

    private static final String TAG = "RequestInterceptor";

    /**
     * These three fields are set once in the constructor and read on every intercept call.
     */
    SharedPreferences sharedPreferences;

    IdHelper idHelper;

    TokenManager tokenManager;

    /**
     * Requires the application component graph to exist. The IdHelper is created here and given
     * the same shared preferences, rather than coming from the injector's provider.
     */
    public RequestInterceptor() {
        final DaggerMeeting4DisplayComponent apiComponent = Meeting4DisplayApp.getComponentGraph();
        RequestInterceptor_MembersInjector.injectSharedPreferences(this, apiComponent.sharedPreferencesProvider.get());
        IdHelper newIdHelper = new IdHelper();
        newIdHelper.sharedPreferences = apiComponent.sharedPreferencesProvider.get();
        RequestInterceptor_MembersInjector.injectIdHelper(this, newIdHelper);
        RequestInterceptor_MembersInjector.injectTokenManager(this, apiComponent.tokenManagerProvider.get());
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        // Room name and address are Base64-encoded with NO_WRAP because header values must be
        // single-line ASCII. Without NO_WRAP, Base64 adds a trailing newline, which OkHttp rejects
        // in a header value.
        String encodedName = Base64.encodeToString(sharedPreferences.getString("roomName", "")
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String encodedAddress = Base64.encodeToString(sharedPreferences.getString("roomAddress", "")
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String versionNumber = sharedPreferences.getString("versionNumber", "");
        String companyId = tokenManager.getCompanyId();
        String companyIdentifier = sharedPreferences.getString("companyIdentifier", "");
        String serialNumber = idHelper.getSerialNumber();

        // MAC address of the eth0 interface, empty when not available
        String ethernetMacAddress = "";
        // Any exception while listing interfaces, including a null interface list, leaves the MAC
        // empty and does not stop the request.
        try {
            Iterator<NetworkInterface> iterator = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (iterator.hasNext()) {
                NetworkInterface networkInterface = iterator.next();
                if (networkInterface.getName().equalsIgnoreCase("eth0")) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    // If eth0 has no hardware address, the search ends with the MAC still empty.
                    if (hardwareAddress == null) {
                        Log.w("NetworkHelper",
                                "getEthernetMacAddress eth0 ethernetMacAddress empty bytes, returns empty string");
                        break;
                    }
                    ethernetMacAddress = NetworkHelper.buildMacAddress(hardwareAddress);
                }
            }
        } catch (Exception e) {
            Log.e("NetworkHelper",
                    "getEthernetMacAddress eth0 ethernetMacAddress exception thrown, returns empty : " + e.getMessage());
        }

        // Preference values that are not stored appear as empty strings in the agent line.
        String currentUserAgent = String.format(
                "Meeting4Room/%s (OS: Android %s; CompanyIdentifier: %s; SerialNumber: %s; Build: %s)",
                versionNumber,
                Build.VERSION.RELEASE,
                companyIdentifier,
                serialNumber,
                "3.3.0.9-e27c81e"
        );
        Log.v(TAG, "intercept userAgent = " + currentUserAgent);

        // Replace the User-Agent header and add the identification headers
        Request.Builder headersBuilder = chain.request().newBuilder();
        // The old header is removed first because addHeader appends rather than replaces; this
        // keeps a single User-Agent value.
        headersBuilder.removeHeader("User-Agent");
        headersBuilder.addHeader("User-Agent", currentUserAgent);
        headersBuilder.addHeader(ApiConstants.WEB_SERVICES_ID_KEY, serialNumber);
        headersBuilder.addHeader(ApiConstants.WEB_SERVICES_ROOM, encodedName);
        headersBuilder.addHeader(ApiConstants.WEB_SERVICES_ADDRESS, encodedAddress);
        headersBuilder.addHeader(ApiConstants.WEB_SERVICES_VERSION, versionNumber);
        headersBuilder.addHeader(ApiConstants.WEB_SERVICES_COMPANY_ID, companyId);
        headersBuilder.addHeader(ApiConstants.WEB_SERVICES_ETHERNET_MAC_ADDRESS, ethernetMacAddress);
        Request requestWithHeaders = headersBuilder.build();

        // If webServicesUrl is missing or malformed, HttpUrl.get throws, and newUrl falls back to
        // the request's own URL, so the rewrite below changes nothing.
        String webServicesUrl = sharedPreferences.getString("webServicesUrl", "");
        HttpUrl newUrl = null;
        try {
            newUrl = HttpUrl.get(webServicesUrl);
        } catch (IllegalArgumentException e) {
            // Invalid configured URL: the request keeps its own URL
        }
        HttpUrl requestUrl = requestWithHeaders.url();
        newUrl = newUrl == null ? requestUrl : newUrl;

        // Scheme, host and port of the configured web services URL
        HttpUrl.Builder fullUrlBuilder = requestUrl.newBuilder();
        // Only scheme, host and port come from the configured URL, and its path is ignored. For
        // example, scheme http, host h and port 8080 combined with a request path v1/rooms keep
        // v1/rooms and its query. HttpUrl.port gives the scheme's default when none was written,
        // so a port is always set.
        fullUrlBuilder.scheme(newUrl.scheme());
        fullUrlBuilder.host(newUrl.host());
        fullUrlBuilder.port(newUrl.port());
        HttpUrl newFullUrl = fullUrlBuilder.build();

        Request newRequest = requestWithHeaders.newBuilder().url(newFullUrl).build();

        Log.d(TAG, "intercept newUrl =" + newFullUrl);

        // The Authorization header is added only when the token manager reports a token. Otherwise
        // the request goes out with the identification headers alone.
        if (tokenManager.hasToken()) {
            Log.d(TAG, "intercept has Token");

            Request.Builder tokenRequestBuilder = newRequest.newBuilder();
            tokenRequestBuilder.addHeader(ApiConstants.WEB_SERVICES_AUTHORIZATION, ApiConstants.WEB_SERVICES_BEARER_PREFIX + tokenManager.getToken());
            // Replace the company id header with the token manager's one
            tokenRequestBuilder.removeHeader(ApiConstants.WEB_SERVICES_COMPANY_ID);
            tokenRequestBuilder.addHeader(ApiConstants.WEB_SERVICES_COMPANY_ID, tokenManager.getCompanyId());
            newRequest = tokenRequestBuilder.build();

        } else {
            Log.d(TAG, "intercept don't has Token");
        }

        // Configure timeout from calendarCallFrequency
        int newTimeout = getNewTimeout();
        // Connect and read timeouts get the same value, and the int cast cannot lose anything
        // since the value is 15 or 30.
        TimeUnit unit = TimeUnit.SECONDS;
        long timeout = newTimeout;
        // Connect and read timeouts get the same value. The other fields of the incoming chain are
        // passed on unchanged.
        // Call webService
        return chain.withConnectTimeout((int) timeout, unit).withReadTimeout((int) timeout, unit).proceed(newRequest);
    }

    /**
     * A frequency above 45 selects 30 seconds. A frequency of 45 or less, or a missing preference
     * read as 0, keeps 15 seconds. For example, 60 gives 30 and 45 gives 15.
     */
    private int getNewTimeout() {
        int calendarCallFrequency = sharedPreferences.getInt("calendarCallFrequency", 0);
        int newTimeout = ApiConstants.SHORT_TIMEOUT_IN_SEC;
        if (calendarCallFrequency > 45) {
            newTimeout = ApiConstants.LONG_TIMEOUT_IN_SEC;
        }

        Log.d(TAG, "getNewTimeout calendarCallFrequency = " + calendarCallFrequency + ", newTimeout = " + newTimeout);
        return newTimeout;
    }
}
