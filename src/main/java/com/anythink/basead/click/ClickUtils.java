/*
 * Starts Android VIEW intents for ad clicks: openDeepLink reports whether an app took the url,
 * while openUrl gives no result. Both add FLAG_ACTIVITY_NEW_TASK so a non-Activity context can
 * start them, and both catch any exception from parsing the url or starting the activity.
 */
package com.anythink.basead.click;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

public final class ClickUtils {

    // opens the url in an app; unless action is true, only an installed app that is not a browser may take it
    public static boolean openDeepLink(Context context, String url, boolean action) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!action) {
                PackageManager pm = context.getPackageManager();
                ResolveInfo app = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                ResolveInfo browser = pm.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")),
                        PackageManager.MATCH_DEFAULT_ONLY);
                // Returns false when no activity handles the url, or when the handler is in the
                // same package as the browser; for example, a url that only the browser can open
                // yields false and nothing is started.
                if (app == null || browser != null && app.activityInfo.packageName.equals(browser.activityInfo.packageName)) {
                    return false;
                }
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // An activity that cannot be found or started also gives false.
            return false;
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
