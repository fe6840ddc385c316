package s0;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.internal.functions.ObjectHelper;

/**
 * Disposable holding a non-null value; disposing clears it to null and hands the old value to b
 * exactly once.
 */
abstract class d_2<T> extends AtomicReference<T> implements b_2 {

    protected abstract void b(T value);

    d_2(T value) {
        // Null is rejected because null is what marks this as disposed.
        super(ObjectHelper.requireNonNull(value, "value is null"));
    }

    public final boolean a() {
        return get() == null;
    }
    @Override
    public final void c() {
        // getAndSet makes sure b runs only once
        if (get() != null) {
            T old = getAndSet(null);
            if (old != null) {
                b(old);
            }
        }
    }
}
