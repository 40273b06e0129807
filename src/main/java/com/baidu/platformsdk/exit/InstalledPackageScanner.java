/*
 * Builds a comma-separated list of installed package names ending in ".g.baidu";
 * OperationCallRequest sends it as "InstalledGame".
 */
package com.baidu.platformsdk.exit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public final class InstalledPackageScanner {
    public static String getBaiduPackageNames(Context context) {
        String packageNames = "";
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);

            if ((packages == null)
                    || (packages.isEmpty())) {
                return "";
            }
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                if (packageName.endsWith(".g.baidu")) {
                    // The first match is added without a separator. With matches a.g.baidu and
                    // b.g.baidu, the result is "a.g.baidu,b.g.baidu".
                    packageNames = TextUtils.isEmpty(packageNames) ? packageNames + packageName
                            : packageNames + "," + packageName;
                }

            }
        } catch (Exception e) {
            // Any failure returns an empty string rather than a partial list.
            return "";
        }
        return packageNames;
    }
}
