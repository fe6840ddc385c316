/*
 * Passes getSize and draw straight through to the wrapped ReplacementSpan without adding anything.
 * The delegate must be non-null, because both calls dereference it with no check.
 */
package spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class SpanWrapper extends ReplacementSpan {

    private ReplacementSpan delegate;

    public SpanWrapper(ReplacementSpan delegate) {
        this.delegate = delegate;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        delegate.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        return delegate.getSize(paint, text, start, end, fontMetricsInt);
    }
}
