package v0;

import s0.b_2;

/**
 * A disposable that holds nothing; disposing it does nothing.
 */
public enum EmptyDisposable implements b_2 {
    INSTANCE;

    @Override
    public void c() {
    }
}
