/*
 * Supplies an RxJava Scheduler that runs work on the Android main thread through a Handler on the
 * main Looper. It is created once through SchedulerHooks.initialize, and mainThread() passes it
 * through SchedulerHooks.hookScheduler on each call.
 */
package scheduler.android;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;

import scheduler.hooks.SchedulerHooks;

public final class AndroidSchedulers {
   private static final Scheduler mainScheduler = SchedulerHooks.initialize(new Callable<Scheduler>() {
      public Scheduler call() {
         return AndroidSchedulers.MainHolder.instance;
      }
   });

   public static Scheduler mainThread() {
      return SchedulerHooks.hookScheduler(mainScheduler);
   }

   /**
    * Holder class whose field is built only when the callable above first reads it.
    */
   private static final class MainHolder {
      static final Scheduler instance = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
   }
}
