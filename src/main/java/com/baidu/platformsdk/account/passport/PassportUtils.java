package com.baidu.platformsdk.account.passport;

/**
 * Declares an empty final class that has no members.
 */
public final class PassportUtils {
}
