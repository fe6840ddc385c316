package com.cytemex.tonguetwister.freefont.core.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView whose text can be animated in: getTAnimation() fades it in.
 */
public class STextView extends TextView {

    public STextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Animator getTAnimation() {
        return ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).setDuration(800);
    }
}
