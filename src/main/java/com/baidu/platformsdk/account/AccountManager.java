package com.baidu.platformsdk.account;

/**
 * Holds the platform session, which is there from the start: its token is empty until
 * AccountApi.loginByPass signs in.
 */
public final class AccountManager {
    public static final AccountManager instance = new AccountManager();
    public final Session session = new Session();

    public static final class Session {
        /**
         * volatile because the network thread sets the token and other threads read it.
         */
        private volatile String accessToken = "";

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
    }
}
