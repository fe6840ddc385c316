/*
 * A Queue that can also map a given index to another int.
 */
package queue;

public interface IndexedQueue<T> extends Queue<T> {
    int indexFor(int index);
}
