/*
 * Called once the forbidden-account dialog's button has dismissed it.
 */
package com.baidu.platformsdk.account.helper;

public interface DismissCallback {
    void onConfirmed();
}
