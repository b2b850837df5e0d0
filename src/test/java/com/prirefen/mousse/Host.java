package com.prirefen.mousse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.network.api.NetworkBase;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.activity.Ble3ScanActivity;
import com.velrotro.dz.bt.manager.ConnectionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.ChairStandIn;
import standin.StandInServer;

/**
 * The host's part of a run: the stand-in server and the chair stand-in on Robolectric's
 * Bluetooth, and a pump for the main looper while the app's threads work.
 */
public final class Host {
    public static final String CHAIR_ADDRESS = "00:11:22:33:44:55";
    private static StandInServer server;

    private Host() {
    }

    /** The stand-in server of this JVM; the app's origin setting points at it. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = new StandInServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.start();
        }
        useOrigin(server.origin());
        return server;
    }

    /** Points the app's origin setting at the given origin. */
    public static void useOrigin(String origin) {
        RuntimeEnvironment.getApplication().getSharedPreferences(NetworkBase.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(NetworkBase.SERVER_ORIGIN, origin).commit();
    }

    /** Runs the main looper, its clock keeping pace with real time, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            sleep(20);
        }
    }

    /**
     * Runs the main looper's clock on by the given time, in steps, giving the app's other threads
     * at least as much real time, however slow the machine.
     */
    public static void pump(long millis) {
        for (long step = 0; step < millis; step += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            sleep(20);
        }
    }

    /** An origin on this machine where nothing listens: a port the system handed out and took back. */
    public static String nobodyListening() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a request to the stand-in server and returns the reply body. */
    public static String call(String method, String path, String contentType, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().origin() + path).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", contentType);
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A code the stand-in made: captcha_code or sms_code. */
    public static String code(String phone, String which) {
        String reply = call("GET", "/stand-in/codes?phone=" + phone, null, null);
        int at = reply.indexOf("\"" + which + "\":\"") + which.length() + 4;
        return reply.substring(at, reply.indexOf('"', at));
    }

    /** Registers a phone on the stand-in server through its own captcha and SMS steps; returns the uid. */
    public static String register(String phone, String password) {
        String captcha = call("GET", "/app/verify/codes", null, null);
        String id = captcha.substring(captcha.indexOf("\"captcha_id\":\"") + 14);
        id = id.substring(0, id.indexOf('"'));
        call("POST", "/app/verify/codes", "application/json", "{\"phone\":\"" + phone + "\",\"captcha_id\":\"" + id
                + "\",\"captcha_code\":\"" + code(phone, "captcha_code") + "\"}");
        String reply = call("POST", "/app/users", "application/json", "{\"phone\":\"" + phone + "\",\"password\":\""
                + password + "\",\"code\":\"" + code(phone, "sms_code") + "\"}");
        return reply.substring(reply.indexOf("\"uid\":\"") + 7, reply.indexOf('"', reply.indexOf("\"uid\":\"") + 7));
    }

    /** Bluetooth on, with one bonded chair named GZZ1-011. */
    public static BluetoothDevice bondChair() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(CHAIR_ADDRESS);
        shadowOf(device).setName("GZZ1-011");
        shadowOf(adapter).setBondedDevices(Set.of(device));
        return device;
    }

    /** The chair stand-in on the RFCOMM socket the app will open to the bonded chair. */
    public static ChairStandIn chair() {
        try {
            BluetoothSocket socket = bondChair().createRfcommSocketToServiceRecord(ConnectionManager.SPP_UUID);
            ShadowBluetoothSocket shadow = shadowOf(socket);
            InputStream fromApp = shadow.getOutputStreamSink();
            OutputStream toApp = shadow.getInputStreamFeeder();
            ChairStandIn chair = new ChairStandIn(fromApp, toApp);
            chair.start();
            return chair;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Connects to the chair as a user does: the scan screen, a tap on its row. */
    public static ChairStandIn connectChair() {
        ChairStandIn chair = chair();
        ActivityController<Ble3ScanActivity> scan = Robolectric.buildActivity(Ble3ScanActivity.class).setup();
        ListView list = scan.get().findViewById(R.id.bluetooth_listview);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        waitFor(() -> MyConstant.isBleConnect && MyConstant.isDataCorrect);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // What the scan screen started (its location-permission request) is the host's business.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        return chair;
    }

    /** Draws a view once, as its screen would; a view that places its parts in onDraw needs it. */
    public static void draw(View view) {
        view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** One touch event of the given action at (x, y) on the view. */
    public static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The texts of the visible TextViews (buttons included) under a view. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                sb.append(shown).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
