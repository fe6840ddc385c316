/*
 * Static hook points for schedulers. initialize() builds a scheduler from a Callable, and
 * hookScheduler() processes one as it is handed out. When a hook is null the input passes through
 * unchanged; otherwise the hook's result is used, and any Throwable it raises goes through
 * Exceptions.propagate. Null schedulers and null Callables are rejected with NullPointerException.
 */
package scheduler.hooks;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

public final class SchedulerHooks {
   // Optional hooks applied when a scheduler is created or handed out
   private static volatile Function<Callable<Scheduler>, Scheduler> initSchedulerHook;
   private static volatile Function<Scheduler, Scheduler> schedulerHook;

   public static Scheduler initialize(Callable<Scheduler> schedulerCallable) {
      if (schedulerCallable == null) {
         throw new NullPointerException("scheduler == null");
      } else {
         // The field is copied into a local first, so a change by another thread cannot swap the
         // hook between the null check and the call.
         Function<Callable<Scheduler>, Scheduler> hook = initSchedulerHook;
         return hook == null ? callOrThrow(schedulerCallable) : applyCallable(hook, schedulerCallable);
      }
   }

   public static Scheduler hookScheduler(Scheduler scheduler) {
      if (scheduler == null) {
         throw new NullPointerException("scheduler == null");
      } else {
         Function<Scheduler, Scheduler> hook = schedulerHook;
         // Unlike initialize(), this path passes the hook's result back without a null check.
         return hook == null ? scheduler : applyOrThrow(hook, scheduler);
      }
   }

   static Scheduler applyCallable(Function<Callable<Scheduler>, Scheduler> hook, Callable<Scheduler> schedulerCallable) {
      // The init hook receives the Callable itself and decides whether to call it; a null result
      // is rejected below.
      Scheduler scheduler = applyOrThrow(hook, schedulerCallable);
      if (scheduler != null) {
         return scheduler;
      } else {
         throw new NullPointerException("Scheduler Callable returned null");
      }
   }

   /**
    * Any Throwable from the hook, checked ones included, is rethrown as whatever
    * Exceptions.propagate returns.
    */
   static <T, R> R applyOrThrow(Function<T, R> function, T input) {
      try {
         return function.apply(input);
      } catch (Throwable e) {
         throw Exceptions.propagate(e);
      }
   }

   /**
    * A null result becomes a NullPointerException inside the try, so it also goes through
    * Exceptions.propagate.
    */
   static Scheduler callOrThrow(Callable<Scheduler> schedulerCallable) {
      try {
         Scheduler scheduler = schedulerCallable.call();
         if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
         }
         return scheduler;
      } catch (Throwable e) {
         throw Exceptions.propagate(e);
      }
   }
}
