/*
 * Tracks a group of disposables and disposes them together, using a volatile flag for quick checks
 * and this object's monitor for changes. add, delete and remove edit a lazily created set under
 * the lock, while dispose sets the flag, detaches the set and disposes its entries outside the
 * lock.
 */
package disposables;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

/**
 * Holds a group of disposables and disposes them all together; once disposed, it stays disposed.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Created on the first successful add and set to null by dispose; it is read and written only
     * under the monitor.
     */
    OpenHashSet<Disposable> resources;

    /**
     * Volatile so the unlocked fast-path checks see a dispose made on another thread; it only ever
     * goes from false to true.
     */
    volatile boolean disposed;

    @Override
    public boolean add(Disposable d) {
        ObjectHelper.requireNonNull(d, "d is null");
        // checked again under the lock; once disposed, new entries are disposed right away
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet<Disposable> set = resources;
                    if (set == null) {
                        set = new OpenHashSet<Disposable>();
                        resources = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        d.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable disposable) {
        // Unlike delete, a found entry is also disposed; a missing entry, or a call after dispose,
        // returns false and disposes nothing.
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        OpenHashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            // The set is detached under the lock but disposed after the lock is released, so each
            // entry's dispose code runs without this monitor held.
            set = resources;
            resources = null;
        }

        dispose(set);
    }

    @Override
    public boolean delete(Disposable d) {
        ObjectHelper.requireNonNull(d, "Disposable item is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }
            OpenHashSet<Disposable> set = resources;
            if (set == null || !set.remove(d)) {
                return false;
            }
        }
        return true;
    }

    void dispose(OpenHashSet<Disposable> set) {
        if (set == null) {
            return;
        }
        // every entry is disposed; failures are collected and rethrown afterwards
        List<Throwable> errors = null;
        Object[] array = set.keys();
        for (Object o : array) {
            // keys() exposes the hash table itself, whose empty slots are null; instanceof skips
            // them.
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    // Fatal errors escape at once, and the others are collected, so if two of
                    // three entries fail, a CompositeException of two follows.
                    Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
            // A single failure is thrown on its own rather than inside a CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

}
