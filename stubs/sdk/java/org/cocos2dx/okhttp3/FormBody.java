/* Stand-in for the Cocos engine's own copy of okhttp 3 (package org.cocos2dx.okhttp3): hands every call on to okhttp 3.12.13. */
package org.cocos2dx.okhttp3;

public final class FormBody extends RequestBody {
    FormBody(okhttp3.FormBody body) {
        super(body);
    }

    public static final class Builder {
        private final okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();

        public Builder add(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public FormBody build() {
            return new FormBody(builder.build());
        }
    }
}
