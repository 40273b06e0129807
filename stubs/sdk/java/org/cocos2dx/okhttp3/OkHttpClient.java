/* Stand-in for the Cocos engine's own copy of okhttp 3 (package org.cocos2dx.okhttp3): hands every call on to okhttp 3.12.13. */
package org.cocos2dx.okhttp3;

import java.util.concurrent.TimeUnit;

/**
 * Unlike okhttp, this stub has no public constructor; clients come only from Builder, which sets
 * just three timeouts.
 */
public class OkHttpClient {
    private final okhttp3.OkHttpClient client;

    OkHttpClient(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    public Call newCall(Request request) {
        return new Call(client.newCall(request.request));
    }

    public static final class Builder {
        private final okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(builder.build());
        }
    }
}
