/*
 * Handles the server reply to the pass-based login that VisitorBindController starts. Loading is
 * always hidden first. Status 0 also records a success event. Status 0 and any status other than
 * 95 go to the owner's listener when one is set.
 */
package com.baidu.platformsdk.account;

import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.account.notice.NoticeHelper;
import com.baidu.platformsdk.utils.EventTracker;

final class BdLoginCallback implements ICallback<Object> {
    
    final VisitorBindController owner;
    
    
    BdLoginCallback(VisitorBindController owner) {
        this.owner = owner;
    }
    
    public final void onCallback(int status, String message, final Object object) {
        owner.controller.hideLoading();
        if (status == 0) {
                EventTracker.getInstance(owner.controller.controllerManager.activity).onEvent("guest_up_baidu_success");
          if (owner.listener != null)
            owner.listener.onLoginResult(status, message);
        } else if (status == 95) {
          // Status 95 never reaches the listener; only a notice with the server message is shown.
          NoticeHelper.show(owner.controller.controllerManager.activity, message, new BdLoginDoneCallback(this));
        } else {
          if (owner.listener != null)
            owner.listener.onLoginResult(status, message);
        }
      }
}
