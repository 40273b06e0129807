/* The example host: the part of the Cocos game that loads this library (a host program, not part of the library). */
package com.taltanix.example;

import android.os.Bundle;

import com.taltanix.lib.TaltanixSdk;
import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.update.UpdateManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ExampleActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_CREATE, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_START, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_RESUME, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_PAUSE, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_STOP, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_RESTART, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaltanixSdk.getInstance().bindMainActivityLifeCircle(AppConstants.ActivityLife.ON_DESTROY, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UpdateManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
