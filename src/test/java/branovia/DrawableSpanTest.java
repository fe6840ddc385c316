/*
 * Checks how DrawableSpan sizes a drawable from the text size and scale, how it grows the line's
 * font metrics for each VerticalAlignment, and where it draws. Every case goes through layOut,
 * which calls chooseHeight and then draw on one span. The shared log records, in call order, the
 * bounds each drawable is drawn at and the canvas save, clip and restore calls.
 */
package branovia;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableSpanTest {
    private final List<String> log = new ArrayList<>();
    private final TextPaint paint = new TextPaint();
    /**
     * Logs save, restore and clipRect as they happen, with the clip edges cast to int, so the
     * order of clipping around the last tile can be asserted.
     */
    private final Canvas canvas = new Canvas() {
        @Override public int save() { log.add("save"); return 1; }
        @Override public void restore() { log.add("restore"); }
        @Override public boolean clipRect(float l, float t, float r, float b) {
            log.add("clip " + (int) l + "," + (int) t + "," + (int) r + "," + (int) b);
            return true;
        }
    };

    { paint.setTextSize(20); }

    /** Lays the span over "ab" of "ab cd", lets the line from start to end choose its height, then draws x 5..70. */
    private String layOut(Drawable drawable, float scale, VerticalAlignment alignment, int start, int end) {
        DrawableSpan span = new DrawableSpan(drawable, scale, alignment);
        SpannableString text = new SpannableString("ab cd");
        text.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        // Starting metrics give a 20px line from ascent -16 to descent 4. At scale 1.5 the
        // drawable is 30px, so CENTER adds 5 above and 5 below, giving -23,-21,9,10.
        fm.top = -18;
        fm.ascent = -16;
        fm.descent = 4;
        fm.bottom = 5;
        span.chooseHeight(text, start, end, 0, 0, fm, paint);
        // The expected bounds put the left edge at 5 and the right edge at 70. The top is 100 plus
        // the new ascent, so for CENTER 100-21=79.
        span.draw(canvas, paint, 5.5f, 0, 70, 0, 100);
        return fm.top + "," + fm.ascent + "," + fm.descent + "," + fm.bottom;
    }

    private Drawable color() {
        return new ColorDrawable() {
            @Override public void draw(Canvas c) { log.add(getBounds().toShortString()); }
        };
    }

    @Test
    public void bitmapIsTiledAcrossTheLineAndClippedAtTheRightEdge() {
        // A 10x10 bitmap scaled to the 30px height gives 30px tiles at x 5, 35 and 65. The third
        // tile would reach 95, so it is drawn between save and restore inside a clip from 65 to
        // 70.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        BitmapDrawable tile = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap) {
            @Override public void draw(Canvas c) { log.add(getBounds().toShortString()); }
        };
        assertEquals("-23,-21,9,10", layOut(tile, 1.5f, VerticalAlignment.CENTER, 0, 5));
        assertEquals(Arrays.asList("[5,79][35,109]", "[35,79][65,109]",
                "save", "clip 65,79,70,109", "[65,79][95,109]", "restore"), log);
    }

    @Test
    public void alignmentGrowsTheLineAndPlacesTheStretchedDrawable() {
        // Each row holds the alignment, the expected top,ascent,descent,bottom, and the bounds of
        // the drawable stretched from 5 to 70. OUT_TOP stacks all 30px above the ascent
        // (-16-30=-46, top 100-46=54). INNER_BOTTOM lines its bottom up with descent 4
        // (104-30=74).
        String[][] cases = {
            {"CENTER", "-23,-21,9,10", "[5,79][70,109]"},
            {"OUT_TOP", "-48,-46,4,5", "[5,54][70,84]"},
            {"OUT_BOTTOM", "-18,-16,34,35", "[5,104][70,134]"},
            {"INNER_TOP", "-18,-16,14,15", "[5,84][70,114]"},
            {"INNER_BOTTOM", "-28,-26,4,5", "[5,74][70,104]"},
        };
        for (String[] c : cases) {
            // The log is shared by every pass, so it is cleared to hold only this case's bounds.
            log.clear();
            assertEquals(c[0], c[1], layOut(color(), 1.5f, VerticalAlignment.valueOf(c[0]), 0, 5));
            assertEquals(c[0], Arrays.asList(c[2]), log);
        }
    }

    @Test
    public void smallerDrawableGrowsOnlyOutsideLinesAndOtherLinesStayAsTheyAre() {
        // At scale 0.5 the drawable is 10px and fits inside the 20px line. Only OUT_TOP, which
        // places it above the text, raises the ascent, by 10.
        assertEquals("-18,-16,4,5", layOut(color(), 0.5f, VerticalAlignment.CENTER, 0, 5));
        assertEquals("-18,-16,4,5", layOut(color(), 0.5f, VerticalAlignment.INNER_TOP, 0, 5));
        assertEquals("-18,-16,4,5", layOut(color(), 0.5f, VerticalAlignment.INNER_BOTTOM, 0, 5));
        assertEquals("-28,-26,4,5", layOut(color(), 0.5f, VerticalAlignment.OUT_TOP, 0, 5));
        // The first call centres the 10px drawable in the line from 84 to 104: 84+5 gives 89..99.
        assertEquals("[5,89][70,99]", log.get(0));
        // The text ranges 3..5 and 2..5 do not overlap the span at 0..2, because its end is
        // exclusive. Their metrics therefore stay as given even for an outside alignment.
        assertEquals("-18,-16,4,5", layOut(color(), 1.5f, VerticalAlignment.OUT_TOP, 3, 5));
        assertEquals("-18,-16,4,5", layOut(color(), 1.5f, VerticalAlignment.OUT_TOP, 2, 5));
    }
}
