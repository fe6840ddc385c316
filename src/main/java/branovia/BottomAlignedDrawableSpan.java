/*
 * A DrawableSpan that also carries the BottomAligned marker; its constructor only forwards to
 * DrawableSpan.
 */
package branovia;

import android.graphics.drawable.Drawable;

public class BottomAlignedDrawableSpan extends DrawableSpan implements  BottomAligned {
    public BottomAlignedDrawableSpan(Drawable drawable, float scale, VerticalAlignment verticalAlignment) {
        super(drawable, scale, verticalAlignment);
    }
}
