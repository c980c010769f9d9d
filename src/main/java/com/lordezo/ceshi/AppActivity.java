/*
 * Starts a channel SDK through the inherited out object and, once launch reports code 0,
 * initialises it with fixed game identifiers. The launch callback records in hasExitBox whether
 * the SDK shows its own exit box, and onKeyDown reads that flag to choose between the SDK quit and
 * a local confirm dialog. Until the callback runs the flag stays false, so an early back press
 * gets the local dialog. getAlarmReceiverClass hands the base class the receiver used for alarm
 * notifications.
 */
package com.lordezo.ceshi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import com.pelriren.luagame.ChannelActivity;

import fly.fish.aidl.CallBackListener;

/**
 * 渠道Activity：启动SDK，在启动成功后初始化，并处理返回键退出。
 */
public class AppActivity extends ChannelActivity {
    private static final String TAG = "AppActivity";

    private String cpId = "CP_ID_PLACEHOLDER";
	private String gameId = "GAME_ID_PLACEHOLDER";
	private String gameKey = "GAME_KEY_PLACEHOLDER";
    private String gameName = "fswzb";

    /**
     * This flag is written only by the launch callback and read on each back press.
     */
    private boolean hasExitBox = false;

    @Override
    public String getGameKey() {
        return gameKey;
    }

    @Override
    protected void initSdkLaunch() {
        out.outInitLaunch(this, false, new CallBackListener() {
            @Override
            public void callback(int code, boolean isHasExitBox) {
                Log.d(TAG, "launch callback code = " + code + " hasExitBox = " + isHasExitBox);
                hasExitBox = isHasExitBox;
                // Any non-zero code skips init and shows a dialog whose only button quits the SDK
                // and closes the activity.
                if (code == 0) {
                    out.init(cpId, gameId, gameKey, gameName);
                } else {
                    new AlertDialog.Builder(AppActivity.this)
                            .setMessage("SDK启动失败，请重新启动游戏。")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    out.outQuit(AppActivity.this);
                                    finish();
                                }
                            }).show();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The back key is always consumed and true is returned, so the default back behaviour of
        // the superclass never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasExitBox) {
                out.outQuit(AppActivity.this);
            } else {
                new AlertDialog.Builder(this)
                        .setMessage("确定退出游戏吗？")
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    // This handler is empty, so choosing cancel only dismisses the
                                    // dialog and the game keeps running.
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                })
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The SDK is told to quit before finish() closes this
                                        // activity.
                                        out.outQuit(AppActivity.this);
                                        finish();
                                    }
                                }).show();
            }
            handled = true;
        } else {
            // Every other key is left to ChannelActivity's own handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public Class getAlarmReceiverClass() {
        return AlarmReceiver.class;
    }
}
