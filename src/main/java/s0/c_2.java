package s0;

import v0.EmptyDisposable;
import w0.ObjectHelper;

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
        ObjectHelper.c(run, "run is null");
        return new e_2(run);
    }
}
