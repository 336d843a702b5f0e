package com.norvavio.resume_assistant.react;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.norvavio.mobile.rn.datepicker.PickerViewPackage;

import java.util.Arrays;
import java.util.List;

/**
 * WpsReactNativeHost
 *
 * The app's React Native host: its own native package and the wheel picker, no developer support.
 */
public class WpsReactNativeHost extends ReactNativeHost {

    public WpsReactNativeHost(Application application) {
        super(application);
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.asList(
                new WpsNativePackage(),
                new PickerViewPackage());
    }
}
