// Stand-in for the Qzone OpenAPI (graph.qq.com), a sign-in and share service: answers the calls
// that share/data/LoginHelper makes (oauth2.0/me, user/get_user_info, photo/list_album,
// photo/upload_pic) in the shapes it reads, errors included. Any token is taken until revoked.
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

public final class QzoneService implements StubServers.Service {
    /** Tokens the service refuses (expired or revoked). */
    public static final Set<String> REVOKED = ConcurrentHashMap.newKeySet();
    private static final AtomicLong IDS = new AtomicLong(1);
    private static final String[][] ALBUMS = {{"V10aLbum1", "我的相册"}, {"V10aLbum2", "拼图"}};

    public static void register() {
        StubServers.register(new QzoneService(), "graph.qq.com");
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
        // Any non-empty token not in REVOKED is accepted; the real service only takes tokens
        // issued by its own OAuth sign-in.
        boolean refused = token == null || token.isEmpty() || REVOKED.contains(token);
        if (r.path.equals("/oauth2.0/me")) {
            JSONObject me = refused ? new JSONObject().put("error", 100016).put("error_description", "access token check failed")
                    : new JSONObject().put("client_id", "app").put("openid", openid(token));
            return StubServers.Response.text("text/plain", "callback( " + me + " );\n");
        }
        if (refused) return reply(100016, "access token check failed");
        String openid = multipart ? Multipart.text(parts, "openid") : p.get("openid");
        if (openid == null || !openid.equals(openid(token))) return reply(100013, "openid is invalid");
        switch (r.path) {
            case "/user/get_user_info":
                return json(new JSONObject().put("ret", 0).put("msg", "").put("nickname", "QQ用户" + openid.substring(0, 4))
                        .put("figureurl_qq_2", "http://graph.qq.com/avatar/" + openid + ".png"));
            case "/photo/list_album": {
                JSONArray albums = new JSONArray();
                // The same two albums, each claiming 3 pictures, come back for every user, unlike
                // the real service, which lists the user's own albums.
                for (String[] album : ALBUMS) albums.put(new JSONObject().put("albumid", album[0]).put("name", album[1]).put("picnum", 3).put("coverurl", ""));
                return json(new JSONObject().put("ret", 0).put("msg", "").put("albumnum", albums.length()).put("album", albums));
            }
            case "/photo/upload_pic": {
                if (!multipart || parts.get("picture") == null || parts.get("picture").length == 0) return reply(-10000, "picture is empty");
                String album = Multipart.text(parts, "albumid");
                if (album != null && !album.equals(ALBUMS[0][0]) && !album.equals(ALBUMS[1][0])) return reply(-3000, "album does not exist");
                String desc = Multipart.text(parts, "photodesc");
                if (desc != null && desc.codePointCount(0, desc.length()) > 200) return reply(-4, "photodesc too long");
                // The picture is not kept anywhere, while the real service stores it in the album.
                return json(new JSONObject().put("ret", 0).put("msg", "").put("albumid", album == null ? ALBUMS[0][0] : album)
                        .put("lloc", "NDN0" + IDS.incrementAndGet()).put("large_url", "http://graph.qq.com/photo/large.jpg"));
            }
            default:
                return null;
        }
    }

    /** The openid the service gives the owner of a token. */
    public static String openid(String token) {
        return String.format("%032X", Math.abs((long) token.hashCode()));
    }

    private static StubServers.Response reply(int ret, String msg) throws JSONException {
        return json(new JSONObject().put("ret", ret).put("msg", msg));
    }

    private static StubServers.Response json(JSONObject json) throws JSONException {
        return new StubServers.Response(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
