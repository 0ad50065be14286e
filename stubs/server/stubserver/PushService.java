// Stand-in for the push server (push.app.example, test.app.example): a small working replacement.
// POST /push/<name>.json answers with stubs/server/data/push/<name>.json (the push notices, update
// data, share data and the tjbox/comment switches that PushManager reads); a name with no file
// answers with an empty body (no notices).
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class PushService implements StubServers.Service {

    public static void register() {
        StubServers.register(new PushService(), "push.app.example", "test.app.example");
    }

    @Override
    public StubServers.Response handle(StubServers.Request request) throws IOException {
        if (!request.path.startsWith("/push/")) return null;
        File file = new File(AdService.dataDir("push"), request.path.substring("/push/".length()));
        if (!file.isFile()) return new StubServers.Response(200, "application/json", new byte[0]);
        return new StubServers.Response(200, "application/json", Files.readAllBytes(file.toPath()));
    }
}
