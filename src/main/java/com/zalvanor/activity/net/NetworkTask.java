/*
 * Subclasses implement doNetworkAction. The caller sets listeners, then calls execute, which runs
 * onPreExecute on the calling thread and submits the action to a pool shared by every task. abort
 * clears the complete listener and interrupts the worker.
 */
package com.zalvanor.activity.net;

import android.accounts.NetworkErrorException;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;

/**
 * Runs doNetworkAction on a background thread. The result goes to the complete listener on the
 * main thread; an IOException goes to the network-unavailable listener and any other exception to
 * the generic one, both on the background thread.
 */
public abstract class NetworkTask<Params, Progress, Result> {

    /**
     * A single cached pool for all tasks: idle threads are reused, and new ones are created as
     * needed.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCompleteListener<Result> onCompleteListener;
    private OnExceptionListener onGenericExceptionListener;
    private OnNetworkUnavailableListener onNetworkUnavailableListener;
    private Future<?> future;
    /**
     * Volatile because it is written on the worker or main thread and may be read from another
     * thread.
     */
    private volatile boolean complete;

    public abstract Object doNetworkAction() throws IOException, JSONException;

    public void onPreExecute() {
    }

    @SuppressWarnings("unchecked")
    public void execute() {
        onPreExecute();
        future = EXECUTOR.submit(() -> {
            try {
                Result result = (Result) doNetworkAction();
                // The listener is read when the posted block runs, so an abort before then drops
                // the result.
                handler.post(() -> {
                    // On success, isComplete stays false until the main thread runs this block,
                    // even though the action has already finished.
                    complete = true;
                    if (onCompleteListener != null) onCompleteListener.onComplete(result);
                });
            } catch (IOException e) {
                complete = true;
                // The IOException is wrapped in a NetworkErrorException, and the listener runs on
                // the worker thread.
                if (onNetworkUnavailableListener != null) onNetworkUnavailableListener.onNetworkException(new NetworkErrorException(e));
            } catch (Exception e) {
                complete = true;
                if (onGenericExceptionListener != null) onGenericExceptionListener.onException(e);
            }
        });
    }

    public boolean isComplete() {
        return complete;
    }

    public void abort() {
        onCompleteListener = null;
        // Only the complete listener is cleared; the two exception listeners stay set while the
        // worker is interrupted.
        if (future != null) future.cancel(true);
    }

    public void setOnCompleteListener(OnCompleteListener<Result> onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void setOnGenericExceptionListener(OnExceptionListener onGenericExceptionListener) {
        this.onGenericExceptionListener = onGenericExceptionListener;
    }

    public void setOnNetworkUnavailableListener(OnNetworkUnavailableListener onNetworkUnavailableListener) {
        this.onNetworkUnavailableListener = onNetworkUnavailableListener;
    }

    public interface OnCompleteListener<Result> {
        void onComplete(Result result);
    }

    public interface OnExceptionListener {
        void onException(Exception e);
    }

    public interface OnNetworkUnavailableListener {
        void onNetworkException(NetworkErrorException e);
    }
}
