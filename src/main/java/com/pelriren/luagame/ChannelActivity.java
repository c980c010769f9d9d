/*
 * Connects the game to a channel SDK reached through OutFace and starts the FMOD audio runtime.
 * onCreate registers an SDK callback object and every later lifecycle event is passed on to
 * OutFace. SDK results arrive in that callback and are turned into static native calls
 * (initCallback, loginCallback, logoutCallback, payCallback) for the native game code. The
 * game-facing methods login and pay post their SDK calls to the UI thread. submitRoleInfo builds a
 * JSON string and hands it to OutFace.
 */
package com.pelriren.luagame;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import fly.fish.aidl.OutFace;

import org.fmod.FMOD;
import org.json.JSONObject;

/**
 * Subclasses supply the game key and any launch-time setup through getGameKey and initSdkLaunch.
 */
public abstract class ChannelActivity extends LCActivity {
	protected OutFace out;
	private static final String TAG = "ChannelActivity";
	private String userIsAdult = "";// 用户是否是成年人
	private String userAge = "";// 用户年龄
	/**
	 * Holds the last successful login as "session:uid" and is rebuilt on every successful
	 * loginback.
	 */
	private String userCallbackId = "";// 用户id 和 session
	static {
		// Runs once, when the class is first loaded, so both native libraries are present before
		// FMOD.init in onCreate.
		System.loadLibrary("fmod");
		System.loadLibrary("fmodstudio");
	}

	 /**
	  * The empty default is passed unchanged to callBack, login and pay unless a subclass
	  * overrides it.
	  */
	 public String getGameKey(){ return "";};
	 protected void initSdkLaunch() {	
		 
	 }
	 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// out must be set here before any other lifecycle override runs, since each of them calls
		// into it. The callback is registered before outOnCreate, and subclass setup runs only
		// after that.
		out = OutFace.getInstance(this);
		out.setDebug(true);
		out.callBack(callback, this.getGameKey());
		out.outOnCreate(this);
		this.initSdkLaunch();
		FMOD.init(this);
    }
	
	 /**
	  * Created with the instance, so it is already non-null when onCreate passes it to callBack.
	  */
	 public OutFace.FlyFishSDK callback = new OutFace.FlyFishSDK() {

			@Override
			public void initback(String code) throws RemoteException {
				Log.d(TAG, "initback ----> " + code);
				// 初始化回调，code==“0”表示成功
				if("0".equals(code)){
		        	// Any code other than "0" is only logged, so native code never hears of a
		        	// failed init.
		        	initCallback();
				}
			}

			@Override
			public void loginback(String session, String uid, String code, String msg)
					throws RemoteException {
				Log.d(TAG, "loginback ----> " + session + " = " + uid + " = " + code + " = " + msg);
				if ("0".equals(code) ) {//登录成功
					// For example, session "s1" and uid "42" give "s1:42". A failed login sends an
					// empty string instead.
					userCallbackId =  session+":"+uid;
					loginCallback(userCallbackId);
				} else if("2".equals(code)){//登出成功
					logoutCallback();
				} else {
					//登录失败
					loginCallback("");
				}

			}

			@Override
			public void payback(String sum, String code, String type, String orgerno,
					String date,  String customorgerid)
					throws RemoteException {
				Log.d(TAG,"payback ----> " + sum + " = " + code + " = " + type + "="
						+ orgerno + " = " + date + " = " + customorgerid);

				// 支付信息：code:0:支付成功,1:支付失败,其他:支付取消
				if ("0".equals(code)) {
					// 支付成功
					payCallback(0, "");
				} else if ("1".equals(code)) {
					// 支付失败

					payCallback(1, sum);
				} else {
					// 支付取消

					payCallback(2, sum);
				}

			}

			@Override
			public void queryback(String type, String orgerno, String date, String orderno)
					throws RemoteException {
				// Query results are only logged and are not passed on to native code.
				Log.d(TAG,
						"queryback ----> " + type + " = " + orgerno + "="
								+ date + " = " + orderno);

			}

		};
		
		@Override
	    protected void onResume() {

	        super.onResume();
	        out.outOnResume(this);
	    }

	    @Override
	    protected void onStart() {
	        super.onStart();
	        out.outOnStart(this);

	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	        out.outOnPause(this);
	    }

	    @Override
	    protected void onStop() {

	        super.onStop();
	        out.outOnStop(this);
	    }

	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        out.outDestroy(this);
	        FMOD.close();
	    }

	    @Override
	    protected void onRestart() {

	        super.onRestart();
	        out.outRestart(this);

	    }

	    @Override
	    protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);
	        out.outNewIntent(this, intent);
	    }

	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);

	        out.outActivityResult(this, requestCode, resultCode, data);

	    }
	    
	    // 登录接口
		public void login() {
			// Posting to the UI thread means the SDK call runs there, whatever thread login is
			// called from.
			this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Log.d(TAG, "login");
					out.login(ChannelActivity.this,"",getGameKey());
				}
			});

		}
		
		public void pay(final String purchaseId,final String productName, final float amount,
				final String ext, final String iapServer) {

			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.d(TAG, "pay");
					// The cast truncates toward zero, so an amount of 6.99 is sent as "6".
					String sum = String.format("%d", (int)amount);
					out.pay(ChannelActivity.this, purchaseId, iapServer, sum,
							productName, ext,getGameKey());

				}
			});

		}
		
		/**
		 * 数据上传
		 * @param state 用户当前状态
		 * @param roleId 用户角色的id、唯一
		 * @param rolName 用户角色名字
		 * @param rolLevel 用户角色总等级
		 * @param rolVip 用户角色VIP等级
		 * @param rolRegTime 用户角色注册时间
		 * @param serverId 服务器id，唯一
		 * @param serverName 服务器名称
		 * @param rolGuId 用户角色公会id、唯一
		 * @param rolGuName 用户角色公会名称
		 * @param moneyNum 用户角色绑定货币数量
		 * @param coinNum 用户角色游戏币数量
		 * @param rolLevelValue 用户角色当前等级经验值
		 */
		public void submitRoleInfo(String state,String roleId,String rolName,String rolLevel,String rolVip,String rolRegTime,String serverId,String serverName,String rolGuId,String rolGuName,String moneyNum,String coinNum,String rolLevelValue){
			// Every value is escaped, and a null value becomes the text null inside quotes.
			// campId, roleSex, careerId and payment are always sent as "0".
			String userInfo = "{\"ingot\":\"" + escapeJson(moneyNum) + "\",\"playerId\":\"" + escapeJson(roleId)
					+ "\",\"factionName\":\"" + escapeJson(rolGuName) + "\",\"vipLevel\":\"" + escapeJson(rolVip)
					+ "\",\"serverName\":\"" + escapeJson(serverName) + "\",\"playerLevel\":\"" + escapeJson(rolLevel)
					+ "\",\"serverId\":\"" + escapeJson(serverId) + "\",\"playerName\":\"" + escapeJson(rolName)
					+ "\",\"roleCTime\":\"" + escapeJson(rolRegTime)
					+ "\",\"campId\":\"0\",\"roleSex\":\"0\",\"careerId\":\"0\",\"experience\":\"" + escapeJson(rolLevelValue)
					+ "\",\"coin\":\"" + escapeJson(coinNum) + "\",\"payment\":\"0\",\"sceneValue\":\"" + escapeJson(state) + "\"}";
				
			Log.d(TAG, userInfo);
			out.outInGame(userInfo);
		}

		// 转义 JSON 字符串值中的特殊字符，null 保持输出为 null
		private static String escapeJson(String value) {
			if (value == null) {
				return "null";
			}
			// quote escapes the value and wraps it in double quotes; the substring then strips
			// those two outer quotes. For example, x"y becomes "x\"y" and then x\"y.
			String quoted = JSONObject.quote(value);
			return quoted.substring(1, quoted.length() - 1);
		}
		
		public void logout() {

			// Only the native side is told. No logout call reaches OutFace here.
			logoutCallback();
			
		}
		
		public static native void loginCallback(String userCallbackId);

		public static native void logoutCallback();

		public static native void payCallback(int ret, String msg);

		public static native void initCallback();
		public String getUserIsAdult(){
			return this.userIsAdult;
		}
		
		public String getUserAge(){
			return this.userAge;
		}

}
