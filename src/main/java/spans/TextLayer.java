/*
 * Draws the span's character range at the origin and with the paint it is handed. It takes the
 * text, range and position from a TextState reached through the draw state.
 */
package spans;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextLayer extends BaseLayer {

    public static class TextState {
        public CharSequence text;
        public float originX, originY;
        public float textSize;
        public int start,end;
    }

    public interface StateProvider extends Layer.DrawState {
        TextState getState();
    }

    @Override
    public void drawContent(int index, Canvas canvas, Layer.DrawState state, Paint parentPaint) {
        // Draws nothing unless the state is a StateProvider holding a non-null TextState, like the
        // StateHolder that LayeredSpan supplies.
        if (state instanceof StateProvider) {
            TextState textState = ((StateProvider) state).getState();
            if (textState != null) {
                canvas.drawText(textState.text, textState.start, textState.end, textState.originX, textState.originY, parentPaint);
            }
        }
    }
}
