/*
 * Handles the server reply to the pass-based login that VisitorRegPhoneController starts after its
 * SapiWebActivityNew flow reports success. Loading is hidden first. Status 95 shows a notice with
 * the server message and stops there. Status 0 and every other status go to the owner's listener
 * when one is set.
 */
package com.baidu.platformsdk.account;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.account.notice.NoticeHelper;

final class RegPhoneCallback implements ICallback<Object> {
    
    final VisitorRegPhoneController owner;
    
    
    RegPhoneCallback(VisitorRegPhoneController owner) {
        this.owner = owner;
    }
    
    /* (non-Javadoc)
     * @see com.baidu.platformsdk.ICallback#onCallback(int, java.lang.String, java.lang.Object)
     */
    public void onCallback(int status, String message, Object extdata) {
                owner.controller.hideLoading();
                if (status == 0) {

                  if (owner.listener != null) {
                    owner.listener.onLoginResult(status, message);
                  }
                } else if (status == 95) {
                  NoticeHelper.show(owner.controller.controllerManager.activity, message, new RegPhoneDoneCallback(this));
                } else {

                  if (owner.listener != null) {
                    owner.listener.onLoginResult(status, message);
                  }
                }
    }
}
