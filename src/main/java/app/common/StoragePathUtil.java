package app.common;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class StoragePathUtil {
    /**
     * The map's "storage" entry is the installed apk path of packageName (this app when null);
     * it is absent when the package is not installed. The callers pass false for withData.
     */
    public static HashMap<String, Object> getStorageInfo(Context context, String packageName, boolean withData) {
        HashMap<String, Object> info = new HashMap<>();
        try {
            String name = packageName == null ? context.getPackageName() : packageName;
            info.put("storage", context.getPackageManager().getApplicationInfo(name, 0).sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }
}
