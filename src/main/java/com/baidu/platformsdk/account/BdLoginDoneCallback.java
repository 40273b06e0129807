/*
 * Notice callback that BdLoginCallback gives NoticeHelper for status 95; it holds its parent, and
 * onDone takes no action.
 */
package com.baidu.platformsdk.account;

import com.baidu.platformsdk.account.notice.NoticeCallback;

final class BdLoginDoneCallback implements NoticeCallback {
    
    final BdLoginCallback parent;
    
    BdLoginDoneCallback(BdLoginCallback parent) {
        this.parent = parent;
    }
    
    /* (non-Javadoc)
     * @see com.baidu.platformsdk.account.notice.NoticeCallback#onDone()
     */
    public void onDone() {
        
    }
}
