/*
 * Drives the server-address, login and registration screens through their UI. Each test types into
 * fields, presses buttons by their label, and runs the main looper with await until a server reply
 * shows. startServer and signIn from AppTestBase give a running server and a registered user. The
 * other tests use a port with nothing listening, or the screen's own input checks.
 */
package com.obmeren.smartxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obmeren.smartxm.activity.LoginActivity;
import com.obmeren.smartxm.activity.RegisterActivity;
import com.obmeren.smartxm.common.activity.RemoteServerActivity;
import com.obmeren.smartxm.db.SessionData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

public class AccountTest extends AppTestBase {

    @Test
    public void serverAddressScreenShowsSavesAndResets() {
        RemoteServerActivity screen = Robolectric.setupActivity(RemoteServerActivity.class);
        // Before any save, the screen shows the app's built-in default address.
        assertEquals("https://server.example/smartm", text(screen, R.id.remote_edit));

        // The surrounding spaces test that saving trims the input, as the later reads show.
        type(screen, R.id.remote_edit, " http://127.0.0.1:8/smartm ");
        click(screen, "保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.remote_edit, "edited");
        // Reset restores the last saved address, not the default. A newly opened screen reads the
        // same saved value.
        click(screen, "重置");
        assertEquals("http://127.0.0.1:8/smartm", text(screen, R.id.remote_edit));
        assertEquals("http://127.0.0.1:8/smartm",
                text(Robolectric.setupActivity(RemoteServerActivity.class), R.id.remote_edit));
    }

    /**
     * Opens a fresh login screen and presses login with the given credentials, without waiting for
     * the reply.
     */
    private LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_user_edit, user);
        type(login, R.id.login_passwd_edit, password);
        click(login, "登录");
        return login;
    }

    @Test
    public void registeredUserLogsInAndWrongPasswordIsRefused() throws Exception {
        signIn();
        // A successful login stores the department id and name from the server's reply.
        assertEquals("1", SessionData.loadDataFramShare(app, "deptId"));
        assertEquals("东方食品", SessionData.loadDataFramShare(app, "deptName"));

        LoginActivity login = logIn("gate1", "wrong");
        // The button is not clickable while the request is out, and it becomes clickable again
        // once the error shows.
        assertFalse(login.findViewById(R.id.login_btn).isClickable());
        await(() -> text(login, R.id.completeGroupList).length() > 0);
        assertEquals("用户名或密码错误", text(login, R.id.completeGroupList));
        assertTrue(login.findViewById(R.id.login_btn).isClickable());
        // The refused login opened no next screen.
        assertEquals(null, started());
    }

    @Test
    public void loginWithoutServerSaysSo() throws Exception {
        // Binding port 0 and then closing the socket gives a free port with nothing listening, so
        // the login's connection is refused.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        pointAppAt("http://127.0.0.1:" + port + "/smartm");
        LoginActivity login = logIn("gate1", "pass1");
        await(() -> text(login, R.id.completeGroupList).length() > 0);
        assertEquals("无法连接远程服务器", text(login, R.id.completeGroupList));
        assertTrue(login.findViewById(R.id.login_btn).isClickable());
    }

    @Test
    public void newerAppOnServerOffersItsDownload() throws Exception {
        startServer();
        // With the server reporting version 1.1, login shows the version message and
        // UpdateManager's download dialog.
        server.currentAppVersion = "1.1";
        LoginActivity login = logIn("gate1", "pass1");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("有新版本1.1，请更新", text(login, R.id.completeGroupList));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> started() != null);
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download address is the saved server address plus /app/smartxm.apk, so it points at
        // the local test server.
        assertEquals(SessionData.loadDataFramShare(app, "ipAddr") + "/app/smartxm.apk",
                download.getDataString());
        assertTrue(download.getDataString().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void registrationOpensLoginAndATakenCodeIsRefused() throws Exception {
        signIn();
        RegisterActivity again = Robolectric.setupActivity(RegisterActivity.class);
        fillRegistration(again, "gate1", "other", "other");
        click(again, "注册");
        await(() -> text(again, R.id.message_text).length() > 0);
        // Registering a code that already exists is refused with a message naming it, and the
        // button becomes clickable again.
        assertEquals("企业账户gate1已存在", text(again, R.id.message_text));
        assertTrue(again.registerBtn.isClickable());

        RegisterActivity fresh = Robolectric.setupActivity(RegisterActivity.class);
        fillRegistration(fresh, "gate2", "pass2", "pass2");
        click(fresh, "注册");
        await(() -> started() != null);
        assertEquals("注册成功", text(fresh, R.id.message_text));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // A successful registration opens login and saves the new code under loinguser.
        assertEquals("gate2", SessionData.loadDataFramShare(app, "loinguser"));
    }

    @Test
    public void registrationRulesApplyInTheirOrder() {
        // Each row gives the user, password, confirmation, company and expected message. Each row
        // breaks one rule and passes all the earlier ones, so the message shows which rule is
        // checked first.
        String[][] cases = {
                {"门岗一", "pass1", "pass1", "东方食品", "企业账户不能包含汉字，只能是字母和数字"},
                {"gate_1", "pass1", "pass1", "东方食品", "企业账户，只能是字母和数字"},
                {"gate1", "p1", "p1", "东方食品", "密码至少是4个字母或数字组成"},
                {"gate1", "pass-1", "pass-1", "东方食品", "密码只能是数字和字母组成"},
                {"gate1", "pass1", "PASS1", "东方食品", "密码和确认密码不一致"},
                {"gate1", "pass1", "pass1", "", "请输入企业名称"},
        };
        for (String[] c : cases) {
            RegisterActivity screen = Robolectric.setupActivity(RegisterActivity.class);
            fillRegistration(screen, c[0], c[1], c[2]);
            screen.companyEdit.setText(c[3]);
            click(screen, "注册");
            // The user code is the assertion message, so a failure names the row.
            assertEquals(c[0], c[4], text(screen, R.id.message_text));
            assertTrue(screen.registerBtn.isClickable());
        }
        String[] shortFields = {"请输入地址", "请输入联系人", "请输入联系人电话"};
        for (int i = 0; i < 3; i++) {
            RegisterActivity screen = Robolectric.setupActivity(RegisterActivity.class);
            fillRegistration(screen, "gate1", "pass1", "pass1");
            // One of address, contact and mobile is set to a single character, and validateInput,
            // called directly, rejects it with that field's message.
            new android.widget.EditText[] {screen.addressEdit, screen.contactEdit, screen.mobileEdit}[i].setText("x");
            assertFalse(screen.validateInput());
            assertEquals(shortFields[i], text(screen, R.id.message_text));
        }
        // None of the rejected registrations opened another screen.
        assertEquals(null, started());
    }
}
