/*
 * Carries a failed request and its exception to the main thread, where run() calls the callback's
 * onError and then onFinish; a null callback makes the post do nothing.
 */
package app.http;

import com.squareup.okhttp.Request;

class ErrorRunnable implements Runnable {
    final OkHttpClientManager manager;
    final OkHttpClientManager.ResultCallback callback;
    final Request response;
    final Exception exception;

    ErrorRunnable(OkHttpClientManager manager, OkHttpClientManager.ResultCallback callback, Request response, Exception exception) {
        this.manager = manager;
        this.callback = callback;
        this.response = response;
        this.exception=exception;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onError(response,exception);
            callback.onFinish();
        }
    }
}
