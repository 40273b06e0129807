/*
 * Process-wide singleton that gathers device facts into a map for reporting and also sets the
 * screen orientation. init stores the main Activity and fills the cached device ID. Later lookups
 * prefer the application context from AppConstants.Core and fall back to that Activity.
 * getDeviceInfo combines the cached ID, build and app constants, the first IPv4 address, the
 * network type and the last known coarse location, and uses empty strings where a value cannot be
 * read.
 */
package com.taltanix.lib.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.taltanix.lib.core.AppConstants;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceInfoManager {

    /**
     * Set only by init; while it is null, setOrientation does nothing and getDeviceId can rely
     * only on the application context.
     */
    private Activity activity;
    /**
     * Cached once a non-empty ID is found; an empty result is not cached, so a later call tries
     * again.
     */
    private String deviceId;

    /**
     * Holder idiom: the instance is built lazily on the first getInstance call, and JVM class
     * initialisation creates it exactly once across threads.
     */
    private static final class DeviceInfoManagerHolder {
        private static final DeviceInfoManager instance = new DeviceInfoManager();
    }

    public static DeviceInfoManager getInstance() {
        return DeviceInfoManagerHolder.instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        getDeviceId();
    }

    /**
     * 设备ID：ANDROID_ID，取不到时生成一个并保存
     */
    public String getDeviceId() {
        // Lookup order is the cache, then ANDROID_ID, then a UUID kept in the "taltanix_device"
        // preferences, so a generated ID survives restarts; with no context at all the result is
        // "".
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        Context context = AppConstants.Core.getInstance().getApplication();
        if (context == null) {
            context = activity;
        }
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("taltanix_device", Context.MODE_PRIVATE);
            id = sp.getString("deviceId", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                // apply writes in the background; the value is already cached in memory for this
                // process.
                sp.edit().putString("deviceId", id).apply();
            }
        }
        deviceId = id;
        return deviceId;
    }

    public HashMap<String, Object> getDeviceInfo() {
        HashMap<String, Object> info = new HashMap<>();
        info.put("deviceId", getDeviceId());
        info.put("platform", "android");
        info.put("appVersion", AppConstants.Core.APP_VERSION);
        info.put("appChannel", AppConstants.Core.APP_CHANNEL);
        info.put("model", Build.MODEL);
        info.put("os", Build.VERSION.RELEASE);
        info.put("ip", getIp());
        info.put("net", getNet());
        Location location = getLocation();
        // Both coordinates are strings; without the permission or a cached fix, each one becomes
        // "".
        info.put("lon", location == null ? "" : String.valueOf(location.getLongitude()));
        info.put("lat", location == null ? "" : String.valueOf(location.getLatitude()));
        return info;
    }

    /**
     * 设置屏幕方向 portrait / landscape
     */
    public void setOrientation(String orientation) {
        // Before init, or with any value other than "portrait" or "landscape", this changes
        // nothing.
        if (activity == null) return;
        ActivityRotationController controller = new ActivityRotationController(activity);
        if ("portrait".equals(orientation)) {
            controller.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("landscape".equals(orientation)) {
            controller.setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private String getIp() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order and skips
            // IPv6 addresses. A null interface list makes Collections.list throw, and the catch
            // turns that into "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getNet() {
        Context context = AppConstants.Core.getInstance().getApplication();
        if (context == null) return "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns "none" without an active connected network, "wifi" for TYPE_WIFI and "mobile"
        // for any other connected type; it returns "" only when there is no application context.
        if (networkInfo == null || !networkInfo.isConnected()) return "none";
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private Location getLocation() {
        Context context = AppConstants.Core.getInstance().getApplication();
        // Only the coarse location permission is checked; the result is the network provider's
        // cached fix, no new fix is requested, and it may be null.
        if (context == null
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm == null ? null : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }
}
