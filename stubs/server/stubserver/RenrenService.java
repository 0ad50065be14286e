// Stand-in for the Renren REST API (api.renren.com/restserver.do) and its OAuth host
// (graph.renren.com), a sign-in and share service: answers the methods that share/data/RenrenClient
// calls (users.getInfo, photos.getAlbums, photos.upload) in the JSON shapes it reads, errors
// included. Any token is taken until revoked; uploads are kept in the albums, in memory.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RenrenService implements StubServers.Service {
    /** Tokens the service refuses (expired or revoked). */
    public static final Set<String> REVOKED = ConcurrentHashMap.newKeySet();
    private static final AtomicLong PIDS = new AtomicLong(7000000000L);
    private static final String[][] ALBUMS = {{"101", "快乐生活"}, {"102", "拼图作品"}};

    public static void register() {
        StubServers.register(new RenrenService(), "api.renren.com", "graph.renren.com");
    }

    @Override
    public StubServers.Response handle(StubServers.Request r) throws IOException {
        try {
            return answer(r);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private StubServers.Response answer(StubServers.Request r) throws JSONException {
        if (!r.host.equals("api.renren.com") || !r.path.equals("/restserver.do")) {
            // The login page and its redirect belong to the WebView.
            return r.path.equals("/oauth/login_success.html") ? StubServers.Response.text("text/html", "<html></html>") : null;
        }
        boolean multipart = r.contentType != null && r.contentType.startsWith("multipart/");
        Map<String, byte[]> parts = multipart ? Multipart.parse(r) : null;
        Map<String, String> p = r.params();
        String method = multipart ? Multipart.text(parts, "method") : p.get("method");
        String token = multipart ? Multipart.text(parts, "access_token") : p.get("access_token");
        String sig = multipart ? Multipart.text(parts, "sig") : p.get("sig");
        if (sig == null || sig.isEmpty()) return error(104, "Incorrect signature");
        if (token == null || token.isEmpty() || REVOKED.contains(token)) return error(202, "access token invalid or expired");
        if ("users.getInfo".equals(method)) {
            // Renren's users.getInfo answers the account that owns the token. This stub instead
            // derives the uid from the token's hash. The result is that a token always gets the
            // same uid, in the range 200000 to 299999, because Math.abs turns a negative remainder
            // positive.
            String uid = String.valueOf(200000 + Math.abs(token.hashCode() % 100000));
            return json(new JSONArray().put(new JSONObject().put("uid", Long.parseLong(uid)).put("name", "人人用户" + uid)));
        }
        if ("photos.getAlbums".equals(method)) {
            JSONArray albums = new JSONArray();
            // Every caller gets the same two fixed albums, whatever uid is passed. Renren lists
            // that user's own albums.
            for (String[] album : ALBUMS) albums.put(new JSONObject().put("aid", Long.parseLong(album[0])).put("name", album[1]).put("uid", p.get("uid")));
            return json(albums);
        }
        if ("photos.upload".equals(method)) {
            if (!multipart || parts.get("upload") == null || parts.get("upload").length == 0) return error(10502, "photo upload failed");
            String aid = Multipart.text(parts, "aid");
            if (aid != null && !aid.equals(ALBUMS[0][0]) && !aid.equals(ALBUMS[1][0])) return error(10504, "album does not exist");
            String caption = Multipart.text(parts, "caption");
            if (caption != null && caption.codePointCount(0, caption.length()) > 200) return error(107, "invalid caption");
            return json(new JSONObject().put("pid", PIDS.incrementAndGet()).put("aid", aid == null ? 0 : Long.parseLong(aid)).put("caption", caption));
        }
        return error(3, "Unknown method");
    }

    /** Renren's error object: error_code and error_msg. */
    private static StubServers.Response error(int code, String msg) throws JSONException {
        return json(new JSONObject().put("error_code", code).put("error_msg", msg));
    }

    private static StubServers.Response json(Object json) throws JSONException {
        return new StubServers.Response(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
