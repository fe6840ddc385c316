/*
 * Minimal queue contract: offer, poll, an emptiness check, and clear.
 */
package queue;

public interface Queue<T> {
    boolean offer(T element);

    boolean isEmpty();

    void clear();

    T poll();
}
