/* Stand-in for the baidu passport sign-in service (com.baidu.sapi2), which can't be had here: signs in the account that the run names in the system property baidu.account. */
package com.baidu.sapi2;

public class SapiAccountManager {
    private static final SapiAccountManager instance = new SapiAccountManager();
    private final SapiConfiguration configuration = new SapiConfiguration();
    SapiAccount session;

    public static SapiAccountManager getInstance() {
        return instance;
    }

    /** The signed-in account; null before a sign-in. */
    public SapiAccount getSession() {
        return session;
    }

    public SapiConfiguration getSapiConfiguration() {
        return configuration;
    }
}
