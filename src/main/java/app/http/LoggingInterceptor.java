/*
 * Logs each outgoing request, its body as UTF-8 text and the full response body under the OkHttp
 * tag; the manager adds it only when Logger.isDebug is set.
 */
package app.http;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import app.common.Logger;

import java.io.IOException;

import okio.Buffer;

class LoggingInterceptor implements Interceptor {
    private static final String LOG_TAG = "OkHttp";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Logger.log(LOG_TAG, "request:" + request.toString());
        Logger.log(LOG_TAG, "request:" + bodyToString(request.body()));
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        MediaType mediaType = response.body().contentType();
        // string() consumes the body, so the response is rebuilt below with a fresh body of the
        // same media type; otherwise the adapter would find the body already read.
        String bodyString = response.body().string();
        Logger.log(LOG_TAG, "response:" + bodyString);
        return response.newBuilder().body(ResponseBody.create(mediaType, bodyString)).build();
    }
    /**
     * Writes the request body into an in-memory buffer and reads it back as text; a null body or a
     * write failure yields an empty string.
     */
    private static String bodyToString(RequestBody requestBody){
        String str="";
        try {
            Buffer buffer = new Buffer();
            if (requestBody !=null){
                requestBody.writeTo(buffer);
                str = buffer.readUtf8();
            }else str="";
        } catch (IOException e) {
        }
        return str;
    }
}
