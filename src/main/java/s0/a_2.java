package s0;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;
import v0.DisposableContainer;

/**
 * Holds a group of b_2 entries and disposes them all together; once disposed, it stays disposed.
 */
public final class a_2 implements b_2, DisposableContainer {

    OpenHashSet<b_2> a;

    /**
     * Volatile so the unlocked fast-path reads see a dispose done on another thread.
     */
    volatile boolean b;

    @Override
    public boolean a(b_2 d) {
        ObjectHelper.requireNonNull(d, "d is null");
        // checked again under the lock; once disposed, new entries are disposed right away
        if (!b) {
            synchronized (this) {
                if (!b) {
                    OpenHashSet<b_2> set = a;
                    if (set == null) {
                        set = new OpenHashSet<b_2>();
                        a = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // Reached only when already disposed, so the rejected entry is disposed instead of leaked.
        d.c();
        return false;
    }

    @Override
    public boolean b(b_2 disposable) {
        // Entries are disposed only when they were actually removed, so an unknown entry is left
        // alone.
        if (d(disposable)) {
            disposable.c();
            return true;
        }
        return false;
    }

    @Override
    public void c() {
        if (b) {
            return;
        }
        OpenHashSet<b_2> set;
        synchronized (this) {
            if (b) {
                return;
            }
            // The flag is set and the set detached under the lock, but disposal runs outside it so
            // entry callbacks never hold this lock.
            b = true;
            set = a;
            a = null;
        }

        e(set);
    }

    @Override
    public boolean d(b_2 d) {
        // Removes without disposing; returns false when disposed or when the entry is absent.
        ObjectHelper.requireNonNull(d, "Disposable item is null");
        if (b) {
            return false;
        }
        synchronized (this) {
            if (b) {
                return false;
            }
            OpenHashSet<b_2> set = a;
            if (set == null || !set.remove(d)) {
                return false;
            }
        }
        return true;
    }

    void e(OpenHashSet<b_2> set) {
        if (set == null) {
            return;
        }
        // every entry is disposed; failures are collected and rethrown afterwards
        List<Throwable> errors = null;
        Object[] array = set.keys();
        for (Object o : array) {
            if (o instanceof b_2) {
                try {
                    ((b_2) o).c();
                } catch (Throwable ex) {
                    // One failing entry does not stop the rest; a single error is rethrown alone,
                    // several are wrapped in a CompositeException.
                    Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    public boolean f() {
        return b;
    }

}
