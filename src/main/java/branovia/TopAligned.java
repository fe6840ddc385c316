/*
 * Tags a SpanDrawer by type alone; it declares no methods of its own.
 */
package branovia;

public interface TopAligned extends SpanDrawer {
}
