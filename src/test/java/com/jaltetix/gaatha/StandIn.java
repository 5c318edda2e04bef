/*
 * Starts the local HTTP server from the python3 script under stubs/server when it is not yet
 * listening, and reads its combined output file to recover OTP codes and count requests. logIn
 * chains three JSON POSTs to the base URL in the gaatha.baseUrl system property and stores the new
 * user as the app does. await and screen let tests poll the app: await idles Robolectric's main
 * looper between short sleeps, and screen flattens an activity's visible texts. start must have
 * run before otpFor or requests read the log.
 */
package com.jaltetix.gaatha;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaltetix.gaatha.Model_Json.Otp;
import com.jaltetix.gaatha.Model_Json.OtpResponse;
import com.jaltetix.gaatha.Model_Json.User;
import com.jaltetix.gaatha.Model_Json.UserResponse;
import com.jaltetix.gaatha.utility.SharedPref;
import com.jaltetix.gaatha.utility.TinyDB;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server of stubs/server once per JVM, and waits on the app's screens. */
public final class StandIn {
    /**
     * Server stdout and stderr go here; otpFor and requests parse it, and every test in the JVM
     * shares it.
     */
    static final File LOG = new File("target/stand-in.log");

    private StandIn() {
    }

    public static synchronized void start() throws Exception {
        // Both ports must accept a connection; if either is down a new server is launched.
        if (listening(443) && listening(8080)) {
            return;
        }
        LOG.getParentFile().mkdirs();
        // python3 must be on the PATH, and the working directory must be the project root for the
        // relative script and log paths.
        Process server = new ProcessBuilder("python3", "stubs/server/server.py")
                .redirectErrorStream(true).redirectOutput(LOG).start();
        // The process is killed only when the JVM exits, so later tests reuse the same server.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 200 times at 50 ms, about 10 s; if the ports never open, start still returns
        // and the first request fails instead.
        for (int i = 0; i < 200 && !(listening(443) && listening(8080)); i++) {
            Thread.sleep(50);
        }
    }

    private static boolean listening(int port) {
        // A completed TCP connect counts as listening; any exception, refusal included, counts as
        // not.
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The last code the stand-in printed for this number, as an SMS would carry it. */
    public static String otpFor(String mobile) throws Exception {
        String code = null;
        List<String> lines = Files.readAllLines(LOG.toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            // Every matching line overwrites code, so the last one wins when a number asked more
            // than once; null if none matched.
            if (line.startsWith("OTP for " + mobile + ": ")) {
                // The code is the text after the last space, e.g. "OTP for 9000000001: 123456"
                // gives "123456".
                code = line.substring(line.lastIndexOf(' ') + 1).trim();
            }
        }
        return code;
    }

    /** How many requests the stand-in has logged so far whose path and query hold this text. */
    public static long requests(String text) {
        try {
            // Only lines containing a quote followed by GET or POST count, as in access-log
            // request lines; the match is a substring, so "free-list" would count both lists of
            // the retry test.
            return Files.readAllLines(LOG.toPath(), StandardCharsets.UTF_8).stream()
                    .filter(line -> line.contains("\"GET ") || line.contains("\"POST "))
                    .filter(line -> line.contains(text)).count();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Logs a new user in through the stand-in's OTP backend and stores it as OtpActivity does, for
     * tests of the screens behind the login (LoginTest goes through the screens themselves).
     */
    public static User logIn(Context context, String mobile) throws Exception {
        start();
        // The OTP id from generateotp and the code read back from the log both go into verifyotp.
        Otp otp = post("generateotp", "{\"mobileNo\":\"" + mobile + "\"}", OtpResponse.class).getData();
        post("verifyotp", "{\"otpId\":" + otp.getOtpId() + ",\"code\":\"" + otpFor(mobile) + "\",\"mobileNo\":\"" + mobile + "\"}", OtpResponse.class);
        // Name and username are derived from the mobile number, the username with a fixed suffix.
        User user = post("user", "{\"name\":\"" + mobile + "\",\"mob\":\"" + mobile + "\",\"username\":\"" + mobile + "@audiostories\"}", UserResponse.class).getData();
        // Stores the same user object and token the login flow stores, so screens behind the login
        // find them.
        new TinyDB(context).putObject("user", user);
        SharedPref.getInstance().saveToken(context, String.valueOf(user.getUid()), user.getEmail(), user.getName(), user.getUsername(), true);
        return user;
    }

    private static <T> T post(String endpoint, String body, Class<T> type) throws Exception {
        // The endpoint is appended to the property as is, so the base URL must end with a
        // separator.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("gaatha.baseUrl") + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, type);
        }
    }

    /** Runs the main looper until the condition holds, while Volley answers on its own threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of idling plus a 25 ms sleep, about 10 s; idling before each check lets
        // responses already posted by Volley run first.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting on the app");
    }

    /** The texts a user sees on the screen, one a line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden or gone views are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText shows its hint; other TextViews use their text, which is dropped
            // when empty.
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                // EditText content is bracketed so tests can tell input fields from labels.
                out.append(view instanceof EditText ? "[" + shown + "]" : shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
