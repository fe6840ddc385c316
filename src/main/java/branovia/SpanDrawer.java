/*
 * Contract for painting onto a canvas across a horizontal range, given top, bottom and
 * overallBottom coordinates.
 */
package branovia;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface SpanDrawer {
    void draw(final Canvas canvas, final Paint paint,
                     float textLeftX, final int top,
                     final float rightX, final int bottom,
                     final int overallBottom);
}
