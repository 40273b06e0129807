/* Stand-in for the baidu game SDK (com.baidu.gamesdk), its facade and billing, which can't be had here: billing answers unpaid unless a test sets it paid. */
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
