/* Stand-in for the TopOn ads SDK (an ad service that can't be had here): plays its ad at once and reports the result. */
package com.anythink.core.api;

public class AdError {
    private final String info;

    public AdError(String info) {
        this.info = info;
    }

    public String getFullErrorInfo() {
        return info;
    }
}
