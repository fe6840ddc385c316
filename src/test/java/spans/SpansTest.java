/*
 * Tests LayeredSpan and its GroupLayer, TextLayer and DrawableLayer children. Drawing goes to a
 * Canvas subclass that logs save, restore, translate, rotate and drawText calls instead of
 * drawing. The helper draw measures the span with a red 20 px paint, then draws it at x 10 with
 * top 0, baseline 50 and bottom 60. The log then lists each layer's drawing steps in order. The
 * tests check layer order, size and font metrics, per-layer translation, scaling and rotation,
 * clipper, configurer and renderer hooks, and that layers draw with paint copies.
 */
package spans;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SpansTest {
    private final List<String> log = new ArrayList<>();
    private final Paint paint = new Paint();
    /**
     * Records the paint of the last drawText, so a test can see which colour the text layer
     * actually used.
     */
    private Paint textPaint;
    /**
     * save returns a fixed 1. The tests only check the order of calls, not save counts.
     */
    private final Canvas canvas = new Canvas() {
        @Override public int save() { log.add("save"); return 1; }
        @Override public void restore() { log.add("restore"); }
        @Override public void translate(float dx, float dy) { log.add("move " + dx + "," + dy); }
        @Override public void rotate(float d) { log.add("rotate " + d); }
        @Override public void drawText(CharSequence t, int s, int e, float x, float y, Paint p) {
            textPaint = p;
            log.add("text " + t.subSequence(s, e) + " " + x + "," + y);
        }
    };

    { paint.setTextSize(20); paint.setColor(Color.RED); }

    private DrawableLayer drawables(String tag) {
        // DrawableLayer asks the function for a drawable per index i. Each drawable logs its tag,
        // index and bounds when drawn.
        return new DrawableLayer(i -> new ColorDrawable() {
            @Override public void draw(Canvas c) { log.add(tag + " " + i + " " + getBounds().toShortString()); }
        });
    }

    private Paint.FontMetricsInt draw(LayeredSpan span, String text, int start) {
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        // getSize runs first, as it would in a real layout, and fills fm with the metrics the span
        // reports.
        span.getSize(paint, text, start, text.length(), fm);
        // Cleared so that only the calls made while drawing remain in the log.
        log.clear();
        span.draw(canvas, text, start, text.length(), 10, 0, 50, 60, paint);
        return fm;
    }

    @Test
    public void spanDrawsRunThroughLayersInOrder() {
        LayeredSpan span = new LayeredSpan(1, 0.5f);
        GroupLayer group = new GroupLayer();
        group.addLayer(drawables("back"));
        span.addLayer(group);
        span.addLayer(new TextLayer());
        span.addLayer(drawables("front"));
        // Draws "ab", the run starting at index 1, so every layer receives index 1.
        Paint.FontMetricsInt fm = draw(span, "xab", 1);
        // Drawables are bounded from x to x plus the span width and from baseline plus ascent to
        // baseline plus descent. For "ab" at 0.5 em the width is 20, giving a right edge of 30.
        String box = "[10," + (50 + fm.ascent) + "][30," + (50 + fm.descent) + "]";
        // The text is centred in the span's width: 10 + (20 − measured width) / 2.
        float x = 10 + (20 - paint.measureText("ab")) / 2;
        // Layers draw in the order they were added, and the group's child draws where the group
        // was added.
        assertEquals(Arrays.asList("back 1 " + box, "text ab " + x + ",50.0", "front 1 " + box), log);
    }

    @Test
    public void sizeIsEmWidthOrMeasuredAndScaleZeroOrOneKeepsMetrics() {
        // A nonzero second argument sizes the span by character count in ems: 3 × 0.5 × 20 = 30.
        assertEquals(30, new LayeredSpan(1, 0.5f).getSize(paint, "abc", 0, 3, null));
        // With 0 the span is as wide as the measured text.
        assertEquals((int) paint.measureText("abc"), new LayeredSpan(1, 0).getSize(paint, "abc", 0, 3, null));
        Paint.FontMetricsInt m = paint.getFontMetricsInt();
        for (float scale : new float[] {0, 1, 2}) {
            Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
            new LayeredSpan(scale, 0).getSize(paint, "abc", 0, 3, fm);
            // Scales 0 and 1 must leave the paint's metrics as they are. Scale 2 doubles all four
            // values.
            int f = scale == 2 ? 2 : 1;
            assertEquals("" + scale, Arrays.asList(m.top * f, m.ascent * f, m.descent * f, m.bottom * f),
                    Arrays.asList(fm.top, fm.ascent, fm.descent, fm.bottom));
        }
    }

    @Test
    public void layerMovesInTextSizesRotatesAroundCenterAndTreatsScaleZeroOrOneAsUnset() {
        for (float scale : new float[] {0, 1, 2}) {
            LayeredSpan span = new LayeredSpan(1, 0);
            TextLayer layer = new TextLayer();
            layer.setScale(scale);
            span.addLayer(layer);
            draw(span, "ab", 0);
            // Only scale 2 saves the canvas, so 0 and 1 are treated as no scaling.
            assertEquals("" + scale, scale == 2, log.contains("save"));
        }
        LayeredSpan span = new LayeredSpan(1, 0.5f);
        TextLayer layer = new TextLayer();
        layer.setTranslation(0.5f, -1);
        layer.setRotation(90);
        span.addLayer(layer);
        Paint.FontMetricsInt fm = draw(span, "ab", 0);
        float cy = 50 + (fm.ascent + fm.descent) / 2f;
        // Translation is in text sizes: 0.5 × 20 = 10 and −1 × 20 = −20. The rotation then pivots
        // on the span centre. That is x 10 + 20 / 2 = 20, and y is the midpoint of ascent and
        // descent under the baseline.
        assertEquals(Arrays.asList("save", "move 10.0,-20.0", "move 20.0," + cy, "rotate 90.0", "move -20.0," + -cy),
                log.subList(0, 5));
        // Entry 5 is the text draw, and the restore follows it.
        assertEquals("restore", log.get(6));
    }

    @Test
    public void clippersConfigurerAndRendererWorkOnCopiesOfThePaint() {
        LayeredSpan span = new LayeredSpan(1, 0);
        // The span clipper turns its paint blue. That paint must not reach the text or the
        // original, as the last two assertions show.
        span.setClipper((i, b, c, p) -> { p.setColor(Color.BLUE); log.add("span clip " + i); });
        TextLayer configured = new TextLayer();
        configured.paintConfigurer = (i, p, b) -> p.setColor(Color.GREEN);
        configured.clipper = (i, b, c, p) -> log.add("layer clip " + i);
        TextLayer rendered = new TextLayer();
        rendered.renderer = (i, l, c, s, p) -> log.add("render " + i);
        span.addLayer(configured);
        span.addLayer(rendered);
        draw(span, "ab", 0);
        // The span saves once around all its layers. Only the layer with a clipper gets its own
        // save, and the renderer replaces drawText for its layer.
        assertEquals(Arrays.asList("save", "span clip 0", "save", "layer clip 0", "text ab 10.0,50.0",
                "restore", "render 0", "restore"), log);
        assertEquals(Color.GREEN, textPaint.getColor());
        // The original paint stays red after the clipper and the configurer ran.
        assertEquals(Color.RED, paint.getColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy Paint shadows copy no colour in set()
    public void aGroupInsideAGroupLeavesItsSiblingsTheOuterPaint() {
        GroupLayer outer = new GroupLayer();
        GroupLayer inner = new GroupLayer();
        // The inner group's green paint must reach only its own child. The sibling under the outer
        // group still sees red.
        inner.paintConfigurer = (i, p, b) -> p.setColor(Color.GREEN);
        TextLayer innerChild = new TextLayer();
        TextLayer sibling = new TextLayer();
        innerChild.renderer = sibling.renderer = (i, l, c, s, p) -> log.add(Integer.toHexString(p.getColor()));
        inner.addLayer(innerChild);
        outer.addLayer(inner);
        outer.addLayer(sibling);
        LayeredSpan span = new LayeredSpan(1, 0);
        span.addLayer(outer);
        draw(span, "ab", 0);
        assertEquals(Arrays.asList(Integer.toHexString(Color.GREEN), Integer.toHexString(Color.RED)), log);
    }
}
