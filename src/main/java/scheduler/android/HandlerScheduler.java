/*
 * An RxJava Scheduler that runs tasks by posting them, with a delay, to a single Android Handler,
 * so they run on that Handler's thread. scheduleDirect posts one task, and createWorker hands out
 * HandlerWorkers that tag their messages, so disposing a worker removes each task it still has
 * queued. Each task is wrapped in a HandlerRunnable, which is also the Disposable returned to the
 * caller and sends task errors to RxJavaPlugins.onError.
 */
package scheduler.android;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

final class HandlerScheduler extends Scheduler {
   /**
    * When true, worker messages are marked asynchronous; scheduleDirect ignores it.
    */
   private final boolean async;
   private final Handler handler;

   HandlerScheduler(Handler handler, boolean async) {
      this.handler = handler;
      this.async = async;
   }

   @Override
   public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
      if (run == null) {
         throw new NullPointerException("run == null");
      } else if (unit == null) {
         throw new NullPointerException("unit == null");
      } else {
         // Lets an RxJava onSchedule hook wrap or replace the task before it is queued.
         Runnable wrapped = RxJavaPlugins.onSchedule(run);
         HandlerScheduler.HandlerRunnable scheduled = new HandlerScheduler.HandlerRunnable(this.handler, wrapped);
         // The delay is truncated to whole milliseconds; for example, 1500 microseconds becomes 1
         // ms.
         this.handler.postDelayed(scheduled, unit.toMillis(delay));
         return scheduled;
      }
   }

   @Override
   public Worker createWorker() {
      return new HandlerScheduler.HandlerWorker(this.handler, this.async);
   }

   private static final class HandlerRunnable implements Runnable, Disposable {
      private volatile boolean disposed;
      private final Handler handler;
      private final Runnable task;

      HandlerRunnable(Handler handler, Runnable task) {
         this.handler = handler;
         this.task = task;
      }

      @Override
      public void dispose() {
         // Removes the task only if it is still queued; a task that has already started is not
         // stopped.
         this.handler.removeCallbacks(this);
         this.disposed = true;
      }

      @Override
      public boolean isDisposed() {
         return this.disposed;
      }

      @Override
      public void run() {
         try {
            this.task.run();
         } catch (Throwable e) {
            // Errors go to RxJava's global error handler instead of escaping into the Handler's
            // message loop.
            RxJavaPlugins.onError(e);
         }

      }
   }

   private static final class HandlerWorker extends Worker {
      private final boolean async;
      private volatile boolean disposed;
      private final Handler handler;

      HandlerWorker(Handler handler, boolean async) {
         this.handler = handler;
         this.async = async;
      }

      @Override
      public void dispose() {
         this.disposed = true;
         // Removes each queued message whose obj is this worker, which covers every task it
         // scheduled that has not run yet.
         this.handler.removeCallbacksAndMessages(this);
      }

      @Override
      public boolean isDisposed() {
         return this.disposed;
      }

      @Override
      @SuppressLint({"NewApi"})
      public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
         if (run == null) {
            throw new NullPointerException("run == null");
         } else if (unit == null) {
            throw new NullPointerException("unit == null");
         } else if (this.disposed) {
            // A disposed worker accepts no new tasks and hands back an empty Disposable.
            return Disposables.empty();
         } else {
            Runnable wrapped = RxJavaPlugins.onSchedule(run);
            HandlerScheduler.HandlerRunnable scheduled = new HandlerScheduler.HandlerRunnable(this.handler, wrapped);
            // The HandlerRunnable becomes the message callback, so the Handler runs it when the
            // message is delivered.
            Message message = Message.obtain(this.handler, scheduled);
            // Tag the message with this worker so dispose() can remove all of its messages
            message.obj = this;
            if (this.async) {
               // The NewApi lint suppression on this method covers this call.
               message.setAsynchronous(true);
            }

            this.handler.sendMessageDelayed(message, unit.toMillis(delay));
            // Checks again after queuing. If dispose() ran in between, its removal may have missed
            // this message, so the message is removed here.
            if (this.disposed) {
               this.handler.removeCallbacks(scheduled);
               return Disposables.empty();
            } else {
               return scheduled;
            }
         }
      }
   }
}
