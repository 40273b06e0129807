package com.taltanix.sdk.mzads;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.taltanix.example.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class MzAdsTest {
    @BeforeClass
    public static void channel() {
        System.setProperty("channel", "meizu");
    }

    @Test
    public void ads() throws Exception {
        ServerStandIn.start();
        ViewGroup content = ScriptBridge.startGame().findViewById(android.R.id.content);
        ScriptBridge.call("showAppVideoAd p1");
        assertEquals("cc.Platform.onSuccess('showAppVideoAd','')", ScriptBridge.await());
        int before = content.getChildCount();
        ScriptBridge.call("showAppBannerAd b1");
        assertEquals("cc.Platform.onSuccess('showAppBannerAd','')", ScriptBridge.await());
        assertEquals(before + 1, content.getChildCount());
        ScriptBridge.call("hideAppBannerAd");
        assertEquals(before, content.getChildCount());
    }
}
