/*
 * Sets up process-wide services when the app starts and supplies the React Native host from
 * WpsReactProvider. attachBaseContext installs MultiDex first. onCreate then starts native-library
 * loading, the React provider, crash reporting, logging, image loading, stats, payments and ads,
 * in that order. Memory-trim events are passed on to the image loader.
 */
package com.norvavio.resume_assistant;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.soloader.SoLoader;
import com.google.android.gms.ads.MobileAds;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.norvavio.mobile.modulepay.PayConfig;
import com.norvavio.mobile.modulepay.PayModule;
import com.norvavio.mobile.modulepay.log.PayLog;
import com.norvavio.resume_assistant.helper.StatHelper;
import com.norvavio.resume_assistant.imageloader.FrescoHelper;
import com.norvavio.resume_assistant.react.WpsReactProvider;
import com.norvavio.resume_assistant.react.envs.ResumeEnvProvider;
import com.norvavio.resume_assistant.repository.Persistent;
import com.norvavio.resume_assistant.utils.LogUtils;

import io.fabric.sdk.android.Fabric;

public class MainApplication extends Application implements ReactApplication {

    @Override
    public ReactNativeHost getReactNativeHost() {
        return WpsReactProvider.getInstance().getWpsReactNativeHost();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Native libraries used by React Native are made loadable here, before the React provider
        // is initialized.
        SoLoader.init(this, false);
        //初始化WpsReact
        WpsReactProvider.getInstance().init(this);
        //初始化fabric
        Fabric.with(this, new Crashlytics());
        //初始化logger
        Logger.addLogAdapter(new AndroidLogAdapter());
        // 初始化Fresco
        FrescoHelper.getInstance().init(this);
        StatHelper.init(this);
        //初始化支付
        PayConfig payConfig = new PayConfig.Builder()
                .setBuildMode(ResumeEnvProvider.getResumeEnv().getPayBuildMode())
                .setLogLevel(PayLog.INFO)
                .setLogTag("ReactNativePay")
                .setClientId("YOUR_CLIENT_ID")
                .setAppSecret("YOUR_APP_SECRET")
                .build();
        PayModule.getPayModule().init(payConfig);
        // The region is set only after init, and only when Persistent holds a non-empty value; a
        // null or empty stored region leaves setRegion uncalled.
        String wpsRegion = Persistent.getInstance(this).getWpsRegion();
        if (!TextUtils.isEmpty(wpsRegion)) {
            PayModule.getPayModule().setRegion(wpsRegion);
        }

        //初始化广告
        MobileAds.initialize(this);
        AudienceNetworkAds.initialize(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level goes to Fresco so it can release cached images under memory pressure, and
        // the level is also logged at error level.
        FrescoHelper.getInstance().onTrimMemory(level);
        LogUtils.e(MainApplication.class.getSimpleName(), "onTrimMemory" + level);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Running this in attachBaseContext means the secondary dex files are installed before
        // onCreate uses any class from them.
        MultiDex.install(this);
    }
}
