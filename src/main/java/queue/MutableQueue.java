package queue;

import disposables.Collection;

/**
 * Indexed queue that is also a disposables collection.
 */
public interface MutableQueue<T> extends IndexedQueue<T>, Collection {

}
