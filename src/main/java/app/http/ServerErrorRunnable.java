/*
 * Runs on the main thread with the server's "msg" text for any code other than 1000 or 1003,
 * calling onServerError then onFinish; a null callback makes it do nothing.
 */
package app.http;

class ServerErrorRunnable implements Runnable {
    final OkHttpClientManager manager;
    final OkHttpClientManager.ResultCallback callback;
    final String message;

    ServerErrorRunnable(OkHttpClientManager manager, OkHttpClientManager.ResultCallback callback, String msg) {
        this.manager = manager;
        this.callback = callback;
        this.message=msg;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onServerError(message);
            callback.onFinish();
        }
    }
}
