/*
 * A DrawableSpan that also implements TopAligned; its constructor only forwards to DrawableSpan.
 */
package branovia;

import android.graphics.drawable.Drawable;

public class TopAlignedDrawableSpan extends DrawableSpan implements TopAligned {
    public TopAlignedDrawableSpan(Drawable drawable, float scale, VerticalAlignment verticalAlignment) {
        super(drawable, scale, verticalAlignment);
    }
}
