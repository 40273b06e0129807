package com.baidu.platformsdk.net;

/**
 * What a request is signed with; the platform's requests all use the default.
 */
public final class SignData {
    /**
     * One shared instance with no state, handed to every request.
     */
    private static final SignData DEFAULT = new SignData();

    public static SignData getDefault() {
        return DEFAULT;
    }
}
