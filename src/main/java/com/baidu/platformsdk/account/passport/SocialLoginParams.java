package com.baidu.platformsdk.account.passport;

import com.baidu.sapi2.utils.enums.SocialType;

/**
 * Carries the social login type that LoginLauncher.start dispatches on.
 */
public final class SocialLoginParams {
    public SocialType socialType;
}
