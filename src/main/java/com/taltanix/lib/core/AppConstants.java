/*
 * Global SDK configuration: the interface holds the API base URL, Core keeps mutable static app
 * identity values that RequestHelper reads for request headers plus a lazily created singleton
 * holding the Application given to init, and ActivityLife lists the state codes passed to
 * bindMainActivityLifeCircle.
 */
package com.taltanix.lib.core;

import android.app.Application;

/**
 * App常量
 */

public interface AppConstants {
    //接口基础URL
    String BASE_URL = "https://sdk-api.example";

    /**
     * SDK核心配置
     */
    class Core {
        //设备类型
        public static String DEVICE_TYPE = "2";
        //游戏资源版本
        public static String GAME_VERSION = "";
        //是否是第一次启动APP
        public static boolean isAppFirstLaunch = true;

        //应用ID
        public static String APP_ID = "80000";
        //游戏版本
        public static String APP_VERSION = "1.0.0";
        //对应的平台对接渠道
        public static String APP_CHANNEL = "100000";
        //SDK对接渠道名称
        public static String APP_CHANNEL_NAME = "baidu";

        //Application
        private Application application;

        /**
         * The JVM creates the holder's Core only when getInstance first touches this class, so
         * creation is lazy and happens once without explicit locking.
         */
        private static final class CoreHolder {
            private static final Core holder = new Core();
        }

        public static Core getInstance() {
            return CoreHolder.holder;
        }

        /**
         * Until this runs, getApplication returns null.
         */
        public void init(Application application) {
            this.application = application;
        }

        public Application getApplication() {
            return application;
        }
    }

    /**
     * Activity生命周期
     */
    interface ActivityLife {
        /**
         * Codes 1 to 7, one per Activity lifecycle callback.
         */
        int ON_CREATE = 0x01;
        int ON_START = 0x02;
        int ON_RESUME = 0x03;
        int ON_PAUSE = 0x04;
        int ON_STOP = 0x05;
        int ON_DESTROY = 0x06;
        int ON_RESTART = 0x07;
    }
}
