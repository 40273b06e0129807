/* Stand-in for the Cocos engine's own copy of okhttp 3 (package org.cocos2dx.okhttp3): hands every call on to okhttp 3.12.13. */
package org.cocos2dx.okhttp3;

import java.io.IOException;

/**
 * Only enqueue; no execute or cancel, unlike okhttp.
 */
public class Call {
    final okhttp3.Call call;

    Call(okhttp3.Call call) {
        this.call = call;
    }

    public void enqueue(final Callback callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                callback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) throws IOException {
                callback.onResponse(Call.this, new Response(response));
            }
        });
    }
}
