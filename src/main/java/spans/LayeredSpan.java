/*
 * A ReplacementSpan that draws its characters by stacking Layer objects instead of rendering the
 * text directly. getSize reports the width, either a fixed per-character width or the measured
 * text, and copies the paint's font metrics, optionally scaled, into both the layout's metrics and
 * the fontMetrics field. draw uses that stored ascent and descent to build the bounds rectangle,
 * so it depends on getSize having run with non-null metrics. draw then fills a new TextState with
 * the text, range, size and a centred origin, passes the bounds to each layer and draws it, under
 * the clipper when one is set.
 */
package spans;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import java.util.ArrayList;
import background.BackgroundDrawer;

public class LayeredSpan extends ReplacementSpan {

    private Matrix matrix = new Matrix();
    private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private Paint.FontMetricsInt savedMetrics = new Paint.FontMetricsInt();
    private float scale, emWidth;
    /**
     * Static and shared; it is used only when a clipper is set, so the clipper and the layers draw
     * with a copy rather than the layout's own paint.
     */
    private static Paint sharedPaint = new Paint();
    private ArrayList<Layer> layers;
    private BackgroundDrawer clipper;

    public LayeredSpan(float scale, float emWidth) {
        this.scale = scale;
        this.emWidth = emWidth;
        layers = new ArrayList<>();
    }

    private int measureWidth(Paint paint, CharSequence text, int start, int end) {
        if (emWidth > 0) {
            // Fixed-cell mode: emWidth times text size per character. For example, 1.2 × 20 × 3
            // characters gives 72.
            return (int) (emWidth * paint.getTextSize() * (end - start));
        } else {
            return (int) paint.measureText(text, start, end);
        }
    }

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    public void setClipper(BackgroundDrawer clipper) {
        this.clipper = clipper;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        RectF bounds = new RectF();
        int measuredWidth = measureWidth(paint, text, start, end);
        // The bounds span the possibly scaled ascent to descent that getSize stored, measured from
        // the baseline y.
        bounds.set(x, y + fontMetrics.ascent, x + measuredWidth, y + fontMetrics.descent);
        paint.getFontMetricsInt(savedMetrics);
        StateHolder holder = new StateHolder();
        holder.state.text = text;
        if (emWidth > 0) {
            // Centres the real text inside the fixed cell. For example, a cell 72 wide holding
            // text 50 wide gives originX = left + 11.
            float singleCharWidth = paint.measureText(text, start, end);
            float charWidth = measuredWidth;
            holder.state.originX = bounds.left + ((charWidth - singleCharWidth) / 2);
        } else {
            holder.state.originX = bounds.left;
        }
        holder.state.textSize = paint.getTextSize();
        // Places the baseline so the paint's own ascent-to-descent box is centred in the bounds.
        // For example, a centre of 100 with ascent -16 and descent 4 gives 100 + 6 = 106.
        holder.state.originY = bounds.centerY() - (savedMetrics.descent + savedMetrics.ascent) / 2f;
        holder.state.start = start;
        holder.state.end = end;
        if (clipper != null) {
            sharedPaint.set(paint);
            canvas.save();
            clipper.draw(start, bounds, canvas, sharedPaint);
            for (Layer layer : layers) {
                // Text size is passed as density, so BaseLayer's translation is expressed in
                // multiples of the text size.
                layer.setBounds(bounds, sharedPaint.getTextSize());
                layer.draw(start, canvas, holder, sharedPaint);
            }
            canvas.restore();
        } else {
            for (Layer layer : layers) {
                layer.setBounds(bounds, paint.getTextSize());
                layer.draw(start, canvas, holder, paint);
            }
        }

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // The layout may pass null when it needs only the width; the stored metrics then keep
        // their earlier values.
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            fontMetricsInt.ascent = fontMetrics.ascent;
            fontMetricsInt.descent = fontMetrics.descent;
            fontMetricsInt.top = fontMetrics.top;
            fontMetricsInt.bottom = fontMetrics.bottom;
            // A scale of 0 or 1 leaves the metrics as they are. For example, scale 1.5 turns an
            // ascent of -20 into -30, truncated toward zero.
            if (scale != 1 && scale != 0) {
                fontMetricsInt.top = (int) (fontMetricsInt.top * scale);
                fontMetricsInt.ascent = (int) (fontMetricsInt.ascent * scale);
                fontMetricsInt.bottom = (int) (fontMetricsInt.bottom * scale);
                fontMetricsInt.descent = (int) (fontMetricsInt.descent * scale);
            }
            this.fontMetrics.ascent = fontMetricsInt.ascent;
            this.fontMetrics.descent = fontMetricsInt.descent;
            this.fontMetrics.top = fontMetricsInt.top;
            this.fontMetrics.bottom = fontMetricsInt.bottom;
        }
        return measureWidth(paint, text, start, end);
    }

    /**
     * Exposes the per-draw TextState through the DrawState interface so TextLayer can read it.
     */
    private class StateHolder implements TextLayer.StateProvider {

        public TextLayer.TextState state = new TextLayer.TextState();

        @Override
        public TextLayer.TextState getState() {
            return state;
        }
    }
}
