/*
 * Tests the project's AndroidSchedulers main-thread scheduler and SchedulerHooks under
 * Robolectric. ShadowLooper runs posted work only when a test idles the main looper, so tests can
 * check what was queued before anything ran. Other tests check that disposed work is dropped and
 * that errors go to the RxJava plugin handler. With no hooks installed, SchedulerHooks is expected
 * to return schedulers unchanged and to report bad input as exceptions.
 */
package scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import scheduler.android.AndroidSchedulers;
import scheduler.hooks.SchedulerHooks;

@RunWith(RobolectricTestRunner.class)
public class SchedulersTest {
    private final List<Object> log = new ArrayList<>();

    @Test
    public void mainThreadRunsWorkOnTheMainLooper() {
        Observable.just(1, 2).observeOn(AndroidSchedulers.mainThread()).subscribe(log::add);
        AndroidSchedulers.mainThread().scheduleDirect(() -> log.add("late"), 100, TimeUnit.MILLISECONDS);
        // observeOn and scheduleDirect only post to the looper, so nothing has run yet.
        assertEquals(0, log.size());
        // Runs only the tasks that are due now. The 100 ms task stays queued.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(1, 2), log);
        // Advancing the looper clock by 100 ms makes the delayed task due.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(1, 2, "late"), log);
    }

    @Test
    public void disposedWorkIsDroppedAndFailuresGoToRxJavaPlugins() {
        Scheduler main = AndroidSchedulers.mainThread();
        Scheduler.Worker worker = main.createWorker();
        worker.schedule(() -> log.add("now"));
        worker.schedule(() -> log.add("later"), 50, TimeUnit.MILLISECONDS);
        main.scheduleDirect(() -> log.add("direct"));
        main.scheduleDirect(() -> log.add("cancelled")).dispose();
        // Disposing the worker drops its queued immediate and 50 ms tasks, and it rejects the
        // schedule that follows. Only "direct" survives, because the other direct task was
        // disposed.
        worker.dispose();
        worker.schedule(() -> log.add("after"));
        // The handler is set before the looper runs, and the throw happens while the looper runs,
        // so boom reaches log.
        RxJavaPlugins.setErrorHandler(log::add);
        try {
            IllegalStateException boom = new IllegalStateException();
            main.scheduleDirect(() -> { throw boom; });
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertEquals(Arrays.asList("direct", boom), log);
        } finally {
            // Resets in finally so a failed assertion does not leave the handler in place for
            // later tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void hooksWithoutHooksPassSchedulersThroughAndRethrowFailures() throws Exception {
        // Any non-null scheduler works here. trampoline needs no threads.
        Scheduler s = Schedulers.trampoline();
        // initialize calls the callable and returns its scheduler. hookScheduler returns its
        // argument.
        assertSame(s, SchedulerHooks.initialize(() -> s));
        assertSame(s, SchedulerHooks.hookScheduler(s));
        IOException io = new IOException();
        Callable<Scheduler> nothing = () -> null;
        Callable<Scheduler> failing = () -> { throw io; };
        // Three bad inputs: a null scheduler, a callable that returns null, and a callable that
        // throws a checked exception.
        for (Object bad : new Object[] {null, nothing, failing}) {
            try {
                if (bad == null) SchedulerHooks.hookScheduler(null); else SchedulerHooks.initialize((Callable<Scheduler>) bad);
                fail();
            } catch (RuntimeException e) {
                // assertSame on the class requires exactly RuntimeException for the checked
                // failure, wrapping io as its cause. Both null cases require NullPointerException.
                assertSame(bad == failing ? RuntimeException.class : NullPointerException.class, e.getClass());
                if (bad == failing) assertSame(io, e.getCause());
            }
        }
    }
}
