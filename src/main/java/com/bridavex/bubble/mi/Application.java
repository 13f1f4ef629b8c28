/*
 * Starts the analytics SDK and the Xiaomi game SDK once per process, before any activity is
 * created. UMConfigure and UMGameAgent are set up in game scenario mode, then MiCommplatform gets
 * the app id and key as an offline app type.
 */
package com.bridavex.bubble.mi;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;

public class Application extends android.app.Application {

    public String APP_ID = "YOUR_MI_APP_ID";
    public String APP_KEY = "YOUR_MI_APP_KEY";
    private Context mContext = null;


    @Override
    public void onCreate() {
        super.onCreate();
        this.mContext = this;
        UMConfigure.init(this.mContext, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(true);
        // The game scenario is set before UMGameAgent.init; MagicBubble.UMeng_count later reports
        // level start, fail and finish through UMGameAgent.
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_GAME);
        UMGameAgent.init(mContext);

        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(APP_ID);
        appInfo.setAppKey(APP_KEY);
        appInfo.setAppType(MiAppType.offline);
        MiCommplatform.Init(this, appInfo);
    }
}
