package disposables;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Factory for Disposable instances.
 */
public final class Disposables {

    public static Disposable disposed() {
        return EmptyDisposable.INSTANCE;
    }

    /**
     * The returned Disposable wraps the runnable; a null runnable fails here rather than later.
     */
    public static Disposable fromRunnable(Runnable run) {
        ObjectHelper.requireNonNull(run, "run is null");
        return new RunnableDisposable(run);
    }
}
