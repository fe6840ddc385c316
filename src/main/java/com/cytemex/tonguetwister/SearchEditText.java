/*
 * Extends EditText with a clear button shown as the right compound drawable and a callback fired
 * on each text change. afterTextChanged sets or drops the clear icon from the text length, and
 * onDraw reapplies the left and right drawables on every draw, so the visible icon follows the
 * current text. A tap released inside the right padding band empties the field, which runs
 * afterTextChanged and the listener again. Enter hides the soft keyboard, and the enterPressed
 * flag it sets stops focus changes during Enter from updating the focused state.
 */
package com.cytemex.tonguetwister;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 自定义EditText，添加删除本内容的按钮
 */
@SuppressLint("AppcompatCustomView")
public class SearchEditText extends EditText implements
        View.OnFocusChangeListener, TextWatcher, View.OnKeyListener {

    /**
     * 删除按钮的引用
     */
    private Drawable clearIcon;
    /**
     * 搜索监听
     */
    private SearchTextListener searchListener;
    /**
     * 左侧图标
     */
    private Drawable leftIcon;
    /**
     * 输入状态控制符
     */
    private boolean focused = false;

    /**
     * 是否按下回车键
     */
    private boolean enterPressed = false;

    /**
     * Drawables declared on the view when it was built, in left, top, right, bottom order; only
     * index 0 is read, to restore the left icon while unfocused.
     */
    private Drawable[] compoundDrawables;

    public interface SearchTextListener {
        /**
         * 文本变化后回调
         *
         * @param text 实时输入文本
         */
        void onSearch(String text);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        // Passes the platform EditText style attribute so a view inflated from XML keeps the usual
        // EditText look.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * 设置监听和获取图标
     */
    private void init() {
        setOnFocusChangeListener(this);
        setOnKeyListener(this);
        addTextChangedListener(this);

        // Read after the super constructor has applied the XML attributes, so drawables set in the
        // layout are captured here.
        compoundDrawables = getCompoundDrawables();
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Set on both the down and up events of Enter; it is reset to false on the up event only
        // when a listener is set.
        enterPressed = KeyEvent.KEYCODE_ENTER == keyCode;
        if (enterPressed && searchListener != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // 如果开启
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                        0);
                // 关闭软键盘
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                enterPressed = false;
            }
        }
        // Returning false lets normal key handling go on, so Enter still reaches the EditText
        // itself.
        return false;
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置 在 EditText的宽度 - 图标到控件右边的间距 -
     * 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {


        if (event.getAction() == MotionEvent.ACTION_UP) {


            // The band runs from the start of the right drawable area to the inner edge of the
            // right padding; e.g. width 300, paddingRight 10 and a 40-pixel icon with no drawable
            // padding give a total right padding of 50, so an x between 250 and 290 clears the
            // text.
            if ((event.getX() > getWidth() - getTotalPaddingRight())
                    && (event.getX() < getWidth() - getPaddingRight())) {

                this.setText("");
            }
        }
        // The event is still passed on, so the cursor and focus handling of EditText keep working
        // after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 回车输入时或文本不为空时不更新焦点状态
        if (!enterPressed
                && TextUtils.isEmpty(this.getText().toString())) {
            // Focus is recorded only while Enter is not flagged and the field is empty; with text
            // present the earlier state stays.
            focused = hasFocus;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field drops the icon and any non-empty text loads it again; the change shows
        // once onDraw applies it.
        clearIcon = (length() < 1) ? null : getResources().getDrawable(R.drawable.cancel_edittext);
        // Passes the whole current text, not the changed part, on every edit, including the clear
        // done in onTouchEvent.
        searchListener.onSearch(s.toString());

    }

    /**
     * 根据输入状态设置左右图标
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (focused) {
            if (length() < 1) {
                clearIcon = null;
            }
            setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, clearIcon, null);
        } else {
            if (length() < 1) {
                clearIcon = null;
            }
            setCompoundDrawablesWithIntrinsicBounds(leftIcon, null, clearIcon, null);
            // leftIcon is assigned after the drawables are applied, so the declared left icon
            // first appears on the following draw.
            leftIcon = compoundDrawables[0];
        }

        super.onDraw(canvas);
    }

    /**
     * 设置搜索监听
     *
     * @param searchListener 搜索监听方法
     */
    public void setOnSearchClickListener(SearchTextListener searchListener) {
        this.searchListener = searchListener;
    }

}
