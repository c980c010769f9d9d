// Stand-in for the channel's sign-in and billing SDK (the service is not rebuilt here). Each call is
// reported through the log. Launch answers launchCode and hasExitBox (0 and false unless a test sets
// them), init answers "0", login answers a guest sign-in, and pay always answers unpaid.
package fly.fish.aidl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import java.util.UUID;

public class OutFace {
    private static final String TAG = "OutFace";
    private static OutFace sInstance;
    private static int sGuestCount = 0;

    public int launchCode = 0;
    public boolean hasExitBox = false;
    private FlyFishSDK mCallback;

    public interface FlyFishSDK {
        void initback(String code) throws RemoteException;

        void loginback(String session, String uid, String code, String msg) throws RemoteException;

        void payback(String sum, String code, String type, String orgerno, String date, String customorgerid)
                throws RemoteException;

        void queryback(String type, String orgerno, String date, String orderno) throws RemoteException;
    }

    public static synchronized OutFace getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OutFace();
        }
        return sInstance;
    }

    private interface Answer {
        void send() throws RemoteException;
    }

    private static void report(String call) {
        Log.d(TAG, call);
    }

    private static void answer(Answer answer) {
        try {
            answer.send();
        } catch (RemoteException e) {
            Log.e(TAG, "answer", e);
        }
    }

    public void setDebug(boolean debug) {
        report("setDebug " + debug);
    }

    public void callBack(FlyFishSDK callback, String gameKey) {
        report("callBack " + gameKey);
        mCallback = callback;
    }

    public void outInitLaunch(Activity activity, boolean isLandscape, CallBackListener listener) {
        report("outInitLaunch " + isLandscape);
        listener.callback(launchCode, hasExitBox);
    }

    public void init(String cpId, String gameId, String gameKey, String gameName) {
        report("init " + cpId + " " + gameId + " " + gameKey + " " + gameName);
        answer(() -> mCallback.initback("0"));
    }

    public void login(Activity activity, String callBackData, String gameKey) {
        report("login " + callBackData + " " + gameKey);
        answer(() -> mCallback.loginback(UUID.randomUUID().toString(), "guest" + (++sGuestCount), "0", "guest"));
    }

    public void pay(Activity activity, String orderId, String serverId, String sum, String productName,
            String ext, String gameKey) {
        report("pay " + orderId + " " + serverId + " " + sum + " " + productName + " " + ext + " " + gameKey);
        answer(() -> mCallback.payback(sum, "1", "", orderId, "", ext));
    }

    public void outInGame(String roleInfo) {
        report("outInGame " + roleInfo);
    }

    public void outQuit(Activity activity) {
        report("outQuit");
    }

    public void outOnCreate(Activity activity) {
        report("outOnCreate");
    }

    public void outOnStart(Activity activity) {
        report("outOnStart");
    }

    public void outOnResume(Activity activity) {
        report("outOnResume");
    }

    public void outOnPause(Activity activity) {
        report("outOnPause");
    }

    public void outOnStop(Activity activity) {
        report("outOnStop");
    }

    public void outRestart(Activity activity) {
        report("outRestart");
    }

    public void outDestroy(Activity activity) {
        report("outDestroy");
    }

    public void outNewIntent(Activity activity, Intent intent) {
        report("outNewIntent " + intent);
    }

    public void outActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        report("outActivityResult " + requestCode + " " + resultCode);
    }
}
