package com.almevel.meeting4display.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almevel.meeting4display.R;
import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.ui.component.PinDialog;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * What the tests do on the room display: click its action buttons, pass the PIN gate with 1234,
 * lay lists out so their rows exist, read the texts and snackbars shown, and point the app at
 * another server.
 */
public final class DisplayActions {
    private DisplayActions() { }

    /** Clicks an action button of the display once its actions are available. */
    public static void clickActionButton(MainActivity display, int buttonId) {
        TestBackend.idleUntil(() -> display.actionButtonsFragment.isActionsAvailable());
        display.findViewById(buttonId).performClick();
        TestBackend.idle();
    }

    /** Types PIN 1234 into the sign-in gate's PIN dialog if it is asked for. */
    public static void passPinGate() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof PinDialog && dialog.isShowing()) {
            for (int key : new int[]{R.id.buttonKeyOne, R.id.buttonKeyTwo, R.id.buttonKeyThree, R.id.buttonKeyFour, R.id.buttonKeyOk}) {
                dialog.findViewById(key).performClick();
            }
            TestBackend.idle();
        }
    }

    /** The activity the display started (consumed from its record). */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Draws the screen once, as a device does: from then on a view changed off the main thread throws. */
    public static void drawn(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Lays a list out so its rows exist (the test window has no real layout pass). */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 1600);
        return list;
    }

    /** All texts shown under a view, joined by '|'. */
    public static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) s.append(texts(group.getChildAt(i)));
        }
        return s.toString();
    }

    /** A small server on a free port of this machine that answers every call with HTTP 503. */
    public static HttpServer failingServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Points the app's web-services URL setting at this server (the app reads it on each call). */
    public static void pointAppAt(HttpServer server) {
        pointAppAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static void pointAppAt(String url) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("webServicesUrl", url).commit();
    }

    /** The messages of the display's snackbars, joined by '|', or "" if none shows. */
    public static String snackbarText(Activity activity) {
        return String.join("|", TestBackend.snackbarTexts(activity));
    }
}
