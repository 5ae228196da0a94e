/*
 * Robolectric checks of the app's screens and custom input controls: the main menu's navigation,
 * the info screen's indented paragraphs, the exit and go-home header buttons, the date and time
 * fields that open pickers and write the chosen value back, and the number and titled text fields
 * that read their XML attributes. Controls are built directly with attribute sets from
 * Robolectric's builder, as a layout file would pass them. The picker tests use tapIcon to host a
 * field in a bare Activity, lay it out, touch it near its right edge and fetch the newest dialog.
 * pressOk then confirms that dialog and idles the main looper, so the field has its new text
 * before the next assertion.
 */
package com.obmeren.smartxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obmeren.smartxm.activity.ErpMainActivity;
import com.obmeren.smartxm.activity.TwinfoActivity;
import com.obmeren.smartxm.check.activity.CheckInStep1Activity;
import com.obmeren.smartxm.ui.controls.AppHeader;
import com.obmeren.smartxm.ui.controls.DateInput;
import com.obmeren.smartxm.ui.controls.ErpEditText;
import com.obmeren.smartxm.ui.controls.LeftTitleEditText;
import com.obmeren.smartxm.ui.controls.NumberBar;
import com.obmeren.smartxm.ui.controls.NumberInput;
import com.obmeren.smartxm.ui.controls.TimeInput;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ControlsTest extends AppTestBase {

    /**
     * Every attribute value is given as a string, as in a layout file, and the control's
     * constructor must parse it itself (for example "100.9" or "false").
     */
    private static AttributeSet attrs(int attr, String value) {
        return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
    }

    @Test
    public void mainWindowOpensCheckInAndInfoIndentsItsParagraphs() {
        ErpMainActivity main = Robolectric.setupActivity(ErpMainActivity.class);
        click(main, "体温登记");
        // Tapping the button labelled with this text must start CheckInStep1Activity by its class
        // name.
        assertEquals(CheckInStep1Activity.class.getName(), started().getComponent().getClassName());

        TwinfoActivity info = Robolectric.setupActivity(TwinfoActivity.class);
        // Each paragraph must be the two-character prefix "缩进" plus its string resource, with
        // exactly one transparent ForegroundColorSpan over characters 0 to 2. The prefix therefore
        // takes up space while staying invisible, so the first line starts indented.
        for (int id : new int[] {R.id.content1_text, R.id.content2_text}) {
            Spanned text = (Spanned) ((TextView) info.findViewById(id)).getText();
            // content1_text pairs with twcontent1 and content2_text with twcontent2.
            String paragraph = info.getString(id == R.id.content1_text ? R.string.twcontent1 : R.string.twcontent2);
            assertEquals("缩进" + paragraph, text.toString());
            ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
            assertEquals(1, spans.length);
            assertEquals(Color.TRANSPARENT, spans[0].getForegroundColor());
            assertEquals(0, text.getSpanStart(spans[0]));
            assertEquals(2, text.getSpanEnd(spans[0]));
        }
    }

    @Test
    public void exitFinishesEveryScreenAndHeaderGoesHome() {
        ErpMainActivity main = Robolectric.setupActivity(ErpMainActivity.class);
        CheckInStep1Activity step1 = Robolectric.setupActivity(CheckInStep1Activity.class);
        // Exit is clicked only on main, yet step1, which was set up afterwards, must finish too.
        // The exit reaches every open screen, not just the one clicked.
        click(main, "退出");
        assertTrue(main.isFinishing());
        assertTrue(step1.isFinishing());

        // Fresh instances are needed because the previous ones are already finishing.
        main = Robolectric.setupActivity(ErpMainActivity.class);
        step1 = Robolectric.setupActivity(CheckInStep1Activity.class);
        assertEquals("体温登记", text(step1, R.id.window_title));
        step1.findViewById(R.id.gohomebButton).performClick();
        assertEquals(CaptureActivity.class.getName(), started().getComponent().getClassName());
        step1.findViewById(R.id.exitApplicationButton).performClick();
        assertTrue(main.isFinishing());
        assertTrue(step1.isFinishing());

        // Both visibility attributes are set to the string "false". The buttons are then expected
        // to be INVISIBLE rather than GONE, so they still take their space in the header.
        AppHeader hidden = new AppHeader(main, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.window_title, "入库")
                .addAttribute(R.attr.showExitAppButton, "false")
                .addAttribute(R.attr.showGoHomeAppButton, "false").build());
        assertEquals("入库", ((TextView) hidden.findViewById(R.id.window_title)).getText().toString());
        assertEquals(View.INVISIBLE, hidden.findViewById(R.id.exitApplicationButton).getVisibility());
        assertEquals(View.INVISIBLE, hidden.findViewById(R.id.gohomebButton).getVisibility());
        // With no attributes at all, the exit button stays visible and the title is empty.
        AppHeader plain = new AppHeader(main);
        assertEquals(View.VISIBLE, plain.findViewById(R.id.exitApplicationButton).getVisibility());
        assertEquals("", ((TextView) plain.findViewById(R.id.window_title)).getText().toString());
    }

    /** Shows the field on a screen and taps the icon strip at its right. */
    private static AlertDialog tapIcon(TextView field) {
        Activity screen = Robolectric.setupActivity(Activity.class);
        screen.setContentView(field);
        // Idling the main looper runs the pending layout, so getGlobalVisibleRect returns the
        // field's real on-screen bounds.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Rect rect = new Rect();
        field.getGlobalVisibleRect(rect);
        // A single ACTION_UP, with no preceding DOWN, is sent 10 px left of the right edge at
        // mid-height, which lands on the icon strip. Down time, event time and meta state are all
        // 0.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, rect.right - 10, rect.centerY(), 0));
        // If the tap opened nothing, this returns whatever dialog was shown last. The
        // disabled-picker checks rely on that.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void pressOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work posted by the OK listener run, so the field's text is updated
        // before the caller checks it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void dateInputPicksAPaddedDateFromItsAttribute() {
        DateInput input = new DateInput(app, attrs(R.attr.date, "2026-03-05"));
        assertEquals("2026-03-05", input.getText().toString());
        // The field is disabled for typing, but a touch on the icon still opens the picker.
        assertFalse(input.isEnabled());
        DatePickerDialog dialog = (DatePickerDialog) tapIcon(input);
        assertEquals(2026, dialog.getDatePicker().getYear());
        // DatePicker months are zero-based, so March from "2026-03-05" reads as 2.
        assertEquals(2, dialog.getDatePicker().getMonth());
        assertEquals(5, dialog.getDatePicker().getDayOfMonth());
        // updateDate(2027, 0, 9) must give "2027-01-09", showing that the month is shifted by one
        // and both month and day are padded to two digits. The later (2027, 10, 23) gives
        // "2027-11-23", where no padding is needed.
        dialog.updateDate(2027, 0, 9);
        pressOk(dialog);
        assertEquals("2027-01-09", input.getText().toString());
        dialog.updateDate(2027, 10, 23);
        pressOk(dialog);
        assertEquals("2027-11-23", input.getText().toString());

        DateInput off = new DateInput(app);
        off.setDatePickerEnabled(false);
        assertEquals("", off.getText().toString());
        // With the picker turned off, the tap opens no dialog, so the latest dialog is still the
        // date dialog from above.
        assertSame("no new picker", dialog, tapIcon(off));
    }

    @Test
    public void timeInputPicksA24HourTimeFromItsAttribute() {
        TimeInput input = new TimeInput(app, attrs(R.attr.time, "08:30:15"));
        assertEquals("08:30:15", input.getText().toString());
        TimePickerDialog dialog = (TimePickerDialog) tapIcon(input);
        // "08:30:15" must be split into hour 8 and minute 30, and the picker must show the 24-hour
        // view.
        assertEquals(8, shadowOf(dialog).getHourOfDay());
        assertEquals(30, shadowOf(dialog).getMinute());
        assertTrue(shadowOf(dialog).getIs24HourView());
        // The picker has no seconds, so 21:05 is written as "21:05:00" and the earlier 15 seconds
        // are dropped.
        dialog.updateTime(21, 5);
        pressOk(dialog);
        assertEquals("21:05:00", input.getText().toString());

        TimeInput off = new TimeInput(app);
        // TimeInput turns its picker off through the same setDatePickerEnabled name as DateInput.
        off.setDatePickerEnabled(false);
        assertEquals("", off.getText().toString());
        assertSame("no new picker", dialog, tapIcon(off));
    }

    @Test
    public void numberControlsAndTitledFieldReadTheirAttributes() {
        // A max of "100.9" yields 100: the fraction is cut off, not rounded.
        assertEquals(100, new NumberBar(app, attrs(R.attr.maxBarValue, "100.9")).getMax());
        // Setting only a min leaves the max at 65535, yet a bar built without any attribute set
        // has a max of 0.
        assertEquals(65535, new NumberBar(app, attrs(R.attr.minBarValue, "1")).getMax());
        assertEquals(0, new NumberBar(app).getMax());
        for (View number : new View[] {new NumberInput(app), new NumberInput(app, attrs(R.attr.maxValue, "9")),
                new NumberBar(app)}) {
            // All three number controls must carry the number_editbox drawable as their
            // background.
            assertEquals(R.drawable.number_editbox, shadowOf(number.getBackground()).getCreatedFromResId());
        }
        // These two lines assert nothing; they only require that the constructors, with and
        // without fixedText, do not throw.
        new ErpEditText(app, attrs(R.attr.fixedText, "x"));
        new ErpEditText(app);

        LeftTitleEditText plain = new LeftTitleEditText(app);
        LeftTitleEditText titled = new LeftTitleEditText(app, attrs(R.attr.fixedText, "人员："));
        float titleWidth = titled.getPaint().measureText("人员：");
        // The left padding grows by the measured title width, truncated to int. For example, a
        // base padding of 12 with a title width of 37.6 gives 49.
        assertEquals(plain.getPaddingLeft() + (int) titleWidth, titled.getPaddingLeft());
        titled.setText("张三");
        titled.measure(600, 100);
        titled.layout(0, 0, 600, 100);
        StringBuilder drawn = new StringBuilder();
        // This Canvas records each drawText(String, float, float, Paint) call as text@x.
        titled.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text).append('@').append((int) x).append(';');
            }
        });
        // Exactly one call is expected: the title, drawn at the plain field's padding, inside the
        // widened left padding. The typed "张三" never reaches this overload.
        assertEquals("人员：@" + plain.getPaddingLeft() + ";", drawn.toString());
    }
}
