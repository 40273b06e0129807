/*
 * Holds the text that explains a login failure.
 */
package com.baidu.platformsdk.account.passport;

public final class LoginMessage {
    public String text;

    public LoginMessage() {
    }

    public LoginMessage(String errorText) {
        this.text = errorText;
    }
}
