/*
 * Reads information about the running app from the PackageManager.
 */
package cn.ralvefen.commonlibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 系统和应用信息
 */
public class SystemUtil {

    /**
     * 应用的版本名，读不到时返回空字符串
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName, for example when the manifest omits it, is also turned into the
            // empty string, so callers never get null.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is logged through LogPlus and then swallowed.
            LogPlus.e("读取版本号失败", e);
            return "";
        }
    }
}
