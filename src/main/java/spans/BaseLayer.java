/*
 * Base class for layers drawn inside a text span; it holds the bounds, the density and the
 * transform settings. Its final draw method wraps each subclass's drawContent in shared steps. It
 * translates by the offsets times density, then rotates and scales about the centre of the bounds,
 * and prepares a paint copied from the parent and optionally configured. Next it lets an optional
 * clipper draw, then renders through the renderer if one is set, or through drawContent otherwise,
 * and finally undoes its canvas saves in reverse order. setBounds must run before draw, because
 * rotation, scale, the configurer and the clipper all read bounds.
 */
package spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import background.BackgroundDrawer;

public abstract class BaseLayer implements Layer {
    /**
     * Static, so one Paint is shared by every layer and is reset and refilled at the start of each
     * draw.
     */
    private static Paint paint = new Paint();
    protected Layer.Renderer renderer;
    protected float translateX;
    protected float translateY;
    protected float rotation;
    protected float scale;
    protected RectF bounds;
    protected PaintConfigurer paintConfigurer;
    protected BackgroundDrawer clipper;
    private float density;

    @Override
    public void setBounds(RectF bounds, float density) {
        this.density=density;
        // The check compares references, so onBoundsChanged fires only when a different RectF
        // object arrives, not when the same object's values change; density is stored either way.
        if(this.bounds==null || this.bounds!=bounds){
            this.bounds=bounds;
            onBoundsChanged(bounds,density);
        }
    }

    protected void onBoundsChanged(RectF bounds, float density) {
    }

    @Override
    public void setTranslation(float x, float y) {
        translateX = x;
        translateY = y;
    }

    @Override
    public void setRotation(float angle) {
        rotation = angle;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    protected abstract void drawContent(int index, Canvas canvas, DrawState state, Paint parentPaint);

    @Override
    public final void draw(int index, Canvas canvas, Layer.DrawState state, Paint parentPaint) {
        boolean requiresAdjusting = false;
        // A scale of 0 counts as unset, like 1, so a layer whose scale was never set is not
        // collapsed to nothing.
        if (translateX != 0f || translateY != 0f || rotation != 0f || (scale != 0f && scale != 1f)) {
            requiresAdjusting = true;
        }
        if (requiresAdjusting) {
            canvas.save();
            canvas.translate(translateX * density, translateY * density);
            if (rotation != 0f) {
                canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
            }
            if (scale != 0f && scale != 1f) {
                canvas.scale(scale, scale, bounds.centerX(), bounds.centerY());
            }
        }

        paint.reset();
        paint.set(parentPaint);
        if (paintConfigurer != null) {
            paintConfigurer.configure(index, paint, bounds);
        }
        if (clipper != null) {
            // This extra save lets the clipper's clip apply only to the content below, and the
            // matching restore comes before the transform restore.
            canvas.save();
            clipper.draw(index, bounds, canvas, paint);
        }
        if (renderer != null) {
            renderer.render(index, this, canvas, state, paint);
        } else {
            drawContent(index, canvas, state, paint);
        }
        if (clipper != null) {
            canvas.restore();
        }
        if (requiresAdjusting) {
            canvas.restore();
        }
    }
}
