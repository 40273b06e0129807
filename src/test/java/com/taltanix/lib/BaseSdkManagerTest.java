/*
 * Checks BaseSdkManager.openPay on a bare subclass: empty pay data or a null listener give no
 * callback at all, while valid data with a listener reports the unsupported-payment message
 * because nothing supplies a pay manager.
 */
package com.taltanix.lib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.taltanix.lib.core.BaseSdkManager;
import com.taltanix.lib.pay.PayResultListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BaseSdkManagerTest {
    @Test
    public void openPayIsSilentWithoutDataOrListenerAndFailsWithoutPayManager() {
        final List<String> heard = new ArrayList<>();
        PayResultListener listener = new PayResultListener() {
            @Override
            public void paySuccess(String message) {
                heard.add("paid " + message);
            }

            @Override
            public void payFailed(String message) {
                heard.add(message);
            }
        };
        // Only the two lifecycle methods are filled in, with empty bodies, so openPay runs exactly
        // as the base class defines it.
        BaseSdkManager manager = new BaseSdkManager() {
            @Override
            public void initApplication(Application application) {
            }

            @Override
            public void bindMainActivityLifeCircle(int state, Activity context) {
            }
        };
        // Empty data with a listener, then valid data without one: neither call may reach the
        // listener.
        manager.openPay("", listener);
        manager.openPay("{\"productId\":1}", null);
        assertEquals(0, heard.size());
        manager.openPay("{\"productId\":1}", listener);
        // The single entry shows the failure went through payFailed, not paySuccess.
        assertEquals("[不支持支付！]", heard.toString());
    }
}
