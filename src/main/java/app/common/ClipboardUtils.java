/*
 * Places plain text on the system clipboard as the new primary clip, replacing whatever was there,
 * under a fixed label.
 */
package app.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
    /**
     * 复制内容到剪切板
     *
     * @param copyStr
     */
    public static void copyToClipboard(Context mContext, String copyStr) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", copyStr);
        cm.setPrimaryClip(clipData);
    }
}
