/*
 * For each character index, draws whatever drawable the provider returns, stretched over the
 * layer's bounds truncated to ints.
 */
package spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class DrawableLayer extends BaseLayer {

    public interface DrawableProvider {
        Drawable getDrawable(int index);
    }

    private DrawableProvider provider;
    private Rect rect=new Rect();
    private RectF rectF=new RectF();

    public DrawableLayer(DrawableProvider provider) {
        this.provider = provider;
    }

    @Override
    protected void drawContent(int index, Canvas canvas, Layer.DrawState state, Paint parentPaint) {
        if (provider != null) {
            // The returned drawable is used without a null check, so the provider must return one
            // for every index drawn.
            Drawable drawable = provider.getDrawable(index);
            drawable.setBounds((int) bounds.left, (int) bounds.top,(int) bounds.right, (int) bounds.bottom);
            drawable.draw(canvas);
        }
    }
}
