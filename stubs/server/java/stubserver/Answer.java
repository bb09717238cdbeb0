// Part of the stand-in API server (see ApiServer).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An answer a route returns when a plain String (msg) or object (data) does not say enough. */
public final class Answer {
    final int code;
    final String msg;
    final Object data;
    final String html;
    final int status;

    private Answer(int code, String msg, Object data, String html, int status) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.html = html;
        this.status = status;
    }

    /** {"code":1000,"msg":text}. */
    public static Answer msg(String text) {
        return new Answer(ApiServer.OK, text, null, null, 200);
    }

    /** {"code":1000,"data":data}, also when data is a String. */
    public static Answer data(Object data) {
        return new Answer(ApiServer.OK, null, data, null, 200);
    }

    /** {"code":code,"msg":text}. */
    public static Answer error(int code, String text) {
        return new Answer(code, text, null, null, 200);
    }

    /** A web page. */
    public static Answer html(int status, String page) {
        return new Answer(0, null, null, page, status);
    }

    /** The list shape the app reads through model.BaseListModel: {"items":[...],"count":n}. */
    public static Map<String, Object> list(List<?> items) {
        return list(items, items.size());
    }

    /** The request's page (from 1, 10 a page) of items as a list answer counting all items. */
    public static Map<String, Object> page(Request req, List<?> items) {
        int from = Math.min(items.size(), (Math.max(req.intParam("page", 1), 1) - 1) * 10);
        return list(new ArrayList<>(items.subList(from, Math.min(items.size(), from + 10))), items.size());
    }

    public static Map<String, Object> list(List<?> items, int count) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("items", items);
        map.put("count", count);
        return map;
    }
}
