/* Stand-in for the Cocos engine's own copy of okhttp 3 (package org.cocos2dx.okhttp3): hands every call on to okhttp 3.12.13. */
package org.cocos2dx.okhttp3;

import java.io.Closeable;

public final class Response implements Closeable {
    private final okhttp3.Response response;

    Response(okhttp3.Response response) {
        this.response = response;
    }

    public int code() {
        return response.code();
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    /**
     * Gives okhttp3.ResponseBody, not a Cocos-package type.
     */
    public okhttp3.ResponseBody body() {
        return response.body();
    }

    @Override
    public void close() {
        response.close();
    }
}
