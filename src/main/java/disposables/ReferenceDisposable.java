package disposables;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Disposable holding a non-null value; disposing clears it to null and hands the old value to
 * onDisposed exactly once.
 */
abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {

    protected abstract void onDisposed(T value);

    ReferenceDisposable(T value) {
        // Null is rejected because null is what marks this as disposed.
        super(ObjectHelper.requireNonNull(value, "value is null"));
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
    @Override
    public final void dispose() {
        // getAndSet makes sure onDisposed runs only once
        if (get() != null) {
            T old = getAndSet(null);
            if (old != null) {
                onDisposed(old);
            }
        }
    }
}
