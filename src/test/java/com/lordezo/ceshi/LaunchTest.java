/*
 * A Robolectric test of AppActivity's launch: the order of SDK calls from debug setup through init
 * and resume, one initCallback to native code, FMOD init, the GL surface's EGL settings, the
 * keep-screen-on window flag and a non-empty device id.
 */
package com.lordezo.ceshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.view.WindowManager;

import com.pelriren.luagame.LCActivity;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends HostTest {
    @Test
    public void launchStartsSdkEngineAndAudio() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // "outInitLaunch false" means launch is requested with isLandscape false; init follows
        // only after the launch listener answers.
        assertEquals(List.of("setDebug true", "callBack GAME_KEY_PLACEHOLDER", "outOnCreate", "outInitLaunch false",
                "init CP_ID_PLACEHOLDER GAME_ID_PLACEHOLDER GAME_KEY_PLACEHOLDER fswzb", "outOnStart", "outOnResume"),
                sdkCalls());
        assertEquals(List.of("initCallback()"), nativeCalls());
        assertEquals(List.of("init"), log("FMOD"));
        // Red, green and blue sizes of 5, 6 and 5 bits, no alpha, a 16-bit depth buffer and an
        // 8-bit stencil buffer.
        assertEquals(List.of("setEGLConfigChooser 5 6 5 0 16 8"), log("Cocos2dxGLSurfaceView"));
        assertSame(Cocos2dxGLSurfaceView.getInstance(), activity.getGLSurfaceView());
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertFalse(LCActivity.getUdid().isEmpty());
    }
}
