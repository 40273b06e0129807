package com.baidu.platform.config;

public final class ServerConfig {
    /**
     * The one shared holder; webUrl is fixed, so every read gives the same page.
     */
    public static final ServerConfig instance = new ServerConfig();
    /** The game center's page; recommendation pages load with it as Referer. */
    public final String webUrl = "https://mg.baidu.com/";
}
