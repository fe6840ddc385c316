/*
 * Four font style choices, combining bold and italic.
 */
package spans;

public enum FontStyle {
    Normal, Bold, Italic, Bold_Italic;
}
