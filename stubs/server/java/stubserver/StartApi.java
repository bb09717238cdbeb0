// Part of the stand-in API server (see ApiServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Start and city: the platform settings, the open cities and the votes for a city to open. */
final class StartApi {
    // The paths of app.common.AppConfig (its *_PATH constants).
    static final String COMMON_PEIZI = "api/common_peizi";
    static final String CITY_LIST = "api/city_list";
    static final String CITY_VOTE_DETAIL = "api/city_vote_detail";
    static final String CITY_VOTE = "api/city_vote";

    private StartApi() {
    }

    static void register() {
        ApiServer.register(COMMON_PEIZI, StartApi::common);
        ApiServer.register(CITY_LIST, StartApi::cityList);
        ApiServer.register(CITY_VOTE_DETAIL, req -> votes(req, false));
        ApiServer.register(CITY_VOTE, req -> votes(req, true));
    }

    /** model.Common: the settings, with each page ("m/...") as a full address on this server. */
    private static Object common(Request req) {
        JsonObject common = req.store().seedObject("common").deepCopy();
        for (Map.Entry<String, JsonElement> e : common.entrySet()) {
            String value = e.getValue().getAsString();
            if (value.startsWith("m/")) {
                common.addProperty(e.getKey(), req.baseUrl() + value);
            }
        }
        return common;
    }

    /** BaseListModel&lt;CityItem&gt;: the open cities, {id, title}. */
    private static Object cityList(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement e : req.store().seedArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            if (city.get("open").getAsBoolean()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", city.get("id").getAsString());
                item.put("title", city.get("title").getAsString());
                items.add(item);
            }
        }
        return Answer.list(items);
    }

    /**
     * model.OpenCIty {city_name, num} for the city named by "city_name" (a located address: the seed
     * city whose name it contains, else the text itself). A vote counts once per user (or device).
     */
    private static Object votes(Request req, boolean vote) {
        String name = req.require("city_name", "城市名称不能为空");
        Map<String, Object> record = voteRecord(req.store(), name);
        @SuppressWarnings("unchecked")
        List<String> voters = (List<String>) record.get("voters");
        if (vote) {
            User user = req.user();
            String voter = user != null ? "uid:" + user.uid : "device:" + req.param("device_sn", "");
            if (voters.contains(voter)) {
                throw new ApiError("您已助力过该城市");
            }
            voters.add(voter);
            record.put("num", (Integer) record.get("num") + 1);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("city_name", record.get("city_name"));
        answer.put("num", String.valueOf(record.get("num")));
        return answer;
    }

    private static Map<String, Object> voteRecord(Store store, String name) {
        String cityName = name.trim();
        int votes = 0;
        for (JsonElement e : store.seedArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            String title = city.get("title").getAsString();
            String shortTitle = title.endsWith("市") ? title.substring(0, title.length() - 1) : title;
            if (cityName.contains(shortTitle)) {
                cityName = title;
                votes = city.get("votes").getAsInt();
                break;
            }
        }
        List<Map<String, Object>> records = store.list("city_votes");
        for (Map<String, Object> record : records) {
            if (record.get("city_name").equals(cityName)) {
                return record;
            }
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("city_name", cityName);
        record.put("num", votes);
        record.put("voters", new ArrayList<String>());
        records.add(record);
        return record;
    }
}
