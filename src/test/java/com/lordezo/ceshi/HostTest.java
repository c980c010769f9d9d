package com.lordezo.ceshi;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What reached the SDK, native code and the engine, read from the stand-ins' log lines. */
abstract class HostTest {
    static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static List<String> nativeCalls() {
        return log("cocos2dlua");
    }

    static List<String> sdkCalls() {
        return log("OutFace");
    }
}
