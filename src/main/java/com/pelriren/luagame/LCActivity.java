/*
 * Serves as the base activity for a Cocos2d-x Lua game. It exposes static helpers to Lua and
 * native code through a single static activity reference, which is set in onCreate and cleared in
 * onDestroy. onCreate asks for external storage permission and calls startInit only once write
 * access is known to be granted; otherwise onRequestPermissionsResult calls it after the user
 * answers. Screen cutout margins are measured when the window attaches and stored in static fields
 * for the getters. OBB unzipping reports progress as "event_android_unzip_process" events
 * ("0|total", "1|n", "100" or "-5"). Results going back to Lua are queued onto the GL thread.
 */
package com.pelriren.luagame;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.OpenUDID.OpenUDID_manager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public abstract class LCActivity extends Cocos2dxActivity {

    /**
     * Every static helper reads this reference, so they assume a call after onCreate and before
     * onDestroy.
     */
    private static LCActivity s_activity = null;
    public static LCActivity getActivity() { return s_activity; }

    private static final int PERMISSIONS_CODE = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        s_activity = this;
        OpenUDID_manager.sync(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Only when permission is already granted does startInit run here. Otherwise the
        // permission request is pending, and onRequestPermissionsResult calls startInit later.
        if (isGrantExternalRW()) {
            _isWritePermissionGranted = true;
            this.startInit();
        }
    }

    private static int s_screenTopMargin = 0;
    private static int s_screenBottomMargin = 0;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On API 28 and later the cutout's safe insets are used. If there is no cutout or no
        // bounding rect, the margins keep whatever values they already hold, which start at 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout == null) {
                Log.d("notch", "cutout==null, is not notch screen");
            } else {
                List<Rect> rects = cutout.getBoundingRects();
                if (rects == null || rects.size() == 0) {
                    Log.d("notch", "rects==null || rects.size()==0, is not notch screen");
                } else {
                    Log.d("notch", "rect size:"+rects.size());
                    for (Rect rect : rects) {
                        Log.d("notch", "cutout size：" + rect.toString());
                    }

                    s_screenTopMargin = cutout.getSafeInsetTop();
                    s_screenBottomMargin = cutout.getSafeInsetBottom();
                }
            }
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            float h = dm.heightPixels;
            float w = dm.widthPixels;
            float ratio;
            // The ratio is always long side over short side, so a 1080x2160 screen gives 2.0 in
            // either orientation.
            boolean isPort = w <= h;
            if (isPort) {
                ratio = h / w;
            } else {
                ratio = w / h;
            }

            Log.d("notch", "screen width = " + w + " screen height = " + h + " ratio = " + ratio);

            // Below 2, for example 1920/1080 = 1.78, both margins are 0. From 2 upward, the top
            // margin is a fixed 100 pixels and the bottom stays 0.
            if (ratio < 2) {
                s_screenTopMargin = 0;
                s_screenBottomMargin = 0;
            }
            else {
                s_screenTopMargin = 100;
                s_screenBottomMargin = 0;
            }
        }

        Log.d("notch", "top = " + s_screenTopMargin + " bottom = " + s_screenBottomMargin);
    }

    public static int getScreenTopMargin() {
        return s_screenTopMargin;
    }

    public static int getScreenBottomMargin() {
        return s_screenBottomMargin;
    }

    public static native void dispatchEvent(String event_name, String event_data);
    public abstract Class getAlarmReceiverClass();

    public static void createDirectoryIfNeeded(String pszPath)
    {
        File file = new File(pszPath);
        if (!file.exists() || !file.isDirectory())
        {
            file.mkdirs();
        }
    }

    /**
     * Reads the archive twice. The first pass counts file entries so the "0|total" event can
     * announce the total, and the second pass extracts them. Directory entries are not counted and
     * send no "1|n" event. Any exception closes the open streams and sends "-5" instead of "100".
     */
    public static void unZip(final File p_srcFile, String p_dstFolder) {
        Log.d("bbt", "unZip " + p_srcFile.getName() + " to " + p_dstFolder);
        ZipInputStream zipInputStream = null;
        FileOutputStream fos = null;
        try {
            // 创建解压目标目录
            createDirectoryIfNeeded(p_dstFolder);

            int total_count = 0;
            // 打开压缩文件
            InputStream inputStream = new FileInputStream(p_srcFile);
            zipInputStream = new ZipInputStream(inputStream);
            // 读取一个进入点
            ZipEntry zipEntry = zipInputStream.getNextEntry();

            while (zipEntry != null) {
                if (!zipEntry.isDirectory())
                {
                    total_count++;
                }

                zipEntry = zipInputStream.getNextEntry();
            }

            Log.d("bbt", "totalCount: " + total_count);
            // An archive with three files and two folders sends "0|3", then "1|1", "1|2" and
            // "1|3", then "100".
            dispatchEvent("event_android_unzip_process", "0|" + total_count);

            // A ZipInputStream cannot be rewound, so the file is closed here and opened again for
            // the extracting pass.
            zipInputStream.close();

            // 重新打开压缩包
            inputStream = new FileInputStream(p_srcFile);
            zipInputStream = new ZipInputStream(inputStream);
            int fileNum = 0;

            // 读取一个进入点
            zipEntry = zipInputStream.getNextEntry();
            // 使用1KB buffer
            byte[] buffer = new byte[1024];

            // 解压时字节计数
            int count = 0;

            // 如果进入点为空说明已经遍历完所有压缩包中文件和目录
            while (zipEntry != null) {
                // 如果是一个目录
                String szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Directory entry names end in a separator, so "assets/" becomes "assets"
                    // before it is resolved.
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = resolveZipEntry(p_dstFolder, szName);
                    folder.mkdirs();
                } else {
                    File file = resolveZipEntry(p_dstFolder, szName);

                    // Parent folders are created first, because an archive may list a file before,
                    // or without, its directory entry.
                    createDirectoryIfNeeded(file.getParent());

                    file.createNewFile();

                    // 将压缩文件内容写入到这个文件中
                    fos = new FileOutputStream(file);
                    while (true) {
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so each file gets only its own bytes.
                        count = zipInputStream.read(buffer);

                        if (count == -1) {
                            break;
                        }
                        // 写入文件
                        fos.write(buffer, 0, count);
                        fos.flush();
                    }

                    fos.close();

                    ++fileNum;
                    dispatchEvent("event_android_unzip_process", "1|" + fileNum);
                }

                // 定位到下一个文件入口
                zipEntry = zipInputStream.getNextEntry();
            }
            zipInputStream.close();

            dispatchEvent("event_android_unzip_process", "100");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (fos != null) {
                    fos.close();
                }
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
            } catch (IOException ioe) {
            }
            dispatchEvent("event_android_unzip_process", "-5");
        }
    }

    /**
     * Throws for any entry whose canonical path is neither the target folder nor inside it. For
     * example, "../x" resolves outside the folder and is rejected, and that exception ends unZip
     * with "-5".
     */
    private static File resolveZipEntry(String p_dstFolder, String p_entryName) throws IOException {
        File file = new File(p_dstFolder + File.separator + p_entryName);
        String basePath = new File(p_dstFolder).getCanonicalPath();
        String targetPath = file.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside target folder: " + p_entryName);
        }
        return file;
    }

    /**
     * Extraction happens only when the folder is missing or listFiles returns null. An existing
     * folder that can be listed, even an empty one, counts as done, and only "100" is sent.
     */
    public static void unZipObb(String p_dstFolder)
    {
        boolean isNeedUnzip = false;
        File path = new File(p_dstFolder);
        if (!path.exists())
        {
            isNeedUnzip = true;
            path.mkdirs();
        }
        else
        {
            File[] files = path.listFiles();
            if (files == null)
            {
                isNeedUnzip = true;
            }
        }

        if (isNeedUnzip)
        {
            String filesPath = getObbFilePath();
            // A missing OBB path or file is still reported as "100", so the listener treats it as
            // finished rather than failed.
            if (filesPath == null)
            {
                Log.d("bbt", "unZipObb error : obbFilePath == null");
                dispatchEvent("event_android_unzip_process", "100");
                return;
            }
            File obbFile = new File(filesPath);
            if (!obbFile.exists())
            {
                Log.d("bbt", "obbFile == null");
                dispatchEvent("event_android_unzip_process", "100");
                return;
            }
            else
            {
                unZip(obbFile, path.getAbsolutePath());
            }
        }
        else
        {
            dispatchEvent("event_android_unzip_process", "100");
        }
    }

    public static void c_unzip_obb(String p_dst_folder) {
        // The target is <external storage>/<package name>/<p_dst_folder>.
        String dstFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + s_activity.getPackageName() + File.separator + p_dst_folder;
        unZipObb(dstFolder);
    }

    /**
     * Builds <external storage>/Android/obb/<package>/main.<versionCode>.<package>.obb, so version
     * code 12 gives main.12.<package>.obb. It returns null if the package lookup throws.
     */
    public static String getObbFilePath() {
        Context activity = s_activity;
        String s = null;
        try {
            Log.d("bbt", "getObbFilePath : packetName=" + activity.getPackageName());
            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            Log.d("bbt", "getObbFilePath : absolutePath=" + absolutePath);
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            Log.d("bbt", "getObbFilePath : versionCode=" + versionCode);
            s = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/obb/"
                    + activity.getPackageName()
                    + File.separator
                    + "main."
                    + activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionCode
                    + "." + activity.getPackageName()
                    + ".obb";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }

    public static String getCountryZipCode(){
        Locale locale = s_activity.getResources().getConfiguration().locale;
        return locale.getCountry();
    }

    private boolean _isNeedResume = false;
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The static reference is cleared before the process is killed, so no static helper uses
        // this destroyed activity.
        s_activity = null;

        android.os.Process.killProcess(android.os.Process.myPid()) ;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the GL view only after at least one onPause. Once set, the flag stays true, so
        // every later onStart resumes the view.
        resumeGLSurfaceView();
    }

    private void resumeGLSurfaceView() {
        if (_isNeedResume) {
            try {
                final Cocos2dxGLSurfaceView glSurfaceView = getGLSurfaceView();
                if (glSurfaceView != null) {
                    glSurfaceView.onResume();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        _isNeedResume = true;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

		// Requests 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch(keyCode)
        {
            // Back returns false before the superclass sees the key, so the default back handling
            // does not run from here.
            case KeyEvent.KEYCODE_BACK:
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called once storage permission is settled. Subclasses put their start-up work here.
     */
    public void startInit()
    {

    }

    public static String getAppName()
    {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;

        try
        {
            packageManager = s_activity.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(s_activity.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }

        // Falls back to whatever the package manager returns when the lookup above fails.
        return (String)packageManager.getApplicationLabel(applicationInfo);
    }

    public int getAppVersionCode()
    {

        // Stays 0 if the package lookup throws.
        int versionCode = 0;
        try{
            PackageManager manager = s_activity.getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(s_activity.getApplicationContext().getPackageName(),0);
            versionCode = info.versionCode;                     //版本号
        } catch (Exception e){
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getUdid() {
        String udid = OpenUDID_manager.getOpenUDID();

        if(udid == null)
            udid = "";

        return udid;
    }

    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The match is case-sensitive. A manufacturer "Maker" with model "Maker Z1" gives "Maker
        // Z1", and model "Z1" gives "Maker Z1" too.
        if (model.startsWith(manufacturer)) {
            return model;
        }
        else {
            return manufacturer + " " + model;
        }
    }

    public static int getSystemMemory() {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] fields;
        int totalMemory = 0;

        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);
            // The first line of /proc/meminfo is the total. For example, "MemTotal: 3882048 kB"
            // splits into fields whose second item, 3882048, becomes 3791 MB after integer
            // division by 1024. An IOException leaves the result at 0.
            firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

            bufferedReader.close();

            fields = firstLine.split("\\s+");
            totalMemory = Integer.valueOf(fields[1]).intValue() / 1024;// 获得系统总内存，单位是KB，除以1024转换为MB
        } catch (IOException e) {
        }

        return totalMemory;
    }

    public static boolean writeClipboard(final String text) {
        Log.i("LCActivity", "writeClipboard [" + text + "]");

        // Blank or whitespace-only text returns false and leaves the clipboard untouched.
        if (text.trim().equals("")) {
            return false;
        }

        // A one-element array lets the anonymous task hand its result back to this method.
        final boolean[] result = new boolean[1];

        try {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB ){
                        ClipboardManager clipboard = (ClipboardManager) s_activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData cd = ClipData.newPlainText("label", text);
                        clipboard.setPrimaryClip(cd);

                        result[0] = true;
                    }
                }
            };

            FutureTask<Void> future = new FutureTask<Void>(task,null);
            // runOnUiThread runs the task at once when already on the UI thread; otherwise get
            // blocks the caller until the UI thread has run it.
            s_activity.runOnUiThread(future);
            future.get();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result[0];
    }

    public static String readClipboard() {
        Log.i("LCActivity", "readClipboard");

        final String[] result = { "" };

        try {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) s_activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = clipboard.getPrimaryClip();
                    if (clipData != null) {
                        ClipData.Item item = clipData.getItemAt(0);
                        if (item != null) {
                            CharSequence text = item.getText();
                            if (text != null && text.toString() != null) {
                                // Only the first clip item is read, and its text is trimmed. The
                                // result stays "" when there is no clip or no text.
                                result[0] = text.toString().trim();
                            }
                        }
                    }
                }
            };

            FutureTask<Void> future = new FutureTask<Void>(task,null);
            s_activity.runOnUiThread(future);
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result[0];
    }

    /**
     * The intent carries only the URI, with no action. Any failure to start an activity is
     * swallowed and reported as false.
     */
    public static boolean startExternalApp(String uri) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));

        boolean result = false;

        try {
            s_activity.startActivity(intent);
            result = true;
        }
        catch (Exception e) {

        }

        return result;
    }

    public void addNotification(int id, String content, float delay) {
        Log.i("LCActivity", "addNotification " + id + ", " + content + ", delay = " + delay);

        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, getAlarmReceiverClass());
        intent.putExtra("id", id);
        intent.putExtra("content", content);
        // id is used both as the request code and as an extra. With FLAG_UPDATE_CURRENT, adding
        // the same id again replaces the earlier alarm's extras instead of creating a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, intent,PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // delay is in seconds, so 1.5 schedules the alarm 1500 ms from now in wall-clock time.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+ (long)(delay * 1000), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+ (long)(delay * 1000), pendingIntent);
        }
    }

    public void removeNotification(int id) {
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, getAlarmReceiverClass());
        // Intent matching ignores extras, so the same receiver class and request code are enough
        // to find and cancel the alarm set by addNotification.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

    public void bindAlias(String alias) {

    }

    public boolean isGrantExternalRW()
    {
        // Below API 23 permission is granted at install, so this returns true. Otherwise both
        // storage permissions are requested and false tells onCreate to wait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSIONS_CODE);

            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // startInit runs for either result, and when the request is cancelled with empty arrays;
            // only the write flag differs.
            case PERMISSIONS_CODE:{
                // The arrays come back empty when the request is interrupted.
                if (permissions.length == 0) {
                    this.startInit();
                }
                for(int i = 0;i < permissions.length;i++){
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        if(grantResult == PackageManager.PERMISSION_GRANTED){
                            // Only a granted write permission sets the flag. The flag is never
                            // cleared.
                            _isWritePermissionGranted = true;
                            this.startInit();
                        }
                        else
                        {
                            this.startInit();
                        }
                    }
                }
            }

            default:
                break;
        }
    }

    private boolean _isWritePermissionGranted = false;
    public boolean isWritePermissionGranted()
    {
        return _isWritePermissionGranted;
    }

    public void dispatchEventEx(final String name, final String data) {
        // The native dispatch must run on the GL thread, so it is queued there instead of being
        // called from the caller's thread.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                dispatchEvent(name, data);
            }
        });
    }

    public void callLuaFunction(final int fcId, final String result) {
        // An id of 0 means there is no Lua function, and the call does nothing. This overload
        // releases the function after one call, so the same id cannot be used again.
        if (fcId != 0) {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fcId, result);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(fcId);
                }
            });
            return;
        }
    }

    /**
     * Unlike the two-argument form, this never releases the Lua function, so it can be called
     * again with the same id.
     */
    public void callLuaFunction(final int fcId, final String result, final boolean keep) {
        if (fcId != 0) {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fcId, result);
                }
            });
            return;
        }
    }
    public void callLuaGlobalFunction(final String fcName, final String val) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The global Lua function is looked up by name at call time, on the GL thread.
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(fcName, val);
            }
        });
    }

    public static String lua_get_sd_dir()
    {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist)
        {
            sdDir = Environment.getExternalStorageDirectory();   //获取根目录
        }

        // Returns "" when external storage is not mounted.
        return sdDir == null ? "" : sdDir.toString();
    }

    public static void lua_print(String str)
    {
        System.out.println("[Android Lua Print] " + str);
    }

    public Bitmap getImageFromAssetsFile(String fileName)
    {
        // Stays null when the asset cannot be opened or decodeStream cannot decode it.
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return image;

    }
}
