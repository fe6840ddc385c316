package s0;

import v0.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Factory for b_2 instances.
 */
public final class c_2 {

    public static b_2 a() {
        return EmptyDisposable.INSTANCE;
    }

    /**
     * The returned b_2 wraps the runnable; a null runnable fails here rather than later.
     */
    public static b_2 b(Runnable run) {
        ObjectHelper.requireNonNull(run, "run is null");
        return new e_2(run);
    }
}
