/*
 * Hosts the Cocos2d-x game from the native library and links it to Android services. Native code
 * calls the static JniCall, which uses activity_ to post a Message to handler on the main thread.
 * handler routes each code to analytics level events, a Mi payment, a toast or the Mi exit dialog.
 * A successful payment calls back into native code through SendToGame. onCreate also starts the Mi
 * login and sets activity_, so JniCall works only after onCreate has run.
 */
package com.bridavex.bubble.mi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MagicBubble extends Cocos2dxActivity {

	static {
		// The library is loaded in the static initializer, so the engine and the native SendToGame
		// are bound before any instance exists.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, normally
	 * the main thread, so work posted from native code runs on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				// msg.what is the command code from JniCall, and codes not listed here are
				// dropped.
				switch (msg.what) {
					case 1:
						// arg1 selects the level event and obj must be a String holding the level
						// name, or the cast throws.
						UMeng_count(msg.arg1, (String) msg.obj);
						break;
					case 7:
						doPay((String) msg.obj);
						break;

					case 9:
						showToast("Buy coin is free now");
						break;
					case 10:
						show_exit();
						break;
					case 11:
						showToast("This is a toast");
						break;
					default:
						break;
				}
			}

			super.handleMessage(msg);
		}
	};



	private Context mContext;

	/**
	 * Yes finishes the activity and then kills the process. No only closes the dialog.
	 */
	public void exit() {
		new AlertDialog.Builder(this)
				.setMessage("You are sure?")
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setPositiveButton("Yes",new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog,int whichButton){
						finish();
						System.exit(0);
					}
				}).show();
	}




	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AudioManager mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);  
		// Each volume key press moves the music stream one step from its current level and shows
		// the system volume UI.
		int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP: //音量大
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, AudioManager.FLAG_SHOW_UI );  
			break;  
		case KeyEvent.KEYCODE_VOLUME_DOWN: //音量小  
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, AudioManager.FLAG_SHOW_UI );  
			break;  
		}  
		// every key is consumed here
		return true; 
	}
	static MagicBubble activity_;
	/**
	 * Appends the current millisecond time to the type, so "pay" at 12345 ms gives "pay12345". A
	 * null type yields only the time digits.
	 */
	private String buildTransaction(final String type) {
		String str = "";
		if (type == null) {
			str = String.valueOf(System.currentTimeMillis());
		}else{
			str = type + System.currentTimeMillis();
		}
		return str;
	}
	
	/**
	 * Static so native code can call it without an instance. sendMessage only queues the message,
	 * so this returns before the handler acts on it.
	 */
	public static void JniCall(int type,int pro,String price) { 
	    System.out.println("JniCall() begin"); 
	    Message msg = new Message();  
        msg.what= type;  
        msg.arg1 = pro;
        msg.obj = price ;  
        activity_.handler.sendMessage(msg);  
	    System.out.println("JniCall() end"); 
	    return ; 
	} 


	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// activity_ must be set before native code calls JniCall, or JniCall hits a null
		// activity_.
		activity_ = this;
		mContext = this;

		// Login starts on every activity creation. Each result code is only logged and nothing
		// else waits on it.
		MiCommplatform.getInstance().miLogin(activity_, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo arg1) {
				switch (code) {
					case 0: //登录成功
						Log.println(Log.INFO, "PAYMENT_SUCCESS", "登陆成功");
						break;
					case -102: //登录失败
						Log.println(Log.INFO, "PAYMENT_ERROR_LOGINFAIL", "登陆失败"+arg1);
						break;
					case -12: //取消登录
						Log.println(Log.INFO, "PAYMENT_ERROR_CANCEL", "取消登录");
						break;
					case -18006: //登录正在进行中
						Log.println(Log.INFO, "ERROR_ACTION_EXECUTED", "登录操作正在进行中");
						break;

					default:
						Log.println(Log.INFO, "others", "登录失败");
						break;
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	public  void PurchaseHint(String str){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);   
        builder.setTitle("提示");   
        builder.setMessage("暂不支持内购:"+ str);   
        builder.setPositiveButton("好的", null);   
        builder.show(); 
	}
	
	/**
	 * tag 0 starts, 1 fails and 2 finishes the named level, and any other tag is ignored;
	 * JniCall(1, 2, "L3") ends up calling finishLevel("L3").
	 */
	public   void  UMeng_count(int tag, String level){
	
		if (tag == 0) {
			UMGameAgent.startLevel(level);
		}else if(tag == 1){
			UMGameAgent.failLevel(level);
		}else if (tag == 2) {
			UMGameAgent.finishLevel(level);
		}

	}

	public  native void SendToGame(String price);

    /**
     * The argument is passed on as the Mi product code. Each call makes a new random UUID order
     * id, so a retry becomes a separate order.
     */
    public void doPay(String price) {
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(UUID.randomUUID().toString());//订单号唯一

		miBuyInfo.setProductCode(price);

// 购买游戏币的数量
		miBuyInfo.setCount(1);
		Log.println(Log.INFO, "Start", "购买金币");
		MiCommplatform.getInstance().miUniPay(this, miBuyInfo, new OnPayProcessListener() {

			@Override
			public void finishPayProcess(int code) {
				switch (code) {
					case 0: //支付成功
						Log.println(Log.INFO, "Sucess", "支付成功");
						// Only success notifies the game. Cancel, failure and in-progress are just
						// logged, so native code gets no signal for them.
						SendToGame(price);
						break;
					case -18004: //取消支付
						Log.println(Log.INFO, "Canceled", "用户已取消购买");
						break;
					case -18003: //支付失败
						Log.println(Log.INFO, "Failed", "购买失败");
						break;
					case -18006: //操作正在进行中
						Log.println(Log.INFO, "Ongoing", "操作正在执行");
						break;
					default:
						break;
				}
			}
		});
    }

	public void show_exit(){

		// Shows the SDK's exit prompt. The process ends only when the callback returns 10001.
		MiCommplatform.getInstance().miAppExit(activity_,new OnExitListner() {

			@Override
			public void onExit(int code) {
				Log.e("errorCode===",""+code);
				// 10001: user confirmed exit
				if(code==10001){
					finish();
					System.exit(0);
				}

			}
		});

	}
	public void showToast(final String msg) {
		// Posting to the UI thread makes this callable from handler or any other thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});

	}
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB565 color with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

}
