package com.obmeren.smartxm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.obmeren.smartxm.db.LocalDataBaseHelper;
import com.obmeren.smartxm.domain.CheckMenuItem;
import com.obmeren.smartxm.utils.ClassUtils;
import com.obmeren.smartxm.utils.ObmerenDateUtil;
import com.obmeren.smartxm.utils.QuanJiaoConvert;
import com.obmeren.smartxm.utils.StepCountCheckUtil;
import com.obmeren.smartxm.utils.StringValidator;
import com.obmeren.smartxm.utils.Time;

import org.junit.Test;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilsTest extends AppTestBase {

    private SQLiteDatabase open(int version) throws IllegalAccessException {
        forgetSingletons();
        return LocalDataBaseHelper.getInstance(app, "upgrade", null, version).getWritableDatabase();
    }

    private static String query(SQLiteDatabase db, String sql) {
        StringBuilder rows = new StringBuilder();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            rows.append(cursor.getString(0)).append(';');
        }
        cursor.close();
        return rows.toString();
    }

    @Test
    public void databaseIsCreatedWithItsTablesAndOnlyVersion35RebuildsParams() throws Exception {
        SQLiteDatabase db = open(34);
        assertEquals("数据库已创建", ShadowToast.getTextOfLatestToast());
        assertEquals("device_trouble;sys_menu;sys_params;sys_user;", query(db,
                "select name from sqlite_master where type='table' and name not in ('android_metadata', 'sqlite_sequence') order by name"));
        assertEquals("https://server.example/smartm;", query(db, "select value from sys_params"));
        db.close();

        db = open(35);
        assertEquals("", query(db, "select value from sys_params"));
        db.execSQL("insert into sys_params (code, value) values('remoteServerIp', ?)", new Object[] {"kept"});
        db.close();

        db = open(36);
        assertEquals("kept;", query(db, "select value from sys_params"));
        db.close();
    }

    @Test
    public void timeFormatsAndParsesItsFields() {
        assertEquals("09:05:07", new Time(9, 5, 7).getString());
        assertEquals("23:59:10", new Time(23, 59, 10).getString());
        Time time = new Time(1, 2, 3);
        time.getTimeFrom("8:30:15");
        assertEquals("08:30:15", time.getString());
        time.getTimeFrom(null);
        assertEquals("08:30:15", time.getString());
        try {
            time.getTimeFrom("12:40");
            fail();
        } catch (ArrayIndexOutOfBoundsException e) {
            assertEquals("12:40:15", time.getString());
        }
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        assertTrue(new Time().getString().startsWith(now.substring(0, 2)));
    }

    @Test
    public void dateUtilFormatsTodayAndNow() {
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), ObmerenDateUtil.getThisDayString());
        String now = ObmerenDateUtil.getCurrentTime();
        assertTrue(now, now.matches("\\d{4}-\\d\\d-\\d\\d [0-2]\\d:[0-5]\\d:[0-5]\\d"));
        assertTrue(now.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    @Test
    public void classUtilsListsFieldsUpToTheFirstEmptyOne() {
        CheckMenuItem item = new CheckMenuItem();
        item.setId(5);
        item.setMenuCode("M1");
        assertEquals("com.obmeren.smartxm.domain.CheckMenuItem id=5;menuCode=M1;parentMenu=", new ClassUtils().toString(item));
    }

    @Test
    public void stepCounterNeedsTheFeatureOrEitherSensor() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, false);
        assertFalse(new StepCountCheckUtil(app).isSupportStepCountSensor());
        assertFalse(StepCountCheckUtil.isSupportStepCountSensor(app));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        assertTrue(new StepCountCheckUtil(app).isSupportStepCountSensor());

        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
        assertTrue(StepCountCheckUtil.isSupportStepCountSensor(app));
    }

    @Test
    public void validatorAndFullWidthConversion() {
        assertTrue(StringValidator.isContainChinese("ab中1"));
        assertFalse(StringValidator.isContainChinese("ab1，"));
        assertTrue(StringValidator.isLetterDigit("Ab09"));
        assertFalse(StringValidator.isLetterDigit("Ab 09"));
        assertFalse(StringValidator.isLetterDigit(""));
        assertEquals("AB12+ x~!", QuanJiaoConvert.ToBj("ＡＢ１２＋\u3000x～！"));
        assertEquals("张三、" + "\u0006\t\u007f", QuanJiaoConvert.ToBj("张三、" + "\u0006\t\u007f"));
    }
}
