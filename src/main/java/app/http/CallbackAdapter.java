/*
 * Reads each response body on OkHttp's worker thread, unpacks a JSON envelope keyed by "code", and
 * hands the outcome to the manager's onSuccess, onServerError or onFailure, which repost it to the
 * main thread. Code 1003 instead sends message 1 to the manager's handler, and the ResultCallback
 * gets no further call.
 */
package app.http;

import com.google.gson.JsonParseException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import app.common.Logger;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class CallbackAdapter implements Callback {
    final OkHttpClientManager manager;
    final OkHttpClientManager.ResultCallback callback;
    final Request request;
    CallbackAdapter(OkHttpClientManager manager, OkHttpClientManager.ResultCallback callback, Request request) {
        this.manager = manager;
        this.callback = callback;
        this.request = request;
    }
    @Override
    public void onFailure(Request failedRequest, IOException e) {
        manager.onFailure(failedRequest, e, callback);
    }

    @Override
    public void onResponse(Response response) {
        try {
            // string() reads and closes the whole body; an IOException here goes to the first
            // catch and becomes onFailure.
            String str = response.body().string();
            Logger.debug("","url:"+request.urlString()+" response:"+str);
            JSONObject object=new JSONObject(str);
            int code = object.getInt("code");
            if(code==1000){
                String msg = null;
                // With code 1000, a "msg" field wins over "data": the message text itself is
                // delivered as the result, whatever type the callback declared.
                if(object.has("msg")){
                    msg = object.getString("msg");
                    manager.onSuccess(msg,callback);
                }else{
                    String dataStr = object.getString("data");
                    // A callback resolved to String gets the raw data text; any other type, e.g.
                    // ResultCallback<User>, is parsed by Gson into a User.
                    if(callback.responseType==String.class){
                        manager.onSuccess(dataStr,callback);
                    }else {
                        Object data = manager.gson.fromJson(dataStr,callback.responseType);
                        manager.onSuccess(data,callback);
                    }
                }
            }else if(code==1003){
                //退出登陆
                manager.handler.sendEmptyMessage(1);
            }else {
                String msg = object.getString("msg");
                manager.onServerError(msg,callback);
            }
        } catch (IOException e) {
            Logger.debug("","");
            e.printStackTrace();
            manager.onFailure(request, e, callback);
        } catch (JSONException | JsonParseException e) {
            Logger.debug("","");
            e.printStackTrace();
            manager.onFailure(request, e, callback);
        }
    }
}
