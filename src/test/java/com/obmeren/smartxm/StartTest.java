/*
 * Robolectric checks of app start-up and of every declared screen. The launcher intent must open
 * LoginActivity. The login screen must be filled from values saved beforehand, the database must
 * hold the server address in sys_params, the full PERMISSIONS set must be requested, and
 * SendTWService must be started. A second test opens each activity from the package manifest and
 * checks that it shows its content.
 */
package com.obmeren.smartxm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;

import com.obmeren.smartxm.activity.LoginActivity;
import com.obmeren.smartxm.activity.database.DataViewActivity;
import com.obmeren.smartxm.db.DataBaseTools;
import com.obmeren.smartxm.db.SessionData;
import com.obmeren.sys.service.SendTWService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensLoginWithDatabasePermissionsServiceAndSavedUser() throws Exception {
        // All permissions are denied first, so login has to request them; the request must cover
        // the whole PERMISSIONS array.
        shadowOf(app).denyPermissions(PERMISSIONS);
        // The keys are spelled exactly as the login screen reads them. They are saved before
        // launch because the fields are filled while the activity is created.
        SessionData.saveToShare(app, "loinguser", "gate1");
        SessionData.saveToShare(app, "loingpassword", "pass1");
        SessionData.saveToShare(app, "place", "25号门");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // setup() drives the activity through create, start and resume, so everything that runs at
        // start-up has happened before the checks.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        assertEquals("gate1", text(login, R.id.login_user_edit));
        assertEquals("pass1", text(login, R.id.login_passwd_edit));
        assertEquals("25号门", text(login, R.id.place_edit));
        SQLiteDatabase db = DataBaseTools.getSQLDataBase(app);
        // The remoteServerIp row in sys_params must already exist once login has started.
        Cursor cursor = db.rawQuery("select value from sys_params where code='remoteServerIp'", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("https://server.example/smartm", cursor.getString(0));
        cursor.close();
        assertArrayEquals(PERMISSIONS, shadowOf(login).getLastRequestedPermission().requestedPermissions);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SendTWService.class.getName(), service.getComponent().getClassName());
        // The started service runs its upload job.
        Robolectric.buildService(SendTWService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void everyDeclaredScreenOpensWithItsLayout() throws Exception {
        ActivityInfo[] screens = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Exactly 11 activities are declared, so adding or removing one changes this count.
        assertEquals(11, screens.length);
        for (ActivityInfo info : screens) {
            Activity screen = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class))
                    .setup().get();
            int views = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount();
            // For DataViewActivity, the check reads its private db field by reflection and
            // requires the database to be open, instead of counting content children.
            if (screen instanceof DataViewActivity) {
                java.lang.reflect.Field db = DataViewActivity.class.getDeclaredField("db");
                db.setAccessible(true);
                assertTrue(((SQLiteDatabase) db.get(screen)).isOpen());
            } else {
                // Every other screen must have exactly one child under the content view. The
                // activity name is the failure message.
                assertEquals(info.name, 1, views);
            }
        }
    }
}
