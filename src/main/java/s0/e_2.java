package s0;

/**
 * Disposable that runs its Runnable once, when disposed.
 */
final class e_2 extends d_2<Runnable> {

    e_2(Runnable value) {
        super(value);
    }

    @Override
    protected void b(Runnable value) {
        value.run();
    }
}
