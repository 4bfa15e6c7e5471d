/*
 * Checks that a room display tells its status LEDs four states: busy, free, a meeting soon, and
 * off when AlarmService switches the screen off. The channel follows the faked Build.MANUFACTURER
 * and Build.DISPLAY: SICP packets to a local socket, HTTP calls to a local server, UART writes
 * recorded in SerialPort.SENT, or broadcasts. Every device test runs cycle, which swaps the
 * meetings TestBackend serves, triggers an update and waits in expect for each state in order. The
 * field told is the cursor into what has been recorded. setUp and tearDown reset the static LED
 * controller and restore the Build fields so that no test leaks into the next.
 */
package com.almevel.meeting4display.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import com.almevel.meeting4display.receiver.Meeting4DisplayAdmin;
import com.almevel.meeting4display.services.AlarmService;
import com.almevel.meeting4display.services.UpdateService;
import com.almevel.meeting4display.support.TestBackend;
import com.almevel.meeting4display.ui.MainActivity;
import com.almevel.meeting4display.util.prodvx.SerialPort;
import com.almevel.meeting4display.util.prodvx.UartSend;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import unnamed.LedController;
import unnamed.LedScreenHelper;

/**
 * J29: the room display tells the status LEDs of its device red (busy), green (free), orange (a
 * meeting soon) and off (screen switched off by AlarmService), through the backend that
 * LedScreenHelper and the display choose from the device's build values.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusLedTest {
    private TestBackend backend;
    private Application app;
    /**
     * Copy-on-write list because the socket thread and the HTTP server threads append while the
     * test thread reads.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * Sockets and servers opened by a test, closed in tearDown.
     */
    private final List<AutoCloseable> stands = new ArrayList<>();
    /**
     * Build values saved in setUp and written back in tearDown, since device() overwrites these
     * static fields.
     */
    private String manufacturer;
    private String buildDisplay;
    /**
     * Set by cycle so that tearDown can pause, stop and destroy the running display.
     */
    private ActivityController<MainActivity> display;
    /**
     * Index just past the last state expect matched; each new search starts here, so the states
     * must arrive in order. It starts at 0 because JUnit makes a new instance for each test.
     */
    private int told;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        app = RuntimeEnvironment.getApplication();
        manufacturer = Build.MANUFACTURER;
        buildDisplay = Build.DISPLAY;
        // The chosen controller is static and stays from an earlier test of this class.
        LedScreenHelper.ledController = null;
        // SENT is static and would otherwise keep writes from earlier tests, which would throw off
        // the told index.
        SerialPort.SENT.clear();
        // Set for every test, since each cycle expects an orange state for a meeting 10 minutes
        // away.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("displayIntermediateColor", true).commit();
        // Whatever the backend, the Philips fallback must not reach this machine's port 5000.
        sicpStandIn();
    }

    @After
    public void tearDown() throws Exception {
        // A display left running would keep telling the LEDs through the static controller.
        if (display != null) display.pause().stop().destroy();
        backend.server.stop();
        // Closes the SICP socket and any HTTP servers the test added.
        for (AutoCloseable stand : stands) stand.close();
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", buildDisplay);
        LedScreenHelper.ledController = null;
    }

    // ---------------------------------------------------------------------------------------- //

    @Test
    public void philipsIsToldEachStateOverSicp() {
        // device() is not called, so the unchanged Build values take the Philips path, and the
        // socket opened in setUp records its packets.
        cycle(() -> received,
                "090100F301FF000005", "090100F30100FF0005", "090100F301FF800085", "090100F300000000FB");
    }

    @Test
    public void qbicIsToldEachStateOverHttp() throws Exception {
        device("QBIC", "rk3288");
        HttpServer qbic = httpStandIn();
        // The GET answer lists one LED named front, so each colour call goes to /v1/led/front.
        qbic.createContext("/v1/led", ex -> {
            if (ex.getRequestMethod().equals("GET")) {
                answer(ex, "{\"results\":[\"front\"]}");
            } else {
                // Records path and body as one string; the expected bodies below keep the exact
                // spacing the client sends.
                received.add(ex.getRequestURI().getPath() + " " + body(ex));
                answer(ex, "{}");
            }
        });
        // Points the client at the free port the server was bound to.
        setting("qbicLedHost", "127.0.0.1:" + qbic.getAddress().getPort());

        cycle(() -> received,
                "/v1/led/front {\"red\":255, \"green\":0,\"blue\":0 }",
                "/v1/led/front {\"red\":0, \"green\":255,\"blue\":0 }",
                "/v1/led/front {\"red\":255, \"green\":128,\"blue\":0 }",
                "/v1/led/front {\"red\":0, \"green\":0,\"blue\":0 }");
    }

    @Test
    public void iadeaIsToldEachStateWithAToken() throws Exception {
        device("IAdea", "XDS-1078");
        HttpServer iadea = httpStandIn();
        // Hands out the token tok, which must then appear as access_token in the query of each
        // light call.
        iadea.createContext("/v2/oauth2/token", ex -> answer(ex, "{\"access_token\":\"tok\"}"));
        iadea.createContext("/v2/hardware/light", ex -> {
            // Query and body joined by a space, which is why light has a space after tok: the
            // query carries the token and the body carries the light settings.
            received.add(ex.getRequestURI().getQuery() + " " + body(ex));
            answer(ex, "[]");
        });
        setting("iadeaLedHost", "127.0.0.1:" + iadea.getAddress().getPort());

        String light = "access_token=tok &id=0&name=frame&brightness=1.0&color=";
        cycle(() -> received, light + "#ff0000", light + "#00ff00", light + "#ff8000", light + "#000000");
    }

    @Test
    public void prodvxIsToldEachStateOverItsUart() {
        device("ProDVX", "PRODVX_APPC-10SLB_V1");
        // Each expected entry is the port path followed by the command's bytes in hex, built by
        // uart.
        cycle(() -> SerialPort.SENT,
                uart("ALL_RED"), uart("ALL_GREEN"), uart("ALL_ORANGE"), uart("ALL_OFF"));
    }

    @Test
    public void aBusyUartDoesNotHoldUpTheCaller() throws Exception {
        device("ProDVX", "PRODVX_APPC-10SLB_V1");
        // held signals that the other thread owns UartSend.lock, and release lets it go, after at
        // most 5 seconds.
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        Thread busy = new Thread(() -> {
            synchronized (UartSend.lock) {
                held.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // released
                }
            }
        });
        busy.start();
        // The call below must not start before the lock is actually held.
        held.await();

        // If this call waited on the lock, it would only return once the busy thread let go, and
        // that thread would then be finished.
        new LedController().setGreenLight();

        // A live busy thread proves that the call came back while the port was still locked.
        assertTrue("the caller waited for the port", busy.isAlive());
        release.countDown();
        // The green command reaches the port once the lock is free.
        expect(() -> SerialPort.SENT, uart("ALL_GREEN"));
    }

    @Test
    public void prodvx10slbeIsToldEachStateByBroadcast() {
        device("ProDVX", "PRODVX_10SLBE");
        // This device's path runs with the app holding the home role.
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_HOME);
        // Collects the color extra of each CHANGE_LED_COLOR broadcast as hex; a missing extra
        // would read ffffffff, and 0 is the off state.
        cycle(() -> {
            List<String> colours = new ArrayList<>();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("action.CHANGE_LED_COLOR".equals(sent.getAction())) {
                    colours.add(Integer.toHexString(sent.getIntExtra("color", -1)));
                }
            }
            return colours;
        }, "7fff0000", "7f00ff00", "7fff8000", "0");
    }

    // ---------------------------------------------------------------------------------------- //

    /**
     * Busy, free, a meeting in 10 minutes, then the screen-off alarm; after each, the state the
     * device was told (led: all it was told, in order; null: nothing new).
     */
    private void cycle(Supplier<List<String>> led, String red, String green, String orange, String off) {
        // A meeting that started 10 minutes ago makes the room busy as soon as the display starts.
        backend.meetingsFromNow(new Object[]{"Board meeting", -10, 50});
        display = backend.startRoomDisplay();
        expect(led, red);

        // With no meetings, the update that sendAnUpdate triggers should turn the room free.
        backend.meetingsFromNow();
        UpdateService.Companion.sendAnUpdate(app);
        expect(led, green);

        // A meeting 10 minutes ahead gives the orange state.
        backend.meetingsFromNow(new Object[]{"Stand-up", 10, 40});
        UpdateService.Companion.sendAnUpdate(app);
        expect(led, orange);

        // Makes Meeting4DisplayAdmin an active device admin before the alarm service runs.
        shadowOf(app.getSystemService(DevicePolicyManager.class))
                .setActiveAdmin(new ComponentName(app, Meeting4DisplayAdmin.class));
        // Only created for now; startCommand comes after idle so the order of what the LEDs are
        // told is fixed.
        ServiceController<AlarmService> alarm = Robolectric.buildService(AlarmService.class,
                new Intent(app, AlarmService.class).putExtra("screenStateRequest", 2)).create();
        TestBackend.idle(); // what the service's start told the LEDs lands before the off request
        // screenStateRequest 2 is the off request, the same value the screen alarms use.
        alarm.startCommand(0, 1);
        expect(led, off);
    }

    /** Waits until the device is told this state after what it was told before. */
    private void expect(Supplier<List<String>> led, String state) {
        // With null, pending work is only let finish and nothing is checked.
        if (state == null) {
            TestBackend.idle();
            return;
        }
        // If the wait fails, the assertion compares the state with everything recorded since the
        // cursor, so the failure message shows what arrived instead.
        try {
            TestBackend.idleUntil(() -> told(led, state) >= 0);
        } catch (AssertionError e) {
            assertEquals(state, String.valueOf(led.get().subList(told, led.get().size())));
        }
        // Moves the cursor past the match: with told at 2 and a match at index 3, told becomes 4,
        // so that entry cannot satisfy the next expect.
        told = told(led, state) + 1;
    }

    private int told(Supplier<List<String>> led, String state) {
        List<String> all = led.get();
        // Searches only from told on and maps the hit back into the whole list: told 3 with a hit
        // at 1 gives 4; -1 when the state is absent.
        int at = all.subList(told, all.size()).indexOf(state);
        return at < 0 ? -1 : told + at;
    }

    private static String uart(String command) {
        // The entry is this port path, a space and two upper-case hex digits per ASCII byte of the
        // command, the form SerialPort.SENT is compared in.
        StringBuilder hex = new StringBuilder("/dev/ttyS1 ");
        for (byte b : command.getBytes(StandardCharsets.US_ASCII)) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    private static void device(String manufacturer, String display) {
        // Overwrites the static Build fields by reflection; the controller chosen from them is
        // rebuilt because setUp cleared LedScreenHelper.ledController.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
    }

    private void setting(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
    }

    /** A Philips display's SICP port: records each 9-byte packet and acknowledges it. */
    private void sicpStandIn() throws Exception {
        // Port 0 takes a free loopback port, with a backlog of 10; the port is stored in
        // preferences below.
        ServerSocket sicp = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        stands.add(sicp);
        Thread accept = new Thread(() -> {
            while (!sicp.isClosed()) {
                try (Socket s = sicp.accept()) {
                    InputStream in = s.getInputStream();
                    // Reads until 9 bytes have come or the stream ends; a short packet is recorded
                    // with only the bytes that arrived.
                    byte[] packet = new byte[9];
                    int n = 0;
                    while (n < 9) {
                        int r = in.read(packet, n, 9 - n);
                        if (r < 0) break;
                        n += r;
                    }
                    StringBuilder hex = new StringBuilder();
                    for (int i = 0; i < n; i++) hex.append(String.format("%02X", packet[i]));
                    received.add(hex.toString());
                    // Every packet gets the same fixed 5-byte reply.
                    s.getOutputStream().write(new byte[]{6, 1, 0, 0, 6});
                    s.getOutputStream().flush();
                } catch (Exception e) {
                    // closed
                }
            }
        });
        // A daemon thread cannot keep the JVM alive; closing the socket makes accept throw, and
        // the loop then sees isClosed and ends.
        accept.setDaemon(true);
        accept.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("philipsSicpHost", "127.0.0.1")
                .putInt("philipsSicpPort", sicp.getLocalPort()).commit();
    }

    private HttpServer httpStandIn() throws Exception {
        // Loopback on a free port; a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        // Stopped without delay in tearDown.
        stands.add(() -> server.stop(0));
        return server;
    }

    private static String body(com.sun.net.httpserver.HttpExchange ex) throws java.io.IOException {
        // Reads the whole request body so it can be recorded before the handler answers.
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(com.sun.net.httpserver.HttpExchange ex, String json) throws java.io.IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        // Sends the exact length, and closing the stream ends the exchange.
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
