package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UpdateManager {

    public static UpdateManager instance;

    // 打开应用商店的详情页，没有应用商店时抛出ActivityNotFoundException
    public void openAppStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets the start work from a non-Activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
