// Part of the stand-in API server (see ApiServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The mine tab: the version check with its update package, and the platform's notices. */
final class MineApi {
    // The paths of app.common.AppConfig (its *_PATH constants).
    static final String VERSION_UPDATE = "api/version_update";
    static final String MESSAGE_LIST = "api/message_list";
    /** The seed version's upd_url: where the update package is served. */
    static final String UPDATE_PACKAGE = "m/download/app.apk";
    static final int PAGE_SIZE = 10;

    private MineApi() {
    }

    static void register() {
        ApiServer.register(VERSION_UPDATE, MineApi::version);
        ApiServer.register(MESSAGE_LIST, MineApi::messages);
        ApiServer.register(UPDATE_PACKAGE, MineApi::updatePackage);
    }

    /**
     * version (the app's version code): model.VersionInfo {title, desc, upd_url} when the seed's
     * version is newer, else an error saying the app is up to date.
     */
    private static Object version(Request req) {
        JsonObject seed = req.store().seedObject("version");
        if (seed.get("version_code").getAsInt() <= req.intParam("version", 0)) {
            throw new ApiError("当前已是最新版本");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("title", seed.get("title").getAsString());
        info.put("desc", seed.get("desc").getAsString());
        info.put("upd_url", req.baseUrl() + seed.get("upd_url").getAsString());
        return info;
    }

    /** The update package named by upd_url: a small file that is not signed like the installed app. */
    private static Object updatePackage(Request req) {
        return Answer.html(200, "update package " + req.store().seedObject("version").get("version_name").getAsString());
    }

    /** page: model.MsgItem, the notices newest first, {id, title, c_time}, 10 a page. */
    private static Object messages(Request req) {
        JsonArray notices = req.store().seedArray("notices");
        int from = (Math.max(1, req.intParam("page", 1)) - 1) * PAGE_SIZE;
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = notices.size() - 1 - from; i >= 0 && items.size() < PAGE_SIZE; i--) {
            JsonObject notice = notices.get(i).getAsJsonObject();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", notice.get("id").getAsString());
            item.put("title", notice.get("title").getAsString());
            item.put("c_time", notice.get("add_time").getAsString());
            items.add(item);
        }
        return Answer.list(items, notices.size());
    }
}
