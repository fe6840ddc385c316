package common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ShareUtils {
    /**
     * Starts a share of the file at uri; false when no installed app takes it.
     */
    public static boolean shareFile(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(Intent.createChooser(intent, "分享"));
        return true;
    }
}
