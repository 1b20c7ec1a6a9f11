/*
 * Process-wide singleton that returns the configured site URL and reports whether every permission
 * in AuthHelper.PERMISSIONS is granted.
 */
package manager;

import android.content.Context;
import android.content.pm.PackageManager;

import auth.AuthHelper;
import config.AppConfig;

public class UrlProvider {

    private static UrlProvider instance;
    private final Context context;

    private UrlProvider(Context context) {
        this.context = context;
    }

    public static synchronized UrlProvider getInstance(Context context) {
        if (instance == null) {
            // Stores the application context, so the static instance never holds the caller's
            // Activity.
            instance = new UrlProvider(context.getApplicationContext());
        }
        return instance;
    }

    public String getUrl() {
        return AppConfig.baseUrl;
    }

    // 是否已获得AuthHelper申请的全部权限
    public boolean isAuthorized() {
        // Returns false at the first missing permission; an empty array would count as authorized.
        for (String permission : AuthHelper.PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
