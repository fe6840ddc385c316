/*
 * Callback that receives a time value in milliseconds through onElapsed.
 */
package app.callback;

public interface TimeListener {
    void onElapsed(long timeMs);

}
