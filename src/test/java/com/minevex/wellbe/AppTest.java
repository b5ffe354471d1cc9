/*
 * Base for the app-level tests, run under Robolectric on the main looper. A member API server is
 * started once per class and its address is published in the wellbe.api property. A test can
 * switch the address to a server that answers every call with a fixed body, and the address is
 * restored after each test. The helpers launch HomeActivity, run queued services by hand, and poll
 * the main looper until background work shows up. They also find views by text and read the latest
 * error dialog.
 */
package com.minevex.wellbe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minevex.wellbe.service.WellBeService;
import com.minevex.wellbe.stubs.MemberApiServer;
import com.minevex.wellbe.view.activity.HomeActivity;
import com.minevex.wellbe.view.dialog.ErrorDialog;
import com.wellbe_medic.WellBeMedicalCommunicationServices.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app from HomeActivity as Android would, against the member API stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Shared by every test in a class, so answers it keeps, such as codes from lastCode, carry
     * over between tests.
     */
    protected static MemberApiServer server;
    /**
     * The address every test starts from, restored in restoreServer.
     */
    private static String api;
    /**
     * Null unless a test called answerEveryCallWith. Stopped after that test.
     */
    private HttpServer otherServer;
    protected HomeActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MemberApiServer();
        api = server.start();
        // Every test in the class starts with wellbe.api pointing at this server.
        System.setProperty("wellbe.api", api);
    }

    @After
    public void restoreServer() {
        // Undoes any switch made by answerEveryCallWith, so the next test sees the member API
        // server again.
        System.setProperty("wellbe.api", api);
        if (otherServer != null) otherServer.stop(0);
    }

    /** Points the app at a server that answers every call with this body; returns the methods it was asked with. */
    protected List<String> answerEveryCallWith(String body) throws IOException {
        List<String> methods = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free loopback port, which is read back when building the
        // address.
        otherServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        otherServer.createContext("/", exchange -> {
            // Handlers run on the server's thread, so methods is a synchronized list that tests
            // read through waitFor.
            methods.add(exchange.getRequestMethod());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is given up front, so the body is sent with a fixed Content-Length.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        otherServer.start();
        System.setProperty("wellbe.api", "http://127.0.0.1:" + otherServer.getAddress().getPort());
        return methods;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected HomeActivity launch() {
        // setup() runs create, start and resume, and idle() then runs whatever they posted.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return activity;
    }

    protected void logIn() {
        // Stores an expiry one minute ahead, which isLoggedIn counts as logged in.
        AppManager.getInstance().setValue("ACCESS_TIME_KEY", (System.currentTimeMillis() + 60000) + "");
    }

    protected static void idle() {
        // Runs pending main-looper tasks, including the handler posts from WellBeApplication.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds, for work done on background threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 1000 rounds with 10 ms sleeps, about ten seconds, before the final assertion
        // fails with "timed out".
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.ln_content);
    }

    protected void waitForScreen(Class<?> type) {
        waitFor(() -> type.isInstance(screen()));
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    /** The shown views under root whose text (or hint) is the given one, in layout order. */
    protected static List<TextView> textViews(View root, String text) {
        List<TextView> found = new ArrayList<>();
        // Views that are GONE or INVISIBLE hide their whole subtree from the search.
        if (root.getVisibility() != View.VISIBLE) return found;
        // A null text matches every TextView, which texts() uses to collect all of them in
        // depth-first order.
        if (root instanceof TextView && (text == null || text.equals(((TextView) root).getText().toString()))) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(textViews(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    protected List<String> texts(int id) {
        List<String> texts = new ArrayList<>();
        for (TextView view : textViews(view(id), null)) texts.add(view.getText().toString());
        return texts;
    }

    /** Clicks the row that shows this text, once the list has laid it out. */
    protected void clickText(String text) {
        waitFor(() -> !textViews(activity.getWindow().getDecorView(), text).isEmpty());
        View view = textViews(activity.getWindow().getDecorView(), text).get(0);
        // Goes up one level only, for rows whose click listener sits on the container rather than
        // on the text.
        if (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Runs the services the app started, as Android would. Returns how many ran. */
    protected int runServices() {
        int count = 0;
        Intent intent;
        // Drains every intent started so far. Each one gets a new service through create and then
        // startCommand with flags 0 and start id 1.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(WellBeService.class, intent).create().startCommand(0, 1);
            count++;
        }
        return count;
    }

    protected static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null unless the latest dialog is an ErrorDialog that is still showing, so a
        // dismissed or other dialog reads as none.
        return !(dialog instanceof ErrorDialog) || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
