package v0;

import s0.b_2;

/**
 * A group of disposables: a adds, b removes and disposes, d removes without disposing.
 */
public interface DisposableContainer {
    boolean a(b_2 d);

    boolean b(b_2 d);

    boolean d(b_2 d);
}
