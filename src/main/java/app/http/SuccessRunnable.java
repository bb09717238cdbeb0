/*
 * Delivers a decoded result on the main thread: onSuccess with the string or Gson-built object,
 * then onFinish; a null callback is skipped.
 */
package app.http;

class SuccessRunnable implements Runnable {
    final OkHttpClientManager manager;
    final OkHttpClientManager.ResultCallback callback;
    final Object result;

    SuccessRunnable(OkHttpClientManager manager, OkHttpClientManager.ResultCallback callback, Object result) {
        this.manager = manager;
        this.callback = callback;
        this.result=result;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onSuccess(result);
            callback.onFinish();
        }
    }
}
