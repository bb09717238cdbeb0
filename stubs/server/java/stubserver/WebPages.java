// Part of the stand-in API server (see ApiServer).
package stubserver;

import com.google.gson.JsonObject;

/**
 * The web pages the app opens under BASE_URL + "m/...", as plain HTML: the seed's "pages" by name
 * (m/about, m/agreement, ...), a notice by id (m/biboard/board_details/id/N) and an activity by id
 * (m/activity/details/id/N). An area can register an exact "m/..." path of its own, which wins.
 */
final class WebPages {
    private WebPages() {
    }

    static void register() {
        ApiServer.register("m/", WebPages::page);
    }

    private static Object page(Request req) {
        Store store = req.store();
        String name = req.path.substring(2);
        JsonObject page = store.seedObject("pages").getAsJsonObject(name);
        if (page != null) {
            return html(page.get("title").getAsString(), page.get("body").getAsString());
        }
        int idAt = name.lastIndexOf("/id/");
        if (idAt >= 0) {
            String id = name.substring(idAt + 4);
            JsonObject item = name.startsWith("biboard/") ? store.seedById("notices", id)
                    : name.startsWith("activity/") ? store.seedById("activities", id) : null;
            if (item != null && name.startsWith("activity/")) {
                // An activity page carries the app's links: sharing it, and the plus-gold stores.
                String share = "action::share:'" + enc(item.get("title").getAsString()) + "','"
                        + enc(item.get("content").getAsString()) + "','" + enc(req.baseUrl() + req.path) + "','"
                        + enc(req.baseUrl() + item.get("img").getAsString()) + "'";
                String links = "<p><a href=\"" + escape(share) + "\">分享</a></p>\n"
                        + (item.has("key_words") ? "<p><a href=\"action::lijiajin\">参与商家</a></p>\n" : "");
                return Answer.html(200, document(item.get("title").getAsString(),
                        "<p>" + escape(item.get("content").getAsString()) + "</p>\n" + links));
            }
            if (item != null) {
                return html(item.get("title").getAsString(), item.get("content").getAsString());
            }
        }
        return Answer.html(404, document("页面不存在", "<p>" + escape(req.path) + "</p>"));
    }

    static Answer html(String title, String body) {
        StringBuilder paragraphs = new StringBuilder();
        for (String line : body.split("\n")) {
            paragraphs.append("<p>").append(escape(line)).append("</p>\n");
        }
        return Answer.html(200, document(title, paragraphs.toString()));
    }

    private static String document(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title)
                + "</title></head>\n<body><h1>" + escape(title) + "</h1>\n" + body + "</body></html>\n";
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
