/*
 * Runs a subclass's call() on a worker pool and delivers its outcome through callbacks on a
 * handler thread, which is the main looper unless mainHandler is set. execute() records the
 * caller's stack, wraps the task in a TaskRunner inside a FutureTask and submits it to executor.
 * The runner blocks its worker thread on each callback until the handler thread has run it. It
 * calls onSuccess, or onException on failure (reportFatal for throwables that are not Exceptions),
 * then onFinally from a finally block.
 */
package com.soldelio.pocket.core;

import android.os.Handler;
import android.os.Looper;

import com.soldelio.pocket.common.log.Log2;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 后台异步任务
 */
public abstract class BackgroundTask<ResultT> implements Callable<ResultT> {

    /**
     * One pool of 25 threads is shared by every instance that keeps the default executor.
     */
    protected static final Executor THREAD_POOL = Executors.newFixedThreadPool(25);

    /**
     * Read once per execute(); a subclass may replace it before execute() to run call() elsewhere.
     */
    protected Executor executor = THREAD_POOL;

    /**
     * Optional; when null at TaskRunner construction, the runner posts its callbacks to a new
     * main-looper Handler.
     */
    protected Handler mainHandler;

    /**
     * Captured on the calling thread and appended after the frames of any failure, so logs show
     * where the task was started.
     */
    protected StackTraceElement[] callerStackTrace;//caller stack trace ,not background task

    /**
     * Replaced on each execute(); it wraps the TaskRunner, whose call always returns null.
     */
    protected FutureTask<Void> future;

    /**
     * 执行任务
     */
    public final void execute() {

        // Taken before submission, so the frames are from the caller's thread and not from a pool
        // thread.
        this.callerStackTrace = Thread.currentThread().getStackTrace();


        Executor executor = this.executor;
        // The runner reads mainHandler in its constructor, so mainHandler must be set before
        // execute() reaches this line.
        this.future = new FutureTask<>(new TaskRunner(this));
        executor.execute(this.future);
    }

    /**
     * Final; the runner routes interrupted failures here, and they still end in onException.
     */
    protected final void dispatchError(Exception error) {
        onException(error);
    }

    /**
     * Receives throwables that are not Exceptions, such as Errors, on the handler thread; by
     * default it only logs them.
     */
    protected static void reportFatal(Throwable error) throws RuntimeException {

        Log2.logException(error);
    }

    /**
     * Runs on the handler thread after call() or onSuccess threw; the stack trace already carries
     * the caller's frames.
     */
    protected void onException(Exception error) throws RuntimeException {

        Log2.logException(error);
    }

    /**
     * Runs on the handler thread with call()'s result; if it throws, the runner passes that
     * exception on to onException.
     */
    protected void onSuccess(ResultT result) throws Exception {

    }

    /**
     * Runs on the handler thread after the success or failure handling has finished.
     */
    protected void onFinally() throws RuntimeException {
    }



    public final static class TaskRunner<ResultT> implements Callable<Void> {

        protected BackgroundTask<ResultT> task;

        protected Handler handler;

        public TaskRunner(BackgroundTask<ResultT> task) {
            this.task = task;
            this.handler = task.mainHandler != null ? task.mainHandler : new Handler(Looper.getMainLooper());
        }

        /**
         * Each runOnMain blocks this worker until the handler thread has run the action, so the
         * callbacks run one after another and in a fixed order.
         */
        @Override
        public final Void call() throws Exception {
            //first, call the job
            try {

                // sync with the main thread before running the job
                this.runOnMain(new Callable<Object>() {
                    // Posting this no-op first makes call() start only after the messages already
                    // queued on the handler thread have run.
                    @Override
                    public final Object call() throws Exception {
                        return null;
                    }
                });

                // run the job, then deliver the result on the main thread, synchronously
                final ResultT result = task.call();
                this.runOnMain(new Callable<Object>() {
                    @Override
                    public final Object call() throws Exception {
                        task.onSuccess(result);
                        return null;
                    }
                });

            } catch (final Exception error) {
                try {
                    // Worker frames come first, then caller frames; for example, 3 worker frames
                    // and 10 caller frames give a 13-frame trace.
                    if(this.task.callerStackTrace!=null) {
                        ArrayList<StackTraceElement> elements = new ArrayList<>(Arrays.asList(error.getStackTrace()));
                        elements.addAll(Arrays.asList(this.task.callerStackTrace));
                        error.setStackTrace(elements.toArray(new StackTraceElement[elements.size()]));
                    }
                    // call the callback, synchronously
                    this.runOnMain(new Callable<Object>() {
                        @Override
                        public final Object call() throws Exception {
                            // Interrupted failures go through dispatchError, which itself calls
                            // onException.
                            if (error instanceof InterruptedException || error instanceof InterruptedIOException) {
                                task.dispatchError(error);
                            } else {
                                task.onException(error);
                            }
                            return null;
                        }
                    });
                } catch (final Exception e) {
                    // A failing error callback, or an interrupted wait, is only logged.
                    Log2.logException(e);
                }
            } catch (Throwable t) {
                try {
                    if(this.task.callerStackTrace!=null) {
                        ArrayList<StackTraceElement> elements = new ArrayList<>(Arrays.asList(t.getStackTrace()));
                        elements.addAll(Arrays.asList(this.task.callerStackTrace));
                        t.setStackTrace(elements.toArray(new StackTraceElement[elements.size()]));
                    }
                    // call the callback, synchronously
                    this.runOnMain(new Callable<Object>() {
                        @Override
                        public final Object call() throws Exception {
                            reportFatal(t);
                            return null;
                        }
                    });
                } catch (final Exception e) {
                    Log2.logException(e);
                }
            } finally {
                // call the terminal callback, synchronously
                try {
                    // Runs after every branch; its own failure is logged, so call() still returns
                    // null normally.
                    this.finishOnMain();
                } catch (final Exception e) {
                    Log2.logException(e);
                }

            }


            return null;
        }


        private void finishOnMain() throws Exception {
            this.runOnMain(new Callable<Object>() {
                @Override
                public final Object call() throws Exception {
                    task.onFinally();
                    return null;
                }
            });
        }

        /**
         * Callable is raw, so any result type is accepted and the result is discarded.
         */
        private void runOnMain(final Callable action) throws Exception {
            // sync a runnable
            final CountDownLatch latch = new CountDownLatch(1);
            // A one-slot array lets the posted runnable hand an exception back to the waiting
            // thread.
            final Exception[] errorHolder = new Exception[1];
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        action.call();
                    } catch (Exception cause) {
                        errorHolder[0] = cause;
                    } finally {
                        // Counted down in finally, so the worker wakes even when the action
                        // throws.
                        latch.countDown();
                    }
                }
            });

            // Waits with no timeout; if the handler's thread never runs the runnable, this worker
            // stays blocked.
            latch.await();

            // rethrow
            if (errorHolder[0] != null) {
                // Rethrown on the worker thread, so the catch blocks in call() see failures from
                // the callbacks.
                throw errorHolder[0];
            }
        }

    }

}
