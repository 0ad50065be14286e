// Stand-in for the Tencent Weibo open API (open.t.qq.com) and the client-IP page (ip.example), a
// sign-in and share service: answers the calls that share/data/TencentShare makes (user info,
// picture post) in the JSON shapes it reads, errors included. Any token is taken until revoked.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class TencentService implements StubServers.Service {
    /** Tokens the service refuses (expired or revoked). */
    public static final Set<String> REVOKED = ConcurrentHashMap.newKeySet();
    private static final AtomicLong IDS = new AtomicLong(100000000L);

    public static void register() {
        StubServers.register(new TencentService(), "open.t.qq.com", "ip.example");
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
        if (r.host.equals("ip.example")) {
            return r.path.equals("/1/getIP.php") ? StubServers.Response.text("text/plain", r.client) : null;
        }
        boolean multipart = r.contentType != null && r.contentType.startsWith("multipart/");
        Map<String, byte[]> parts = multipart ? Multipart.parse(r) : null;
        Map<String, String> p = r.params();
        String token = multipart ? Multipart.text(parts, "access_token") : p.get("access_token");
        String openid = multipart ? Multipart.text(parts, "openid") : p.get("openid");
        if (token == null || token.isEmpty() || openid == null || openid.isEmpty()) return reply(3, 41, "missing parameter", null);
        if (REVOKED.contains(token)) return reply(3, 37, "access token expired", null);
        switch (r.path) {
            case "/api/user/info":
                // Tencent's user/info answers the account's stored profile. This stub builds name
                // and nick from the openid alone, and the nick uses at most the openid's first
                // four characters.
                return reply(0, 0, "ok", new JSONObject().put("name", "t_" + openid).put("nick", "腾讯用户" + openid.substring(0, Math.min(4, openid.length()))).put("openid", openid));
            case "/api/t/add_pic": {
                if (!multipart || parts.get("pic") == null || parts.get("pic").length == 0) return reply(1, 0, "pic is null", null);
                String content = Multipart.text(parts, "content");
                if (content == null || content.trim().isEmpty()) return reply(1, 0, "content is null", null);
                if (content.codePointCount(0, content.length()) > 140) return reply(4, 8, "content too long", null);
                // Unlike Tencent, which publishes the post, this stub stores nothing. The answer
                // holds only the next counter id and the current Unix time in seconds.
                return reply(0, 0, "ok", new JSONObject().put("id", String.valueOf(IDS.incrementAndGet())).put("time", System.currentTimeMillis() / 1000));
            }
            default:
                return null;
        }
    }

    private static StubServers.Response reply(int ret, int errcode, String msg, JSONObject data) throws JSONException {
        JSONObject json = new JSONObject().put("ret", ret).put("errcode", errcode).put("msg", msg).put("seqid", System.nanoTime());
        json.put("data", data == null ? JSONObject.NULL : data);
        return new StubServers.Response(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
