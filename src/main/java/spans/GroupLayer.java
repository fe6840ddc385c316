package spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import java.util.ArrayList;

/**
 * Layer that draws child layers in insertion order and hands its bounds down to them.
 */
public class GroupLayer extends BaseLayer {
    protected ArrayList<Layer> layers;
    /**
     * This group's own copy, reset on each draw, separate from BaseLayer's shared paint so children
     * can use that one, and a nested group its own copy, while this one is in use.
     */
    private Paint paint2=new Paint();

    @Override
    protected void drawContent(int index, Canvas canvas, Layer.DrawState state, Paint parentPaint) {
        paint2.reset();
        paint2.set(parentPaint);
        if (layers != null) {
            for (Layer layer : layers) {
                layer.draw(index, canvas, state, paint2);
            }
        }
    }

    /**
     * Children only get the bounds when the group's bounds change, so layers added later need
     * setBounds called again.
     */
    @Override
    protected void onBoundsChanged(RectF bounds, float density) {
        if (layers != null) {
            for (Layer layer : layers) {
                layer.setBounds(bounds, density);
            }
        }
    }

    public final void addLayer(Layer layer) {
        if (layers == null) {
            layers = new ArrayList<>(1);
        }
        layers.add(layer);
    }
}
