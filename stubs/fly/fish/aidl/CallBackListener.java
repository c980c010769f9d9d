// Stand-in for the channel SDK's launch callback type.
package fly.fish.aidl;

public interface CallBackListener {
    void callback(int code, boolean isHasExitBox);
}
