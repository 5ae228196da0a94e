/*
 * Base for the Robolectric app tests. Before each test it takes the application, clears the two
 * process-wide singletons and the list of open screens, and grants the permissions the login
 * screen asks for. After each test it stops any server it started. The helpers drive screens as a
 * user would: typing into fields, pressing buttons found by their label, and registering and
 * logging in. await runs the main looper until an asynchronous reply has shown.
 */
package com.obmeren.smartxm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmeren.frame.MySingleton;
import com.obmeren.smartxm.activity.ActivityCollector;
import com.obmeren.smartxm.activity.LoginActivity;
import com.obmeren.smartxm.activity.RegisterActivity;
import com.obmeren.smartxm.common.activity.RemoteServerActivity;
import com.obmeren.smartxm.db.LocalDataBaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.RemoteServer;

/** A fresh phone for each test, with the remote server's replacement at hand. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected RemoteServer server;
    protected static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
            Manifest.permission.CAMERA, Manifest.permission.VIBRATE};

    @Before
    public void freshPhone() throws Exception {
        app = RuntimeEnvironment.getApplication();
        forgetSingletons();
        // The list is static, so without this, screens from an earlier test would still be in it.
        ActivityCollector.activities.clear();
        // The user has granted what the login screen asks for.
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /**
     * Uses reflection to null every field whose type is the class itself, so the next getInstance
     * builds a new instance for the current application.
     */
    protected static void forgetSingletons() throws IllegalAccessException {
        // Both keep their first instance for the life of the process, which here spans many phones.
        for (Class<?> c : new Class<?>[] {LocalDataBaseHelper.class, MySingleton.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @After
    public void stopServer() {
        // Tests that never called startServer leave server null.
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the server and points the app at it on the server-address screen. */
    protected void startServer() throws Exception {
        server = new RemoteServer();
        // start returns the address that the app is then pointed at.
        pointAppAt(server.start());
    }

    protected void pointAppAt(String address) {
        RemoteServerActivity screen = Robolectric.setupActivity(RemoteServerActivity.class);
        type(screen, R.id.remote_edit, address);
        screen.findViewById(R.id.SaveBtn).performClick();
    }

    /** Registers a user and logs in with it, as staff do before they check people in. */
    protected void signIn() throws Exception {
        startServer();
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        fillRegistration(register, "gate1", "pass1", "pass1");
        // Other tests log in with this same user and password.
        register.registerBtn.performClick();
        await(() -> "注册成功".equals(text(register, R.id.message_text)));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_user_edit, "gate1");
        type(login, R.id.login_passwd_edit, "pass1");
        // The place typed here is the place that later check-in records carry.
        type(login, R.id.place_edit, "25号门");
        login.findViewById(R.id.login_btn).performClick();
        // Login has succeeded once it asks for the scanner screen. The queued intent is then
        // cleared, so each test sees only the screens it opens itself.
        await(() -> started() != null && started().getComponent().getClassName().endsWith("CaptureActivity"));
        shadowOf(app).clearNextStartedActivities();
    }

    protected static void fillRegistration(RegisterActivity screen, String user, String password, String confirm) {
        screen.usercodeEdit.setText(user);
        screen.passwordEdit.setText(password);
        screen.confirmPasswordEdit.setText(confirm);
        // The other fields get fixed values that pass validation, so a test changes only the field
        // it checks.
        screen.companyEdit.setText("东方食品");
        screen.addressEdit.setText("工业路8号");
        screen.contactEdit.setText("王工");
        screen.mobileEdit.setText("13800000000");
    }

    /** Runs the main looper until the condition holds, as the phone does while a reply is awaited. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is ten seconds of wall time. Between polls the loop sleeps 5 ms, so replies
        // from other threads can reach the looper.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Fails the test, rather than looping forever, when the condition never holds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** The next screen that the app asked to open, left in place. */
    protected Intent started() {
        // Peeking leaves the intent in the queue, so repeated calls see the same screen.
        return shadowOf(app).peekNextStartedActivity();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses the button that shows the given text. */
    protected static void click(Activity screen, String label) {
        View button = find(screen.getWindow().getDecorView(), label);
        assertTrue("no button " + label, button != null);
        button.performClick();
    }

    private static View find(View view, String label) {
        // Searches depth-first from the window's root. The first TextView, buttons included, whose
        // text equals the label is returned.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
