/*
 * Converts a String into a value of type T.
 */
package spans;

public interface StringConverter<T> {
    T convert(String string);
}
