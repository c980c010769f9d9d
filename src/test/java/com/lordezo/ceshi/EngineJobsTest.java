/*
 * Robolectric tests of AppActivity's engine-side jobs: timed notifications, extracting the OBB
 * archive, notch margins, the clipboard, opening other apps, device details, the storage
 * permission flow, events sent to the game, and asset images. Most tests launch the activity, then
 * call its methods or LCActivity's static helpers. They check return values, the state of Android
 * shadows, and the messages logged under the native and Lua bridge tags. Work the activity posts
 * to the main looper is only seen after idle() runs it.
 */
package com.lordezo.ceshi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.pelriren.luagame.LCActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EngineJobsTest extends HostTest {
    /**
     * Package name the expected external-storage and OBB paths are built from.
     */
    private static final String PACKAGE = "com.lordezo.ceshi.test";

    /** AppActivity with startInit counted, to see the storage permission job reach it. */
    public static class CountingActivity extends AppActivity {
        /**
         * Overriding startInit without calling super counts the calls and keeps AppActivity's own
         * init from running.
         */
        int startInits;

        @Override
        public void startInit() {
            startInits++;
        }
    }

    private static List<String> unzipEvents() {
        // Reduces each unzip progress event to its payload, e.g.
        // "dispatchEvent(event_android_unzip_process, 100)" to "100"; other calls pass through
        // unchanged.
        return nativeCalls().stream().map(call -> call.replaceAll("dispatchEvent\\(event_android_unzip_process, (.*)\\)", "$1")).toList();
    }

    /**
     * Each entry's content is its own name in UTF-8, so an extracted file can be checked by
     * reading it back; the parent folders are made so the OBB path can be written.
     */
    private static void writeZip(File file, String... entries) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(entry.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
    }

    @Test
    public void notificationAlarmPostsNotificationThatOpensGame() {
        AppActivity activity = launch();
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));

        long before = System.currentTimeMillis();
        activity.addNotification(7, "hello", 1.5f);
        long after = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        // 1.5f seconds is 1500 ms after the current time; bracketing with before and after allows
        // for time passing during the call.
        assertTrue(alarm.getTriggerAtMs() >= before + 1500 && alarm.getTriggerAtMs() <= after + 1500);

        alarms.fireAlarm(alarm);
        // Firing the alarm only queues its delivery; idling the main looper lets the notification
        // with id 7 be posted.
        idle();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("fswzb", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("7", notification.getChannelId());
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Scheduling and then removing the same id must leave no alarm behind.
        activity.addNotification(7, "hello", 1.5f);
        activity.removeNotification(7);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void obbUnzipExtractsOnceAndRejectsEscapingEntries() throws Exception {
        launch();
        File obb = new File(LCActivity.getObbFilePath());
        File root = new File(Environment.getExternalStorageDirectory(), PACKAGE);
        // One directory entry and two files.
        writeZip(obb, "sub/", "sub/a.txt", "b.txt");

        LCActivity.c_unzip_obb("res");
        // Progress for the two files, then 100 when done; the directory entry's file appears under
        // the "res" folder.
        assertEquals(List.of("0|2", "1|1", "1|2", "100"), unzipEvents());
        assertEquals("sub/a.txt", Files.readString(new File(root, "res/sub/a.txt").toPath()));
        assertEquals("b.txt", Files.readString(new File(root, "res/b.txt").toPath()));

        ShadowLog.clear();
        // A second run into the same folder only reports 100, so completed extraction is not
        // repeated.
        LCActivity.c_unzip_obb("res");
        assertEquals(List.of("100"), unzipEvents());

        writeZip(obb, "../x");
        ShadowLog.clear();
        // An entry with "../" that would leave the folder ends the run with -5 and writes nothing
        // outside it.
        LCActivity.c_unzip_obb("evil");
        assertEquals(List.of("0|1", "-5"), unzipEvents());
        assertFalse(new File(root, "x").exists());

        obb.delete();
        ShadowLog.clear();
        // With no OBB file the run reports 100 at once.
        LCActivity.c_unzip_obb("none");
        assertEquals(List.of("100"), unzipEvents());
    }

    @Test
    public void screenMarginsAreZeroWithoutCutout() {
        // Robolectric's default display has no cutout, so both margins are 0 and the notch log
        // says so.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(0, LCActivity.getScreenTopMargin());
        assertEquals(0, LCActivity.getScreenBottomMargin());
        assertEquals(List.of("cutout==null, is not notch screen", "top = 0 bottom = 0"), log("notch"));
    }

    @Test
    public void clipboardKeepsTrimmedTextAndRefusesBlank() {
        launch();
        // Text is trimmed before it is stored; blank text is refused and the earlier text stays.
        assertTrue(LCActivity.writeClipboard("  code 123 "));
        assertEquals("code 123", LCActivity.readClipboard());
        assertFalse(LCActivity.writeClipboard("   "));
        assertEquals("code 123", LCActivity.readClipboard());
    }

    @Test
    public void externalAppStartsOnlyWhenSomethingHandlesIt() {
        AppActivity activity = launch();
        // Makes an intent that nothing resolves fail to start rather than be accepted.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "other.app";
        handler.activityInfo.name = "other.app.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent().setData(Uri.parse("other://open")), handler);

        assertTrue(LCActivity.startExternalApp("other://open"));
        assertEquals(Uri.parse("other://open"), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(LCActivity.startExternalApp("nothing://open"));
    }

    @Test
    public void deviceInfoComesFromPackageAndSystem() {
        AppActivity activity = launch();
        // Mounted storage makes the SD directory the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String sd = Environment.getExternalStorageDirectory().toString();

        assertFalse(LCActivity.getUdid().isEmpty());
        assertEquals("fswzb", LCActivity.getAppName());
        assertEquals(1, activity.getAppVersionCode());
        assertEquals("US", LCActivity.getCountryZipCode());
        assertTrue(LCActivity.getSystemMemory() > 0);
        assertEquals(sd, LCActivity.lua_get_sd_dir());
        // The OBB path is sd/Android/obb/<package>/main.1.<package>.obb; the 1 equals the version
        // code asserted above.
        assertEquals(sd + "/Android/obb/" + PACKAGE + "/main.1." + PACKAGE + ".obb", LCActivity.getObbFilePath());
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        // Manufacturer and model are joined with a space, but a model that already starts with the
        // manufacturer, "Acme X2", is not prefixed again.
        assertEquals("Acme X1", LCActivity.getDeviceModel());
        ShadowBuild.setModel("Acme X2");
        assertEquals("Acme X2", LCActivity.getDeviceModel());
    }

    @Test
    public void storagePermissionIsAskedAndEitherAnswerStartsInit() {
        CountingActivity activity = Robolectric.buildActivity(CountingActivity.class).setup().get();
        String[] both = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Launch asks for both storage permissions with request code 1 and waits for the answer
        // before init.
        assertArrayEquals(both, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, activity.startInits);

        int denied = PackageManager.PERMISSION_DENIED;
        // Every answer starts init once: both denied, write granted, and the empty arrays of a
        // cancelled request. Write permission follows the second result.
        activity.onRequestPermissionsResult(1, both, new int[] {denied, denied});
        assertFalse(activity.isWritePermissionGranted());
        assertEquals(1, activity.startInits);
        activity.onRequestPermissionsResult(1, both, new int[] {denied, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isWritePermissionGranted());
        assertEquals(2, activity.startInits);
        // A cancelled request answers with empty arrays.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(3, activity.startInits);

        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With write access already granted, setup starts init once by itself.
        CountingActivity granted = Robolectric.buildActivity(CountingActivity.class).setup().get();
        assertTrue(granted.isWritePermissionGranted());
        assertEquals(1, granted.startInits);
    }

    @Test
    public void eventsReachGameThroughEngine() {
        AppActivity activity = launch();

        activity.dispatchEventEx("evt", "data");
        activity.callLuaFunction(5, "r");
        activity.callLuaFunction(6, "k", true);
        activity.callLuaFunction(0, "none");
        activity.callLuaFunction(0, "none", true);
        activity.callLuaGlobalFunction("onPay", "ok");
        // Nothing reaches native code until the main looper runs the posted dispatch.
        assertTrue(nativeCalls().isEmpty());
        idle();
        assertEquals(List.of("dispatchEvent(evt, data)"), nativeCalls());
        // Function 5 is called and released; with the extra true, 6 is called but kept; id 0 is
        // ignored either way.
        assertEquals(List.of("callLuaFunctionWithString 5 r", "releaseLuaFunction 5", "callLuaFunctionWithString 6 k",
                "callLuaGlobalFunctionWithString onPay ok"), log("Cocos2dxLuaJavaBridge"));
    }

    @Test
    public void assetImageDecodesOrIsNull() {
        AppActivity activity = launch();
        // dot.png decodes to 3 by 2 pixels, and a missing asset gives null instead of throwing.
        Bitmap image = activity.getImageFromAssetsFile("dot.png");
        assertEquals(3, image.getWidth());
        assertEquals(2, image.getHeight());
        assertNull(activity.getImageFromAssetsFile("missing.png"));
    }
}
