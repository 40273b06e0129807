/* Stand-in for the Cocos engine's own copy of okhttp 3 (package org.cocos2dx.okhttp3): hands every call on to okhttp 3.12.13. */
package org.cocos2dx.okhttp3;

public final class MediaType {
    final okhttp3.MediaType type;

    private MediaType(okhttp3.MediaType type) {
        this.type = type;
    }

    public static MediaType parse(String string) {
        okhttp3.MediaType type = okhttp3.MediaType.parse(string);
        return type == null ? null : new MediaType(type);
    }
}
