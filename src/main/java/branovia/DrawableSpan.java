/*
 * Draws a drawable beside a range of text and makes room for it by stretching the line's font
 * metrics. During layout, the TextPaint overload of chooseHeight looks up the span's range once,
 * and for each line that overlaps it, applyAlignment sizes the drawable as a square of scale times
 * text size. It then grows the line's metrics for the chosen alignment and copies them into the
 * metrics field. Later, draw reads that stored ascent and descent, measured from overallBottom, to
 * place the drawable vertically. It then tiles a bitmap across textRightX to rightX, or stretches
 * any other drawable to fill that range, so chooseHeight must run before draw.
 */
package branovia;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LineHeightSpan;

public class DrawableSpan implements LineHeightSpan.WithDensity,  SpanDrawer {

    private Drawable drawable;
    private Paint.FontMetricsInt metrics = new Paint.FontMetricsInt();
    private float scale;
    private VerticalAlignment alignment;
    private int drawableHeight, drawableWidth;
    /**
     * A spanStart of -1 means the range has not been looked up yet; after the first lookup both
     * ends are cached and reused for every later line.
     */
    private int spanStart=-1, spanEnd;
    private float ratio = -0.1f;

    public DrawableSpan(Drawable drawable, float scale, VerticalAlignment verticalAlignment) {
        this.drawable = drawable;
        this.scale = scale;
        this.alignment = verticalAlignment;
    }

    /**
     * Changes fm in place, which is what makes the line taller. For example, with scale 1.5 and a
     * text height of 40 the drawable is 60 by 60; CENTER then gives delta 10, raising top and
     * ascent by 10 and lowering bottom and descent by 10. The OUT_ cases add the full height
     * outside the text, while the INNER_ cases add only the excess over the text height, and only
     * when there is an excess.
     */
    private void applyAlignment(Paint.FontMetricsInt fontMetricsInt, int textHeight) {
        drawableHeight = (int) (scale * textHeight);
        drawableWidth = (int) (scale * textHeight);
        int delta;
        switch (alignment) {
            case CENTER:
                if (drawableHeight > textHeight) {
                    delta = (drawableHeight - textHeight) / 2;
                    fontMetricsInt.top -= delta;
                    fontMetricsInt.ascent -= delta;
                    fontMetricsInt.bottom += delta;
                    fontMetricsInt.descent += delta;
                }
                break;
            case OUT_TOP:
                fontMetricsInt.top -= drawableHeight;
                fontMetricsInt.ascent -= drawableHeight;
                break;
            case OUT_BOTTOM:
                fontMetricsInt.bottom += drawableHeight;
                fontMetricsInt.descent += drawableHeight;
                break;
            case INNER_TOP:
                if (drawableHeight > textHeight) {
                    delta = drawableHeight - textHeight;
                    fontMetricsInt.bottom += delta;
                    fontMetricsInt.descent += delta;
                }
                break;
            case INNER_BOTTOM:
                if (drawableHeight > textHeight) {
                    delta = drawableHeight - textHeight;
                    fontMetricsInt.top -= delta;
                    fontMetricsInt.ascent -= delta;
                }
                break;
        }
        // Until this runs, metrics holds zeros, so draw depends on chooseHeight having reached an
        // overlapping line first.
        metrics.top = fontMetricsInt.top;
        metrics.ascent = fontMetricsInt.ascent;
        metrics.bottom = fontMetricsInt.bottom;
        metrics.descent = fontMetricsInt.descent;
    }


    @Override
    public void draw(final Canvas canvas, final Paint paint,
                     final float textRightX, final int top,
                     final float rightX, final int bottom,
                     final int overallBottom) {
        // Ascent is negative in Android font metrics, so these two values bound the vertical band
        // that applyAlignment reserved.
        int fromTop = overallBottom + metrics.ascent;
        int fromBottom = overallBottom + metrics.descent;
        int topY, bottomY;
        int delta;
        switch (alignment) {
            default:
            case CENTER:
                // Splits the spare space evenly. For a band from overallBottom-50 to
                // overallBottom+20 (70 tall) and a height of 60, delta is 5, giving
                // overallBottom-45 to overallBottom+15.
                delta = (fromBottom - fromTop - drawableHeight) / 2;
                topY = fromTop + delta;
                bottomY = fromBottom - delta;
                break;
            case INNER_TOP:
            case OUT_TOP:
                // Top placements hang the drawable from the band's top edge at its computed
                // height.
                topY = fromTop;
                bottomY = fromTop + drawableHeight;
                break;
            case INNER_BOTTOM:
            case OUT_BOTTOM:
                topY = fromBottom - drawableHeight;
                bottomY = fromBottom;
                break;
        }
        if (drawable instanceof BitmapDrawable) {
            // tile the bitmap horizontally, clipping the last tile at the right edge
            float scale = (float) (bottomY - topY) / drawable.getIntrinsicHeight();
            int width = (int) (drawable.getIntrinsicWidth() * scale);
            int currentRight;
            int currentLeft = (int) textRightX;
            while (currentLeft < rightX) {
                currentRight = currentLeft + width;
                // This tile overruns rightX, so it is drawn full size under a clip that shows only
                // the part left of rightX; save and restore keep the clip from reaching later
                // drawing.
                if (currentRight > rightX) {
                    canvas.save();
                    canvas.clipRect(currentLeft, topY, rightX, bottomY);
                    drawable.setBounds(currentLeft, topY, currentRight, bottomY);
                    drawable.draw(canvas);
                    canvas.restore();

                } else {
                    drawable.setBounds(currentLeft, topY, currentRight, bottomY);
                    drawable.draw(canvas);
                }
                currentLeft = currentRight;
            }
        } else {
            // Any other drawable is stretched over the whole horizontal range, ignoring its own
            // aspect ratio.
            drawable.setBounds((int) textRightX, topY, (int) rightX, bottomY);
            drawable.draw(canvas);
        }
    }

    /**
     * Does nothing; only the TextPaint overload adjusts metrics.
     */
    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {

    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm, TextPaint paint) {
        // The casts require text to be a Spanned; any other CharSequence throws
        // ClassCastException.
        if (spanStart == -1) {
            spanStart = ((Spanned) text).getSpanStart(this);
            spanEnd = ((Spanned) text).getSpanEnd(this);
        }
        // Applies only to lines whose [start, end) overlaps the span. For example, a span at
        // 10..12 and a line at 0..10 fail because spanStart 10 is not below 10.
        if (spanEnd > start && spanStart < end) {
            applyAlignment(fm, (int) paint.getTextSize());
        }
    }
}
