package com.baidu.platformsdk.account.passport;

import android.app.Activity;
import android.content.Intent;

import com.baidu.sapi2.utils.enums.SocialType;

/**
 * Stores the caller's callback in a static field, which the login activities read to report their
 * outcome. It then starts the QQ SSO activity or the WeChat activity. Any other SocialType starts
 * nothing.
 */
public final class LoginLauncher {
    /**
     * Overwritten by each start call, so only the most recent caller is notified.
     */
    public static LoginCallback callback;

    public static void start(Activity activity, LoginCallback cb, SocialLoginParams params) {
        start(activity, cb, params.socialType);
    }

    public static void start(Activity activity, LoginCallback cb, SocialType socialType) {
        callback = cb;
        if (socialType == SocialType.QQ_SSO) {
            activity.startActivity(new Intent(activity, QQSSOLoginActivity.class));
        } else if (socialType == SocialType.WEIXIN) {
            Intent intent = new Intent(activity, WeiXinLoginActivity.class);
            intent.putExtra(WeiXinLoginActivity.EXTRA_LOAD_WEIXIN, true);
            activity.startActivity(intent);
        }
    }
}
