package com.lordezo.ceshi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric hosts AppActivity and takes it through create, start and resume, with
 * the log on standard output. Run by `mvn -q test -Dtest=LaunchApp`; its name keeps it out of the
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).create().start().resume();
    }
}
