package com.baidu.platformsdk.account.notice;

/**
 * Told when the player has closed a notice.
 */
public interface NoticeCallback {
    /**
     * NoticeHelper calls this from the button's click, after dismissing the dialog.
     */
    void onDone();
}
