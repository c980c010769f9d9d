/*
 * Robolectric tests of how AppActivity works with the OutFace channel SDK. Each test launches the
 * activity and drives it through back keys, dialog buttons, direct calls or the SDK callback it
 * registered. It then checks the messages logged under the SDK and native-code tags, read through
 * the HostTest helpers. The shared OutFace singleton's launchCode and hasExitBox decide what the
 * launch listener receives, so a test must set them before launching.
 */
package com.lordezo.ceshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import fly.fish.aidl.OutFace;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest extends HostTest {
    /**
     * Key-down event for the back key, passed straight to onKeyDown in place of a real key press.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @After
    public void resetSdkAnswers() {
        // Puts the launch answers back to 0 and false, so a setting made by one test does not
        // carry into a later test that reuses the singleton.
        OutFace.getInstance(null).launchCode = 0;
        OutFace.getInstance(null).hasExitBox = false;
    }

    /**
     * With no message under the native tag, calls.get(-1) throws IndexOutOfBoundsException, so
     * callers must first trigger a native call.
     */
    private static String lastNativeCall() {
        List<String> calls = nativeCalls();
        return calls.get(calls.size() - 1);
    }

    @Test
    public void launchFailureShowsErrorAndQuits() {
        // A nonzero launch code, here 3, must show the error dialog and stop before init or any
        // native callback.
        OutFace.getInstance(null).launchCode = 3;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("SDK启动失败，请重新启动游戏。", shadowOf(dialog).getMessage().toString());
        // The "init " prefix with its space matches only the init report, not "outInitLaunch
        // false", which is logged even when launch fails.
        assertTrue(sdkCalls().stream().noneMatch(call -> call.startsWith("init ")));
        assertTrue(nativeCalls().isEmpty());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(sdkCalls().contains("outQuit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutSdkExitBoxAsksFirst() {
        AppActivity activity = launch();

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage().toString());
        // Cancelling only dismisses the prompt, and nothing reaches the SDK; confirming a second
        // prompt calls outQuit once and finishes.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(sdkCalls().isEmpty());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("outQuit"), sdkCalls());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithSdkExitBoxQuitsThroughSdk() {
        // With the SDK's own exit box, back skips the local dialog and leaves quitting to outQuit,
        // so the activity is not finishing.
        OutFace.getInstance(null).hasExitBox = true;
        AppActivity activity = launch();

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals(List.of("outQuit"), sdkCalls());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginPassesSessionAndUidToNativeCode() throws Exception {
        AppActivity activity = launch();

        activity.login();
        // The double space comes from empty callback data: the report is "login " + data + " " +
        // key.
        assertEquals("login  GAME_KEY_PLACEHOLDER", sdkCalls().get(0));
        // The SDK answers with a random session and a guest uid such as guest1, so only the shape
        // is checked.
        assertTrue(lastNativeCall().matches("loginCallback\\(.+:guest\\d+\\)"));

        // Code "0" passes "session:uid", "2" becomes a logout, and another code such as "7" gives
        // a login callback with no arguments.
        activity.callback.loginback("ab", "42", "0", "");
        assertEquals("loginCallback(ab:42)", lastNativeCall());
        activity.callback.loginback("ab", "42", "2", "");
        assertEquals("logoutCallback()", lastNativeCall());
        activity.callback.loginback("ab", "42", "7", "");
        assertEquals("loginCallback()", lastNativeCall());
    }

    @Test
    public void logoutOnlyNotifiesNativeCode() {
        AppActivity activity = launch();

        activity.logout();
        assertEquals(List.of("logoutCallback()"), nativeCalls());
        assertTrue(sdkCalls().isEmpty());
    }

    @Test
    public void payTruncatesAmountAndReportsResult() throws Exception {
        AppActivity activity = launch();

        // The report reads order p1, server s1, sum, product Gems, ext; 6.99f is sent as "6", cut
        // rather than rounded. The SDK answers code "1" with that sum, hence payCallback(1, 6).
        activity.pay("p1", "Gems", 6.99f, "ext", "s1");
        assertEquals("pay p1 s1 6 Gems ext GAME_KEY_PLACEHOLDER", sdkCalls().get(0));
        assertEquals("payCallback(1, 6)", lastNativeCall());

        // Code "0" gives status 0 with an empty amount; code "5" gives status 2 with the amount
        // kept.
        activity.callback.payback("6", "0", "", "o1", "", "");
        assertEquals("payCallback(0, )", lastNativeCall());
        activity.callback.payback("6", "5", "", "o1", "", "");
        assertEquals("payCallback(2, 6)", lastNativeCall());
    }

    @Test
    public void roleInfoIsSentAsEscapedJson() throws Exception {
        AppActivity activity = launch();

        // The quote and backslash in the name make JSON parsing below fail unless the role info
        // escapes them.
        activity.submitRoleInfo("enter", "r1", "a\"b\\c", "10", "2", "1700", "s9", "Srv", "g1", null, "100", "50", "7");
        String sent = sdkCalls().get(0);
        assertTrue(sent.startsWith("outInGame "));
        JSONObject json = new JSONObject(sent.substring("outInGame ".length()));
        assertEquals("a\"b\\c", json.getString("playerName"));
        assertEquals("null", json.getString("factionName"));
        // The last four keys must read "0" even though no argument passed above is "0".
        String[][] expected = {{"sceneValue", "enter"}, {"playerId", "r1"}, {"playerLevel", "10"}, {"vipLevel", "2"},
                {"roleCTime", "1700"}, {"serverId", "s9"}, {"serverName", "Srv"}, {"ingot", "100"}, {"coin", "50"},
                {"experience", "7"}, {"campId", "0"}, {"roleSex", "0"}, {"careerId", "0"}, {"payment", "0"}};
        for (String[] pair : expected) {
            assertEquals(pair[0], pair[1], json.getString(pair[0]));
        }
    }

    @Test
    public void lifecycleEventsReachSdk() {
        // setup() already ran create, start and resume, so clearing the log leaves only the later
        // steps to compare.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        ShadowLog.clear();

        controller.pause().stop().restart().resume().newIntent(new Intent("next"));
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 5);
        // RESULT_OK is -1, giving "outActivityResult 5 -1".
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();

        assertEquals(List.of("outOnPause", "outOnStop", "outRestart", "outOnStart", "outOnResume",
                "outNewIntent Intent { act=next }", "outActivityResult 5 -1", "outOnPause", "outOnStop", "outDestroy"),
                sdkCalls());
        // Destroy must also close FMOD and kill the app's own process, which ShadowProcess records
        // instead of exiting.
        assertEquals(List.of("close"), log("FMOD"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
