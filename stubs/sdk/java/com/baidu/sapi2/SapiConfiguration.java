/* Stand-in for the baidu passport sign-in service (com.baidu.sapi2), which can't be had here: signs in the account that the run names in the system property baidu.account. */
package com.baidu.sapi2;

public class SapiConfiguration {
    public boolean isNightMode;
}
