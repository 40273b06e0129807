/*
 * Notice callback that RegPhoneCallback passes to NoticeHelper for status 95; it holds its parent,
 * and onDone takes no action.
 */
package com.baidu.platformsdk.account;

import com.baidu.platformsdk.account.notice.NoticeCallback;

final class RegPhoneDoneCallback implements NoticeCallback {
    
    final RegPhoneCallback parent;
    
    RegPhoneDoneCallback(RegPhoneCallback parent) {
        this.parent = parent;
    }
    
    /* (non-Javadoc)
     * @see com.baidu.platformsdk.account.notice.NoticeCallback#onDone()
     */
    public void onDone() {
        
    }
}
