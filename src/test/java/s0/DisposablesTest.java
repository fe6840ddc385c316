package s0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.reactivex.exceptions.CompositeException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class DisposablesTest {
    private final List<String> log = new ArrayList<>();

    private b_2 entry(String name) {
        return c_2.b(() -> log.add(name));
    }

    @Test
    public void groupDisposesEveryEntryOnceAndLateEntriesAtOnce() {
        a_2 group = new a_2();
        b_2 one = entry("one");
        group.a(one);
        group.a(entry("two"));
        group.c();
        group.c();
        one.c();
        assertTrue(group.f());
        log.sort(null);
        assertEquals(Arrays.asList("one", "two"), log);
        assertFalse(group.a(entry("late")));
        assertEquals(Arrays.asList("one", "two", "late"), log);
    }

    @Test
    public void dRemovesWithoutDisposingAndBRemovesAndDisposes() {
        a_2 group = new a_2();
        b_2 kept = entry("kept");
        b_2 removed = entry("removed");
        group.a(kept);
        group.a(removed);
        assertTrue(group.d(kept));
        assertTrue(group.b(removed));
        assertFalse(group.b(entry("stranger")));
        group.c();
        assertEquals(Arrays.asList("removed"), log);
    }

    @Test
    public void failingEntriesDoNotStopTheOthersAndAreThrownAfter() {
        IllegalStateException first = new IllegalStateException();
        IllegalArgumentException second = new IllegalArgumentException();
        for (int failing = 1; failing <= 2; failing++) {
            log.clear();
            a_2 group = new a_2();
            group.a(() -> { throw first; });
            group.a(entry("ok"));
            if (failing == 2) group.a(() -> { throw second; });
            try {
                group.c();
                fail();
            } catch (RuntimeException e) {
                if (failing == 1) assertSame(first, e);
                else assertEquals(2, ((CompositeException) e).size());
            }
            assertEquals(Arrays.asList("ok"), log);
        }
    }
}
