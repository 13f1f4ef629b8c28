// Stand-in for Xiaomi's game center SDK (sign-in and billing are not rebuilt): each call answers its
// listener at once. Only a test's own call changes the answers: no account signs in, nothing is paid,
// the player stays.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {

	public static int loginCode = -102;
	public static int payCode = -18003;
	public static int exitCode = 10002;
	private static MiCommplatform instance;

	public static void Init(Context context, MiAppInfo appInfo) {
		instance = new MiCommplatform();
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(loginCode, null);
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		listener.finishPayProcess(payCode);
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		listener.onExit(exitCode);
	}
}
