// Stand-in for the cocos2d-x engine's GL view: there is no GL thread here, so queued events run on
// the UI thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static Cocos2dxGLSurfaceView mInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        mInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mInstance;
    }

    @Override
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        Log.d("Cocos2dxGLSurfaceView", "setEGLConfigChooser " + redSize + " " + greenSize + " " + blueSize
                + " " + alphaSize + " " + depthSize + " " + stencilSize);
        super.setEGLConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize);
    }

    @Override
    public void queueEvent(Runnable r) {
        // This stub posts to the main looper, unlike GLSurfaceView, which runs queued events on
        // its rendering thread.
        mHandler.post(r);
    }
}
