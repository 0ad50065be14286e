// Stand-in for the update server: a small working replacement. updates.example/push/update.json (and
// the test host's update_test.json) answers the update.json of its data folder (stubs/server/data/update;
// {"updatedata":{version, updatetype, title, subtitle, url, content}}), an empty body when there is none
// (up to date); /files/<name> serves the other files of that folder (the offered package).
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class UpdateService implements StubServers.Service {
    /** The data folder; a run may point it at another folder. */
    public static File folder = new File(System.getProperty("stub.data", "stubs/server/data"), "update");

    public static void register() {
        StubServers.register(new UpdateService(), "updates.example", "updates-test.example");
    }

    @Override
    public StubServers.Response handle(StubServers.Request request) throws IOException {
        if (request.path.startsWith("/push/update")) {
            File file = new File(folder, "update.json");
            return new StubServers.Response(200, "application/json", file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
        }
        if (request.path.startsWith("/files/")) {
            File file = new File(folder, request.path.substring("/files/".length()));
            if (!file.getParentFile().equals(folder) || !file.isFile()) return null;
            return new StubServers.Response(200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
        }
        return null;
    }
}
