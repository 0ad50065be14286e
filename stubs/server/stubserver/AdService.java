// Stand-in for the ad servers (ads.example, ads-test.example, stats.example, api.example) and the
// download hosts of the recommended apps: a plain stand-in, not a rebuilt ad network. It serves the
// ad lists, images and app files of stubs/server/data/ad/ (GET /ad/<name>.json, /img/<file>,
// /<file>.apk), the area lists of getarea_data.php (data/ad/getarea_data.json), and answers every
// other call (click.php, show and click tracking pings) with "ok".
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class AdService implements StubServers.Service {

    /** The folder that the stand-ins' data lives in (-Dstub.data, else stubs/server/data). */
    static File dataDir(String name) {
        return new File(System.getProperty("stub.data", "stubs/server/data"), name);
    }

    public static void register() {
        StubServers.register(new AdService(), "ads.example", "ads-test.example", "stats.example", "api.example",
                "video.dl.vendor.example", "camera.dl.vendor.example", "editor.android.dl.vendor.example");
    }

    @Override
    public StubServers.Response handle(StubServers.Request request) throws IOException {
        File dir = dataDir("ad");
        String name = request.path.substring(request.path.lastIndexOf('/') + 1);
        if (request.path.startsWith("/ad/") || request.path.startsWith("/img/") || name.endsWith(".apk")) {
            File file = new File(dir, name);
            if (!file.isFile()) return null;
            String type = name.endsWith(".json") ? "application/json" : name.endsWith(".png") ? "image/png"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
            return new StubServers.Response(200, type, Files.readAllBytes(file.toPath()));
        }
        if (name.equals("getarea_data.php")) {
            return new StubServers.Response(200, "application/json",
                    Files.readAllBytes(new File(dir, "getarea_data.json").toPath()));
        }
        // stats.example is shared with the theme stand-in, which counts the material downloads there
        if (request.path.startsWith("/statistics/")) return new ThemeService().handle(request);
        return StubServers.Response.text("text/plain", "ok");
    }
}
