/*
 * The five placements that DrawableSpan switches on to size and position its drawable.
 */
package branovia;

public enum VerticalAlignment {
    CENTER,INNER_TOP, OUT_TOP, INNER_BOTTOM, OUT_BOTTOM;
}
