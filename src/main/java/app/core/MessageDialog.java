/*
 * Builds and shows a custom alert dialog from the view_alert_dialog layout in builder style.
 * create() must run first: it inflates the layout, hides each optional part, builds the Dialog and
 * wires two link views, one calling AppHelper.openPrivacyPolicy and one starting
 * UserClauseActivity. The setters after it fill views and record has-flags. show() calls
 * applyVisibility(), which turns those flags into visible views, default texts and button
 * backgrounds. So the setters may come in any order, but all must come before show().
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.common.AppHelper;

import com.cytemex.tonguetwister.R;
import com.cytemex.tonguetwister.UserClauseActivity;

public class MessageDialog {
    private Context context;
    private Display display;
    /**
     * These flags are set by the setters and read only in applyVisibility(), where they decide
     * which views appear.
     */
    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasPositive = false;
    private boolean hasNegative = false;

    /**
     * Public so callers can read the typed text; the field appears only if inputVisible is true
     * when show() runs.
     */
    public EditText inputField;
    private Dialog dialog;
    private LinearLayout container;
    private Button negativeButton;
    private Button positiveButton;
    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;
    TextView privacyLink;
    TextView userAgreementLink;
    ScrollView scrollView;


    /**
     * Set by setWideLayout(). It makes applyVisibility() override the button background, typeface
     * and text size as its final step.
     */
    boolean styledButtons = false;
    /**
     * Package-private and false unless changed. create() reads it, but the read in
     * applyVisibility() decides the final visibility.
     */
    boolean inputVisible = false;

    /**
     * Keeps the Display only to size the dialog in create(); no views exist until create() runs.
     */
    public MessageDialog(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
    }

    /**
     * Each setter, setCancelable, setCanceledOnTouchOutside and show uses views or the Dialog
     * assigned here, so calling them before create() throws NullPointerException.
     */
    public MessageDialog create() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alert_dialog, null);

        container = view.findViewById(R.id.lLayout_bg);

        titleView = view.findViewById(R.id.txt_title);
        // Each optional part starts hidden, and applyVisibility() shows the ones whose flags were
        // set.
        titleView.setVisibility(View.GONE);
        contentView = view.findViewById(R.id.txt_msg);
        contentView.setVisibility(View.GONE);
        negativeButton = view.findViewById(R.id.btn_neg);
        negativeButton.setVisibility(View.GONE);
        positiveButton = view.findViewById(R.id.btn_pos);
        positiveButton.setVisibility(View.GONE);
        imageView = view.findViewById(R.id.img_line);
        imageView.setVisibility(View.GONE);

        scrollView=view.findViewById(R.id.lscrollView1);

        inputField = view.findViewById(R.id.editTextMessage);
        if(!inputVisible){
            inputField.setVisibility(View.GONE);
        }

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Once the content is set, the background panel is sized to 85% of the display width with
        // wrapped height. For example, a 1080 px display gives 918 px.
        dialog.setContentView(view);

        // 调整dialog背景大小
        container.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        privacyLink = view.findViewById(R.id.txt_privacy);

        privacyLink.setLinksClickable(true);

        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when AppHelper.isDoubleClick() reports true, so taps it flags do
                // nothing.
                if(AppHelper.isDoubleClick()){
                    return;
                }
                AppHelper.openPrivacyPolicy(context);
            }
        });

        userAgreementLink = view.findViewById(R.id.txt_ua);
        userAgreementLink.setLinksClickable(true);

        userAgreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the first link. A tap that passes starts UserClauseActivity using
                // the dialog's context.
                if(AppHelper.isDoubleClick()){
                    return;
                }
                Intent intent=new Intent(context, UserClauseActivity.class);
                context.startActivity(intent);
            }
        });

        return this;
    }

    /**
     * Acts directly on the Dialog built in create(), so it must follow create().
     */
    public MessageDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }
    public MessageDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MessageDialog setMessage(String msg) {
        hasMessage = true;
        // An empty string is replaced by a placeholder text. A null value is not equal to "", so
        // it goes to setText unchanged.
        if ("".equals(msg)) {
            contentView.setText("内容");
        } else {
            contentView.setText(msg);
        }

        return this;
    }

    public MessageDialog centerText() {
        titleView.setGravity(Gravity.CENTER);
        contentView.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * The listener must be non-null, or a click throws NullPointerException. It runs before the
     * dialog is dismissed, and empty text falls back to a default label.
     */
    public MessageDialog setNegativeButton(String text,
                                              final View.OnClickListener listener) {
        hasNegative = true;
        if ("".equals(text)) {
            negativeButton.setText("取消");
        } else {
            negativeButton.setText(text);
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public MessageDialog setWideLayout(){
        // Builds LinearLayout params from the scroll view's current ones, then overrides only
        // width and height.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(scrollView.getLayoutParams());
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;

        scrollView.setLayoutParams(layoutParams);


        positiveButton.setTextColor(Color.parseColor("#6495ED"));
        // The flag defers the rest of the styling to applyVisibility().
        styledButtons=true;
        return this;
    }

    /**
     * Same contract as setNegativeButton: a non-null listener that runs before dismiss, and a
     * default label for empty text.
     */
    public MessageDialog setPositiveButton(String text,
                                              final View.OnClickListener listener) {
        hasPositive = true;
        if ("".equals(text)) {
            positiveButton.setText("确定");
        } else {
            positiveButton.setText(text);
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Only hides; passing true leaves both links as the layout set them.
     */
    public MessageDialog setClauseLinksVisible(boolean visible){
        if(!visible){
            privacyLink.setVisibility(View.GONE);
            userAgreementLink.setVisibility(View.GONE);
        }

        return this;
    }

    public MessageDialog setTitle(String title) {
        hasTitle = true;
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }

        return this;
    }

    /**
     * Reads only the flags, so the result does not depend on the order of the setters; it runs on
     * each show().
     */
    private void applyVisibility(){
        // 处理标题
        if (!hasTitle && !hasMessage) {
            // With neither a title nor a message set, the title view is shown with a default text.
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }

        // 处理消息
        if (hasMessage) {
            contentView.setVisibility(View.VISIBLE);
        }

        // 处理按钮
        if (!hasPositive && !hasNegative) {
            // The four button cases are mutually exclusive, so exactly one runs. With no button
            // set, a default positive button appears whose click only dismisses the dialog.
            positiveButton.setText("确定");
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // 显示两个按钮时
        if (hasPositive && hasNegative) {
            // With two buttons, the positive button goes on the right, the negative on the left,
            // and the divider image between them is shown.
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton
                    .setBackgroundResource(R.drawable.alertdialog_left_selector);
            imageView.setVisibility(View.VISIBLE);
        }

        // 仅显示确定按钮时
        if (hasPositive && !hasNegative) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        // 仅显示取消按钮
        if (!hasPositive && hasNegative) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        // Runs after the button cases. So in wide layout the positive button always ends with the
        // single background, even when both buttons are shown.
        if(styledButtons){
            positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            positiveButton.setTypeface(Typeface.DEFAULT);
            negativeButton.setTypeface(Typeface.DEFAULT);
            positiveButton.setTextSize(16);
            negativeButton.setTextSize(16);
        }

        // Decided here as well as in create(), so the inputVisible value at show() time wins.
        if(!inputVisible){
            inputField.setVisibility(View.GONE);
        }else{
            inputField.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Visibility is worked out just before showing, so calls to the setters after this have no
     * effect on it.
     */
    public void show() {
        applyVisibility();
        dialog.show();
    }
}
