/* Stand-in for the Cocos engine's own copy of okhttp 3 (package org.cocos2dx.okhttp3): hands every call on to okhttp 3.12.13. */
package org.cocos2dx.okhttp3;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
