package background;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws behind, or clips, the character at index within bounds before its layers are drawn.
 */
public interface BackgroundDrawer {
    void draw(int index, RectF bounds, Canvas canvas, Paint paint);
}
