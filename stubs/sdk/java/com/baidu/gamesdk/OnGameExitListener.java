/* Stand-in for the baidu game SDK (com.baidu.gamesdk), its facade and billing, which can't be had here: its billing always answers unpaid. */
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
