/*
 * Tags a SpanDrawer by type alone; it declares no methods.
 */
package branovia;

public interface BottomAligned extends SpanDrawer {
}
