// Stand-in for the Sina Weibo API v2 (api.weibo.com), a sign-in and share service: answers the
// calls that share/data/WeiboShare makes (user info, follow, friendship, picture post, @-user
// search) in the JSON shapes it reads, errors included. Any token is taken until REVOKED holds it; it
// belongs to the user that users/show first gives for it (the sign-in's own lookup), and a follow made
// before that lookup is kept under the token until then. A post needs a token that has a user.
package stubserver;

import java.net.URLDecoder;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SinaService implements StubServers.Service {
    /** Tokens the service refuses (expired or revoked); each signed-in token's uid; the uids each user follows. */
    public static final Set<String> REVOKED = ConcurrentHashMap.newKeySet();
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    public static final Map<String, Set<String>> FOLLOWS = new ConcurrentHashMap<>();
    private static final String[] FRIENDS = {"小明", "小红", "photo_fan", "旅行家"};
    private static final AtomicLong IDS = new AtomicLong(3500000000000000L);

    public static void register() {
        StubServers.register(new SinaService(), "api.weibo.com");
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
        boolean multipart = r.contentType != null && r.contentType.startsWith("multipart/");
        Map<String, byte[]> parts = multipart ? Multipart.parse(r) : null;
        Map<String, String> p = r.params();
        String token = multipart ? Multipart.text(parts, "access_token") : p.get("access_token");
        if (token == null || token.isEmpty()) return error(21301, "auth faild!");
        if (REVOKED.contains(token)) return error(21327, "expired_token");
        if (r.path.equals("/2/users/show.json")) {
            if (p.get("uid") == null || p.get("uid").isEmpty()) return error(20002, "uid parameter is null!");
            if (TOKENS.putIfAbsent(token, p.get("uid")) == null && FOLLOWS.containsKey(token)) {
                FOLLOWS.computeIfAbsent(p.get("uid"), k -> ConcurrentHashMap.newKeySet()).addAll(FOLLOWS.remove(token));
            }
        }
        String me = TOKENS.get(token);
        switch (r.path) {
            case "/2/users/show.json":
                return json(200, user(p.get("uid")));
            case "/2/friendships/create.json":
                FOLLOWS.computeIfAbsent(me == null ? token : me, k -> ConcurrentHashMap.newKeySet()).add(p.get("uid"));
                return json(200, new JSONObject().put("id", p.get("uid")));
            case "/2/friendships/show.json": {
                // source.followed_by: whether the target user follows the source
                boolean followedBy = FOLLOWS.getOrDefault(p.get("target_id"), Set.of()).contains(p.get("source_id"));
                return json(200, new JSONObject()
                        .put("source", new JSONObject().put("id", p.get("source_id")).put("followed_by", followedBy))
                        .put("target", new JSONObject().put("id", p.get("target_id"))));
            }
            case "/2/statuses/upload.json": {
                if (!multipart || parts.get("pic") == null || parts.get("pic").length == 0) return error(20007, "does multipart has image?");
                String status = URLDecoder.decode(Multipart.text(parts, "status") == null ? "" : Multipart.text(parts, "status"), StandardCharsets.UTF_8);
                if (me == null) return error(21332, "invalid_access_token");
                if (status.trim().isEmpty()) return error(20008, "content is null!");
                if (words(status) > 140) return error(20012, "Text too long, please input text less than 140 characters!");
                return json(200, new JSONObject().put("id", IDS.incrementAndGet()).put("text", status).put("user", user(me)));
            }
            case "/2/search/suggestions/at_users.json": {
                JSONArray found = new JSONArray();
                String q = p.getOrDefault("q", "");
                for (int i = 0; i < FRIENDS.length; i++) {
                    if (FRIENDS[i].contains(q)) found.put(new JSONObject().put("uid", 1000 + i).put("nickname", FRIENDS[i]));
                }
                return json(200, found);
            }
            default:
                return error(10020, "Request Api not found!");
        }
    }

    /** The client's count: a character above 0xff counts two units, any other one; two units make a word. */
    private static int words(String text) {
        int units = 0;
        for (int i = 0; i < text.length(); i++) units += text.charAt(i) > 0xff ? 2 : 1;
        return (units + 1) / 2;
    }

    private static JSONObject user(String uid) throws JSONException {
        return new JSONObject().put("id", uid).put("screen_name", "weibo_" + uid).put("gender", "m")
                .put("location", "北京 海淀区").put("profile_image_url", "http://api.weibo.com/avatar/" + uid + ".jpg");
    }

    private static StubServers.Response error(int code, String text) throws JSONException {
        return json(code == 10020 ? 404 : 400, new JSONObject().put("error", text).put("error_code", code).put("request", ""));
    }

    static StubServers.Response json(int status, Object json) throws JSONException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        return new StubServers.Response(status, "application/json; charset=utf-8", body);
    }
}
