package com.baidu.platform;

/**
 * Told when the platform is done with the game's exit.
 */
public interface ExitCallback {
    /**
     * ExitManager.exit calls this on its own caller's thread.
     */
    void onComplete();
}
