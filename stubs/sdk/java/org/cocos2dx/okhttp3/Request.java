/* Stand-in for the Cocos engine's own copy of okhttp 3 (package org.cocos2dx.okhttp3): hands every call on to okhttp 3.12.13. */
package org.cocos2dx.okhttp3;

public final class Request {
    final okhttp3.Request request;

    Request(okhttp3.Request request) {
        this.request = request;
    }

    /**
     * Unlike okhttp's Request.Builder, this stub offers only url, addHeader, post, get and build.
     */
    public static class Builder {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public Builder post(RequestBody body) {
            builder.post(body.body);
            return this;
        }

        public Builder get() {
            builder.get();
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
