/* The example host: the part of the Cocos game that loads this library (a host program, not part of the library). */
package com.taltanix.example;

import android.app.Application;
import android.content.Context;

import com.taltanix.lib.TaltanixSdk;
import com.taltanix.lib.core.AppConstants;

public class ExampleApp extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        TaltanixSdk.getInstance().onAppAttach(System.getProperty("channel", AppConstants.Core.APP_CHANNEL_NAME), "100000", "1.0.0", "80000");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TaltanixSdk.getInstance().onApplicationCreate(this);
        TaltanixSdk.getInstance().initApplication(this);
    }
}
