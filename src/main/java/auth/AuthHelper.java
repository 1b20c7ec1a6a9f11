/*
 * Asks the user for the storage permissions in PERMISSIONS, using request code 1;
 * UrlProvider.isAuthorized checks the same array to decide whether they are granted.
 */
package auth;

import android.Manifest;
import android.app.Activity;

public class AuthHelper {

    public static final AuthHelper instance = new AuthHelper();

    // 下载和上传文件所需的存储权限
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public void request(Activity activity) {
        activity.requestPermissions(PERMISSIONS, 1);
    }
}
