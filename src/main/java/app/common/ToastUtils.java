/*
 * Shows a message in one shared Toast that is reused across calls; after the first call only its
 * text changes.
 */
package app.common;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils
{
    private static Toast toast;
    private static int messageId;
    public static void showToast(Context context, final String msg, boolean isLong){
        if(toast == null) {
            // The duration is fixed when the toast is first made, so isLong is ignored on later
            // calls.
            toast = Toast.makeText(context.getApplicationContext(), msg, isLong?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
        }
        else {
            toast.setText(msg);
        }

        // The system id of the message TextView is looked up once and cached; the view is centered
        // only when getView returns one.
        if (messageId == 0)  messageId = Resources.getSystem().getIdentifier("message", "id", "android");

       //找到吐丝框中对应的TextView的ID，并设置它的对齐方式；新系统的文字吐丝没有view，保持系统样式
       View view = toast.getView();
       if (view != null) ((TextView) view.findViewById (messageId)).setGravity ( Gravity.CENTER );

       toast.show();
   }
}
