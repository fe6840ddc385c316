package s0;

/**
 * A disposable resource: c() disposes it.
 */
public interface b_2 {
    void c();
}
