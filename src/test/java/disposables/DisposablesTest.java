/*
 * Tests the project's CompositeDisposable and Disposables.fromRunnable. Each entry appends its
 * name to the shared log when it is disposed, so the log shows which entries ran and how often.
 * The tests cover disposing a group twice, adding to a group that is already disposed, delete
 * versus remove, and how failures thrown during disposal are reported.
 */
package disposables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class DisposablesTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty log.
     */
    private final List<String> log = new ArrayList<>();

    /**
     * Each entry logs its name on dispose. The first test shows that a second dispose logs
     * nothing.
     */
    private Disposable entry(String name) {
        return Disposables.fromRunnable(() -> log.add(name));
    }

    @Test
    public void groupDisposesEveryEntryOnceAndLateEntriesAtOnce() {
        CompositeDisposable group = new CompositeDisposable();
        Disposable one = entry("one");
        group.add(one);
        group.add(entry("two"));
        group.dispose();
        // Neither this second group dispose nor the direct dispose of an entry the group has
        // already disposed may log again, so the log stays at two names.
        group.dispose();
        one.dispose();
        assertTrue(group.isDisposed());
        // Sorted so the test does not depend on the order in which the group disposes its entries.
        log.sort(null);
        assertEquals(Arrays.asList("one", "two"), log);
        // Adding to a disposed group returns false and disposes the new entry at once, so "late"
        // is logged right away.
        assertFalse(group.add(entry("late")));
        assertEquals(Arrays.asList("one", "two", "late"), log);
    }

    @Test
    public void deleteRemovesWithoutDisposingAndRemoveAlsoDisposes() {
        CompositeDisposable group = new CompositeDisposable();
        Disposable kept = entry("kept");
        Disposable removed = entry("removed");
        group.add(kept);
        group.add(removed);
        // delete takes kept out without disposing it, so the group dispose later cannot reach it
        // either.
        assertTrue(group.delete(kept));
        assertTrue(group.remove(removed));
        // An entry that was never added gives false and is not disposed, so "stranger" never
        // reaches the log.
        assertFalse(group.remove(entry("stranger")));
        group.dispose();
        assertEquals(Arrays.asList("removed"), log);
    }

    @Test
    public void failingEntriesDoNotStopTheOthersAndAreThrownAfter() {
        IllegalStateException first = new IllegalStateException();
        IllegalArgumentException second = new IllegalArgumentException();
        // Pass 1 has one throwing entry and pass 2 has two, which decides what the caller
        // receives.
        for (int failing = 1; failing <= 2; failing++) {
            log.clear();
            CompositeDisposable group = new CompositeDisposable();
            group.add(Disposables.fromRunnable(() -> { throw first; }));
            group.add(entry("ok"));
            if (failing == 2) group.add(Disposables.fromRunnable(() -> { throw second; }));
            try {
                group.dispose();
                fail();
            } catch (RuntimeException e) {
                // A single failure is rethrown as the same instance. Two failures come wrapped in
                // a CompositeException of size 2.
                if (failing == 1) assertSame(first, e);
                else assertEquals(2, ((CompositeException) e).size());
            }
            // "ok" is logged in both passes, although a throwing entry was added before it.
            assertEquals(Arrays.asList("ok"), log);
        }
    }
}
