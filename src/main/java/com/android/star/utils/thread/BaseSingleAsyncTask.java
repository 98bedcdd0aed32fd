/*
 * Runs one background computation per instance on a pooled executor and hands its result to the
 * main thread. The constructor wraps doInBackground in a FutureTask. Its done hook runs on the
 * worker thread, reads the result and posts it through a shared main-looper handler. That handler
 * then calls onPostExecute or onCancelled on the main thread. Subclasses supply doInBackground and
 * may override onPostExecute and onProgressUpdate, while callers only need execute.
 */
package com.android.star.utils.thread;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseSingleAsyncTask<Progress, Result> {

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    /**
     * Static, so one handler bound to the main looper serves every instance; each message carries
     * the task to call back along with its data.
     */
    private static final Handler mainHandler = new InternalHandler();

    private final AtomicBoolean cancelled = new AtomicBoolean();

    private FutureTask<Result> future = null;

    protected BaseSingleAsyncTask() {
        Callable<Result> call = this::runInBackground;
        // A FutureTask runs its callable at most once, so calling execute again on the same
        // instance does not repeat the background work.
        future = new FutureTask<Result>(call) {
            @Override
            protected void done() {
                super.done();
                try {
                    // get does not block here because done is only called once the task has
                    // finished; an exception thrown by doInBackground, or a cancellation, arrives
                    // as an exception and goes to handleException instead of being posted.
                    postResult(get());
                } catch (Exception e) {
                    handleException(e);
                }
            }
        };
    }

    protected abstract Result doInBackground();

    private Result runInBackground() {
        Binder.flushPendingCommands();
        return doInBackground();
    }

    public void execute() {
        ThreadFactoryUtils.Companion.getInstance().getNewExecutor().submit(future);
    }

    private void postResult(Result result) {
        if (cancelled.get()) return;
        mainHandler.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult<>(this, result)).sendToTarget();
    }


    protected void onPostExecute(Result result) {

    }

    protected void onProgressUpdate(Progress progress) {

    }

    private void handleException(Exception e) {

    }

    private void dispatchResult(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
    }

    private void onCancelled(Result result) {

    }

    private boolean isCancelled() {
        return cancelled.get();
    }

    private static class InternalHandler extends Handler {

        InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    result.task.dispatchResult(result.data);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
            }
        }
    }

    private static class AsyncTaskResult<Data> {

        final Data data;
        final BaseSingleAsyncTask task;

        AsyncTaskResult(BaseSingleAsyncTask task, Data data) {
            this.task = task;
            this.data = data;
        }
    }

}
