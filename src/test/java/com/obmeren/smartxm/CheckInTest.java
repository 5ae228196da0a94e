/*
 * Tests the check-in flow end to end. A QR image is drawn into a camera frame and fed to the
 * scanner, and the step-1, greater and less screens are filled and pressed until a record reaches
 * the test server. Each test starts with signIn, so records carry the department and place set
 * there. record waits until the server holds enough records, tapIcon touches a field's right end
 * to start an order or item lookup, and scan returns the step-1 screen that a scanned code opens.
 */
package com.obmeren.smartxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obmeren.qr.QRPrefix;
import com.obmeren.smartxm.check.activity.CheckIn1GreaterActivity;
import com.obmeren.smartxm.check.activity.CheckIn1LessActivity;
import com.obmeren.smartxm.check.activity.CheckInStep1Activity;
import com.obmeren.smartxm.check.activity.CheckInStep2Activity;
import com.obmeren.smartxm.db.SessionData;
import com.zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class CheckInTest extends AppTestBase {

    /** Shows the code to the scanner's camera and returns the screen that the scan opens. */
    private CheckInStep1Activity scan(String code) throws Exception {
        // Clears intents left by earlier steps, so the null check below sees only this scan's
        // result.
        shadowOf(app).clearNextStartedActivities();
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        SurfaceView preview = controller.get().findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // The surface is announced by hand to each registered callback, which makes the scanner
        // open its camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The camera is in a private field. It is read by reflection to learn the preview size and
        // to drive the preview callback.
        java.lang.reflect.Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(controller.get());
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // An NV21 frame holds width*height luminance bytes plus half as many chroma bytes. For
        // example, 640x480 gives 307200 + 153600 = 460800 bytes. Luminance is filled white and
        // chroma is set to 128.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 0xFF);
        java.util.Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (qr.get(x, y)) {
                    // Dark modules are written black, offset 100 across and 60 down. The drawing
                    // assumes a preview at least 400 by 360 pixels.
                    nv21[(y + 60) * size.width + x + 100] = 0;
                }
            }
        }
        // An all-zero frame of the same length decodes to nothing, so no screen opens and the
        // scanner keeps reading frames.
        shadowOf(camera).invokePreviewCallback(new byte[nv21.length]);
        assertNull("a blank frame is no code", started());
        shadowOf(camera).invokePreviewCallback(nv21);
        assertEquals(code, SessionData.loadDataFramShare(app, "passbarcode"));
        // After the readable frame, the scanner has stored the code and is finishing, and pausing
        // it must release the camera.
        assertTrue(controller.get().isFinishing());
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CheckInStep1Activity.class.getName(), next.getComponent().getClassName());
        // The step-1 screen is built from the very intent that the scanner sent.
        return Robolectric.buildActivity(CheckInStep1Activity.class, next).setup().get();
    }

    private JSONObject record(int index) throws InterruptedException {
        // Records reach the server asynchronously, so this waits until the index exists before
        // reading it.
        await(() -> server.twRecords.size() > index);
        return server.twRecords.get(index);
    }

    @Test
    public void scannedPassesFillStepOneAndReachTheServer() throws Exception {
        signIn();
        // A staff-prefixed code with a name and an 18-digit number is shown without the prefix.
        // The number is masked to its first and last four digits.
        CheckInStep1Activity staff = scan(QRPrefix.staffprefix + "张三+110101199001011234");
        assertEquals("张三+1101*1234", text(staff, R.id.idcard_edit));
        // Pressing a temperature button sends the record. The sent record keeps the full, unmasked
        // number and marks the person as staff.
        click(staff, "36.5℃");
        JSONObject record = record(0);
        assertEquals(true, record.getBoolean("isStaff"));
        assertEquals("张三", record.getString("perNm"));
        assertEquals("110101199001011234", record.getString("perNum"));
        // Waiting for the next screen lets the send finish before the next scan.
        await(() -> started() != null);

        // A client-prefixed code with an 8-digit number is shown unmasked and is sent with isStaff
        // false.
        CheckInStep1Activity client = scan(QRPrefix.clientprefix + "李四+12345678");
        assertEquals("李四+12345678", text(client, R.id.idcard_edit));
        click(client, "36.5℃");
        assertEquals(false, record(1).getBoolean("isStaff"));
        await(() -> started() != null);

        // A code with neither prefix is refused with a toast and leaves the field empty.
        CheckInStep1Activity other = scan("http://example.com/张三+110101199001011234");
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(other, R.id.idcard_edit));
    }

    @Test
    public void stepOneSendsTypedPersonWithButtonTemperature() throws Exception {
        signIn();
        CheckInStep1Activity screen = Robolectric.setupActivity(CheckInStep1Activity.class);
        // A typed name with no plus sign and number is refused with a request to scan.
        type(screen, R.id.idcard_edit, "王五");
        click(screen, "36.5℃");
        assertEquals("请扫描员工二维码", ShadowToast.getTextOfLatestToast());

        screen = Robolectric.setupActivity(CheckInStep1Activity.class);
        SessionData.saveToShare(app, "passbarcode", "");
        // Text typed as name+number is split into perNm and perNum in the record.
        type(screen, R.id.idcard_edit, "王五+13800001111");
        click(screen, "37.2℃");
        // The pressed button takes this colour while the send is out. After saving it returns to
        // the grey checked below.
        assertEquals(0xFF7FFF00, ((ColorDrawable) screen.findViewById(R.id.btn_372).getBackground()).getColor());
        JSONObject record = record(0);
        assertEquals("37.2", record.getString("tw"));
        assertEquals("王五", record.getString("perNm"));
        assertEquals("13800001111", record.getString("perNum"));
        // The typed person is sent as staff.
        assertEquals(true, record.getBoolean("isStaff"));
        // deptId, deptName and place come from the sign-in. scanTime is a timestamp in yyyy-MM-dd
        // HH:mm:ss form.
        assertEquals("1", record.getString("deptId"));
        assertEquals("东方食品", record.getString("deptName"));
        assertEquals("25号门", record.getString("place"));
        assertTrue(record.getString("scanTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        CheckInStep1Activity sent = screen;
        // After saving, the screen shows a toast, opens the scanner again, and clears both its
        // field and passbarcode.
        await(() -> started() != null);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(CaptureActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("", text(sent, R.id.idcard_edit));
        assertEquals("", SessionData.loadDataFramShare(app, "passbarcode"));
        assertEquals(0xFFE0E0E0, ((ColorDrawable) sent.findViewById(R.id.btn_372).getBackground()).getColor());
        shadowOf(app).clearNextStartedActivities();

        screen = Robolectric.setupActivity(CheckInStep1Activity.class);
        type(screen, R.id.idcard_edit, "王五+13800001111");
        // The < button sends 35.4, as the record shows, with no temperature typed.
        click(screen, "<");
        assertEquals("35.4", record(1).getString("tw"));
        await(() -> started() != null);
        shadowOf(app).clearNextStartedActivities();

        screen = Robolectric.setupActivity(CheckInStep1Activity.class);
        SessionData.saveToShare(app, "passbarcode", "");
        type(screen, R.id.idcard_edit, "王五+13800001111");
        // The > button opens the greater screen straight away, with no server reply awaited.
        click(screen, ">");
        assertEquals(CheckIn1GreaterActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void greaterAndLessScreensSendTheTypedTemperature() throws Exception {
        signIn();
        CheckIn1GreaterActivity greater = Robolectric.setupActivity(CheckIn1GreaterActivity.class);
        // With no scanned code, saving is refused with the same request to scan.
        click(greater, "保存");
        assertEquals("请扫描员工二维码", ShadowToast.getTextOfLatestToast());

        // A stored client code is shown with its number masked, as on step 1.
        SessionData.saveToShare(app, "passbarcode", QRPrefix.clientprefix + "李四+110101199001011234");
        greater = Robolectric.setupActivity(CheckIn1GreaterActivity.class);
        assertEquals("李四+1101*1234", text(greater, R.id.idcard_edit));
        // Temperature text that is not numeric is refused with a format-error toast.
        type(greater, R.id.tw_edit, "三十八");
        click(greater, "保存");
        await(() -> "体温格式错误".equals(ShadowToast.getTextOfLatestToast()));
        type(greater, R.id.tw_edit, "38.2");
        click(greater, "保存");
        JSONObject record = record(0);
        assertEquals("38.2", record.getString("tw"));
        // The greater screen keeps the client flag taken from the code's prefix.
        assertEquals(false, record.getBoolean("isStaff"));
        assertEquals("东方食品", record.getString("deptName"));
        await(() -> started() != null);
        assertEquals(CaptureActivity.class.getName(), started().getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities();

        CheckIn1LessActivity less = Robolectric.setupActivity(CheckIn1LessActivity.class);
        click(less, "保存");
        assertEquals("请扫描员工二维码", ShadowToast.getTextOfLatestToast());
        // A code with no prefix is accepted here. Its 11-digit number is shown in brackets, masked
        // to its first and last four digits.
        SessionData.saveToShare(app, "passbarcode", "赵六+13800001111");
        less = Robolectric.setupActivity(CheckIn1LessActivity.class);
        assertEquals("赵六[1380*1111]", text(less, R.id.idcard_edit));
        type(less, R.id.tw_edit, "三十五");
        click(less, "保存");
        await(() -> "体温格式错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected temperature opens nothing and leaves passbarcode in place for the retry.
        assertNull(started());
        assertEquals("赵六+13800001111", SessionData.loadDataFramShare(app, "passbarcode"));
        type(less, R.id.tw_edit, "35.1");
        click(less, "保存");
        assertEquals("35.1", record(1).getString("tw"));
        assertEquals("13800001111", record(1).getString("perNum"));
        await(() -> started() != null);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the right-hand icon of a field, as the lookup expects. */
    private static void tapIcon(Activity screen, int id) {
        TextView field = screen.findViewById(id);
        // A zero width would mean the layout has not run, which would put the tap in the wrong
        // place.
        assertTrue(field.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The touch lands 2 pixels inside the right edge and 5 pixels from the top, where the
            // field's icon is expected.
            field.dispatchTouchEvent(MotionEvent.obtain(now, now, action, field.getWidth() - 2, 5, 0));
        }
    }

    @Test
    public void orderLookupFillsStatusAndCodeOnEachScreen() throws Exception {
        signIn();
        // The same lookup works on all three screens. An unknown order keeps the code and leaves
        // the status empty, while a known order fills the status and keeps the code.
        for (Class<? extends Activity> type : java.util.List.of(CheckInStep1Activity.class,
                CheckIn1GreaterActivity.class, CheckIn1LessActivity.class)) {
            Activity screen = Robolectric.setupActivity(type);
            type(screen, R.id.idcard_edit, "PO404");
            tapIcon(screen, R.id.idcard_edit);
            await(() -> "采购单不存在".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("PO404", text(screen, R.id.idcard_edit));
            assertEquals("", text(screen, R.id.passname_edit));
            type(screen, R.id.idcard_edit, "PO2026001");
            tapIcon(screen, R.id.idcard_edit);
            await(() -> text(screen, R.id.passname_edit).length() > 0);
            assertEquals(type.getName(), "已审核", text(screen, R.id.passname_edit));
            assertEquals("PO2026001", text(screen, R.id.idcard_edit));
            // Toasts are reset so that the next screen's await cannot match a toast left by this
            // one.
            ShadowToast.reset();
        }
        // With the server stopped, a lookup reports that it cannot connect.
        server.stop();
        CheckInStep1Activity screen = Robolectric.setupActivity(CheckInStep1Activity.class);
        tapIcon(screen, R.id.idcard_edit);
        await(() -> "无法连接远程服务器".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void stepTwoShowsTheOrderAndFillsTheItem() throws Exception {
        signIn();
        CheckInStep1Activity step1 = Robolectric.setupActivity(CheckInStep1Activity.class);
        type(step1, R.id.idcard_edit, "PO2026001");
        // Next stores the order code as po and opens step 2 with it.
        click(step1, "下一步");
        assertEquals("PO2026001", SessionData.loadDataFramShare(app, "po"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CheckInStep2Activity.class.getName(), next.getComponent().getClassName());

        CheckInStep2Activity step2 = Robolectric.buildActivity(CheckInStep2Activity.class, next).setup().get();
        assertEquals("采购单[PO2026001]扫码入库", text(step2, R.id.function_title));
        // An item not on the order is refused and leaves the name empty. A listed item fills the
        // name, unit, model, maker, ordered quantity and qtyreached.
        type(step2, R.id.bomcode_edit, "BOM2001");
        tapIcon(step2, R.id.bomcode_edit);
        await(() -> "物料不在该采购单中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(step2, R.id.bomname_edit));
        type(step2, R.id.bomcode_edit, "BOM1001");
        tapIcon(step2, R.id.bomcode_edit);
        await(() -> text(step2, R.id.qtyreached_edit).length() > 0);
        assertEquals("不锈钢螺栓", text(step2, R.id.bomname_edit));
        assertEquals("个", text(step2, R.id.bomunit_edit));
        assertEquals("M8x30", text(step2, R.id.bomtype_edit));
        assertEquals("东方紧固件厂", text(step2, R.id.bomproducter_edit));
        assertEquals("500", text(step2, R.id.bomqty_edit));
        assertEquals("200", text(step2, R.id.qtyreached_edit));
        // Tapping again after the server stops shows the connection error.
        server.stop();
        tapIcon(step2, R.id.bomcode_edit);
        await(() -> "无法连接远程服务器".equals(ShadowToast.getTextOfLatestToast()));
    }
}
