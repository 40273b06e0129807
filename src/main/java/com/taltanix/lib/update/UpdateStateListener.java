package com.taltanix.lib.update;

/**
 * 更新状态监听
 */
public interface UpdateStateListener {
    void onFailure(String errMsg);

    /**
     * Receives the absolute APK path after the installer has been started.
     */
    void onComplete(String filePath);

    /**
     * @param type     1:下载中
     * @param progress 0-100
     */
    void onProgress(int type, int progress);
}
