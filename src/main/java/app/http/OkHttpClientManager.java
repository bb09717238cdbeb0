/*
 * Lazily built singleton that wraps one OkHttpClient and offers static entry points for GET, form
 * POST, signed POST and multipart uploads. Each entry point builds a Request and enqueues it with
 * a CallbackAdapter; the adapter decodes the JSON reply off the main thread and calls onSuccess,
 * onServerError or onFailure here, which post a runnable to a main-looper handler so
 * ResultCallback methods run on the UI thread. The dialog and handler fields are shared with the
 * adapter and MessageHandler for expired-session handling.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixnoza.IxnoZaApp;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import app.common.AppUtil;
import app.common.HashUtil;
import app.common.Logger;

import customdialog.BankHintDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

public class OkHttpClientManager {
    private static final String TAG = "OkHttpClientManager";
    private static OkHttpClientManager instance;
    private static final String SESSION_COOKIE_NAME = "JSESSIONID";
    private static final String SET_COOKIE = "Set-Cookie";
    private Map<String, String> paramMap = new HashMap<>();
    private OkHttpClient client;
    private Handler mainHandler;
    /**
     * Shared with MessageHandler, which reuses it while its context is still the top activity.
     */
    BankHintDialog dialog;
    public Handler handler = new MessageHandler(OkHttpClientManager.this);
    Gson gson;
    private OkHttpClientManager() {
        client = new OkHttpClient();
        // In-memory cookie store that accepts cookies only from the server that set them, so a
        // cookie from one reply is sent on later calls through this client.
        client.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        client.setConnectTimeout(10L, TimeUnit.SECONDS);
        if (Logger.isDebug) {
            LoggingInterceptor loggingInterceptor=new LoggingInterceptor();
            client.interceptors().add(loggingInterceptor);
        }
        // Bound to the main looper so the error, success and server-error runnables run on the UI
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
        gson = new Gson();
    }

    /**
     * Double-checked lazy creation; every request helper below goes through this instance.
     */
    public static OkHttpClientManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpClientManager.class) {
                if (instance == null) {
                    instance = new OkHttpClientManager();
                }
            }
        }
        return instance;
    }

    private void enqueueGet(String url, ResultCallback callback) {
        Request request = new Request.Builder().url(url).build();
        execute(callback,request);
    }

    private void enqueuePost(String url, ResultCallback callback, Param... params) {
        Request request=buildFormRequest(url,params);
        execute(callback,request);
    }

    private void enqueueWithParams(String url, ResultCallback callback,Map<String,String> params){
        Request request=buildFormRequest(url,toParams(params));
        execute(callback,request);
    }

    private void enqueueUpload(String url, ResultCallback callback, File[] files, String[] fileKeys, Param... params) throws IOException {
        Request request=buildMultipartRequest(url,files,fileKeys,params);
        execute(callback,request);
    }

    private void enqueueUploadFile(String url, ResultCallback callback, File file, String fileKey) throws IOException {
        File[] files = file == null ? new File[]{} : new File[]{file};
        Request request=buildMultipartRequest(url,files,new String[]{fileKey},null);
        execute(callback,request);
    }

    private void enqueueUploadFileWithParams(String url, ResultCallback callback, File file, String fileKey, Param... params) throws IOException {
        File[] files = file == null ? new File[]{} : new File[]{file};
        Request request=buildMultipartRequest(url,files,new String[]{fileKey},params);
        execute(callback,request);
    }

    /**
     * 异步Get请求
     */
    public static void get(String url, ResultCallback callback) {
        getInstance().enqueueGet(url,callback);
    }
    public static void post(String url, ResultCallback callback, Param... params){
        getInstance().enqueuePost(url,callback,params);
    }
    /**
     * Adds session, device and location fields to the caller's map, signs it and posts it as a
     * form, so the map must be mutable and keeps the added entries afterwards. If any value passed
     * in is null or empty, that key is shown in a toast and nothing is sent and no callback method
     * runs.
     */
    public static void postSigned(String url, ResultCallback callback,Map<String,String> params){
        Set<String> names = params.keySet();
        for (String name:names){
            if(TextUtils.isEmpty(params.get(name))){
                ViewInject.toast(name+"");
                return;
            }
        }
        String uid =PreferenceHelper.readString(IxnoZaApp.instance, "userInfo","uid");
        String user_voucher =PreferenceHelper.readString(IxnoZaApp.instance, "userInfo", "user_voucher");
        String city_id = PreferenceHelper.readString(IxnoZaApp.instance, "other", "city_id");
        String longitude = PreferenceHelper.readString(IxnoZaApp.instance, "other", "longitude");
        String latitude = PreferenceHelper.readString(IxnoZaApp.instance, "other", "latitude");
        if (StringUtils.isEmpty(uid)) {
            // Without a stored uid, no user_voucher entry is added and uid is signed as an empty
            // value.
            uid = "";
        } else {
            user_voucher = StringUtils.isEmpty(user_voucher) ? "" :user_voucher;
            params.put("user_voucher",user_voucher);
        }

        params.put("uid", uid);

        params.put("os_type","2");
        params.put("version", AppUtil.getVersion(IxnoZaApp.instance)+"");
        params.put("device_sn", IxnoZaApp.deviceSn);
        // The sorted device serial needs at least 20 characters or substring throws; its first 20
        // sorted characters are hashed into a value appended to the signed text.
        String substring = sortChars(IxnoZaApp.deviceSn).substring(0, 20);
        String subtring = HashUtil.hash(substring);
        city_id = StringUtils.isEmpty(city_id)?"0":city_id;
        params.put("city_id",city_id);//城市
        longitude = StringUtils.isEmpty(longitude)?"":longitude;
        latitude = StringUtils.isEmpty(latitude)?"":latitude;
        params.put("coordinate",longitude + "," +(latitude));
        String query = "";
        // Keys are sorted in String order; e.g. {b=2, a=1} gives "a=1&b=2&", and the trailing
        // ampersand is cut before the hashed serial is appended and the whole is hashed.
        Set<String> keySet = params.keySet();
        List<String> keysListStr=new ArrayList<String>(keySet);
        Collections.sort(keysListStr);
        for (int i = 0; i < keysListStr.size(); i++) {
            query+= keysListStr.get(i)+"="+params.get(keysListStr.get(i))+"&";
        }
        String sign = HashUtil.hash(query.substring(0, query.length() - 1) + subtring);
        // Only the last 16 characters of the hash are sent; the entry is added after the text is
        // built, so it is not part of its own input.
        params.put("",sign.substring(sign.length()-16,sign.length()));

        Logger.debug("","" + sign.substring(sign.length() - 16, sign.length()));
        callback.onStart();
        // toParams drops empty values, so an empty uid is part of the signed text but not of the
        // sent form.
        getInstance().enqueueWithParams(url,callback,params);
    }
    /**
     * Sorts characters by UTF-16 value, e.g. "b1a" becomes "1ab".
     */
    public static String sortChars(String str) {
        char[] chars = str.toCharArray();

        Arrays.sort(chars);

        return new String(chars);
    }
    public static void upload(String url, ResultCallback callback, File[] files, String[] fileKeys, Param... params) throws IOException {
        getInstance().enqueueUpload(url,callback,files,fileKeys,params);
    }
    public static void uploadFile(String url, ResultCallback callback, File file, String fileKey) throws IOException {
        getInstance().enqueueUploadFile(url,callback,file,fileKey);
    }

    public static void uploadFileWithParams(String url, ResultCallback callback, File file, String fileKey, Param... params) throws IOException {
        getInstance().enqueueUploadFileWithParams(url,callback,file,fileKey,params);
    }


    /**
     * Adds one form-data part per param, with no content type and empty values kept, then one part
     * per file named by the fileKeys entry at the same index, so fileKeys must be at least as long
     * as files.
     */
    private Request buildMultipartRequest(String url, File[] files, String[] fileKeys, Param[] params) {
        params = nonNullParams(params);
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Param param : params) {
            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"" + param.key + "\""),
                    RequestBody.create(null,param.value));
        }
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String fileName = file.getName();
                RequestBody fileBody=RequestBody.create(MediaType.parse(guessMimeType(fileName)),file);
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + fileKeys[i] + "\"; filename=\"" + fileName + "\""), fileBody);
            }

        }

        RequestBody requestBody=builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        return request;
    }

    /**
     * Looks up the content type from the name's extension in the platform's file-name table; a
     * name the table does not know gets application/octet-stream.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    private Param[] nonNullParams(Param[] params) {
        if (params == null) {
            return new Param[0];
        } else {
            return params;
        }
    }

    private Param[] toParams(Map<String, String> params) {
        if (params == null) {
            return new Param[0];
        }
        // Sized to the whole map, so e.g. three entries with one empty value give two Params and a
        // trailing null.
        Param[] ret = new Param[params.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if(StringUtils.isEmpty(entry.getValue()))
                continue;
            ret[i]=new Param(entry.getKey(),entry.getValue());
            i++;
        }
        return ret;
    }

    /**
     * 设置超时时间
     */
    public void setTimeout(int timeout, TimeUnit unit) {
        client.setConnectTimeout(timeout,unit);
    }

    /**
     * 取消请求
     */
    public void cancel(Object tag) {
        // Cancels calls on the shared client whose request tag equals the given object.
        client.cancel(tag);
    }
    private void execute(ResultCallback callback, Request request) {
        // Enqueues asynchronously; the request is also given to the adapter so it can log its URL
        // and report it on a parse failure.
        client.newCall(request).enqueue(new CallbackAdapter(OkHttpClientManager.this, callback,request));
    }
    /**
     * These three only post to the main handler, so the adapter can call them from OkHttp's worker
     * thread.
     */
    void onFailure(Request request, Exception e, ResultCallback callback) {
        mainHandler.post(new ErrorRunnable(OkHttpClientManager.this, callback,request,e));
    }
    void onSuccess(Object result, ResultCallback callback) {
        mainHandler.post(new SuccessRunnable(OkHttpClientManager.this, callback,result));
    }

    final void onServerError(String msg, ResultCallback callback) {
        mainHandler.post(new ServerErrorRunnable(OkHttpClientManager.this, callback,msg));
    }

    private Request buildFormRequest(String url,Param[] params) {
        if(params==null){
            params=new Param[0];
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Param param : params) {
            // toParams leaves empty slots at the end for skipped values
            if(param == null || StringUtils.isEmpty(param.value))
                continue;
            builder.add(param.key, param.value);
        }
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        return request;
    }
    /**
     * A form or multipart field; the request builders read key and value directly.
     */
    public static class Param {
        String key;
        String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
    public abstract static class ResultCallback<T>
    {
        /**
         * Resolved once in the constructor; CallbackAdapter compares it with String.class to
         * choose between the raw data text and Gson parsing.
         */
        Type responseType;

        public ResultCallback() {
            responseType = resolveTypeArgument(getClass());
        }
        /**
         * Among the helpers here, only postSigned calls this, just before the request is queued.
         */
        public abstract void onStart();

        public abstract void onError(Request request, Exception e);

        public abstract void onSuccess(T response);

        public abstract void onServerError(String message);
        /**
         * Runs after onSuccess, onError or onServerError; nothing calls it when the server answers
         * 1003.
         */
        public void onFinish() {
        }
        /**
         * Only the direct generic superclass of the runtime class is read: an anonymous new
         * ResultCallback<User>() gives User, while a subclass declared without a type argument
         * gives String. The argument is canonicalized with Gson's type helper.
         */
        static Type resolveTypeArgument(Class<?> typeArgumentStart) {
            Type genericSuperclass= typeArgumentStart.getGenericSuperclass();
            if(genericSuperclass instanceof Class){
                return String.class;
            }
            ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;
            return $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
        }
    }
}
