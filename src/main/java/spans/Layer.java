/*
 * Contract for one layer of a span: it can be positioned, rotated, scaled and given bounds, then
 * drawn for a character index with a shared draw state.
 */
package spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface Layer {

    void setTranslation(float x, float y);

    void setRotation(float angle);

    void setScale(float scale);

    void setBounds(RectF rectF, float density);

    interface DrawState {

    }

    interface PaintConfigurer {
        void configure(int charIndex, Paint paint, RectF bounds);
    }

    interface Renderer {
        void render(int charIndex, Layer layer, Canvas canvas, DrawState state, Paint parentPaint);
    }

    void draw(int index, Canvas canvas, Layer.DrawState state, Paint paint);
}
