/*
 * Combines IndexedQueue with RxJava's Disposable, so such a queue can also be disposed.
 */
package queue;

import io.reactivex.disposables.Disposable;

public interface MutableQueue<T> extends IndexedQueue<T>, Disposable {

}
