// Stand-in for the theme (material) server: a small working replacement. It lists the theme packs of
// its data folder (stubs/server/data/themes: <file>.properties with id, name, compatible, top; beside it
// <file>.zip holding materials.xml and the images, and the thumbnail <file>.png) as allPacks.json,
// serves those files, and counts the downloads reported to /statistics/acountdownload.
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeService implements StubServers.Service {
    /** Downloads counted per theme id. */
    public static final Map<String, Integer> DOWNLOADS = new ConcurrentHashMap<>();

    /** The data folder; a run may point it at another folder. */
    public static File folder = new File(System.getProperty("stub.data", "stubs/server/data"), "themes");

    public static void register() {
        StubServers.register(new ThemeService(), "themes.example", "themes-test.example", "material.example", "stats.example");
    }

    @Override
    public StubServers.Response handle(StubServers.Request request) throws IOException {
        if (request.path.endsWith("/statistics/acountdownload")) return count(request);
        if (request.path.endsWith("/allPacks.json")) return list(request.host);
        if (request.path.startsWith("/packs/")) {
            File file = new File(folder, request.path.substring("/packs/".length()));
            if (!file.getParentFile().equals(folder) || !file.isFile()) return null;
            return new StubServers.Response(200, file.getName().endsWith(".png") ? "image/png" : "application/zip",
                    Files.readAllBytes(file.toPath()));
        }
        return null;
    }

    private StubServers.Response count(StubServers.Request request) {
        try {
            JSONArray downloads = new JSONArray(request.params().get("download"));
            for (int i = 0; i < downloads.length(); i++) {
                JSONObject item = downloads.getJSONObject(i);
                DOWNLOADS.merge(item.getString("id"), item.getInt("downcount"), Integer::sum);
            }
            return StubServers.Response.text("application/json", "{\"result\":\"success\"}");
        } catch (JSONException | NullPointerException e) {
            return StubServers.Response.text("application/json", "{\"result\":\"error\"}");
        }
    }

    private StubServers.Response list(String host) throws IOException {
        File[] packs = folder.listFiles((dir, name) -> name.endsWith(".properties"));
        if (packs == null) packs = new File[0];
        Arrays.sort(packs);
        long updated = 0;
        JSONArray all = new JSONArray(), top = new JSONArray();
        try {
            for (File pack : packs) {
                Properties p = new Properties();
                try (InputStream in = new FileInputStream(pack)) {
                    p.load(in);
                }
                String base = pack.getName().substring(0, pack.getName().length() - ".properties".length());
                File zip = new File(folder, base + ".zip");
                updated = Math.max(updated, Math.max(pack.lastModified(), zip.lastModified()));
                String url = "http://" + host + "/packs/";
                JSONObject theme = new JSONObject()
                        .put("id", Integer.parseInt(p.getProperty("id")))
                        .put("name", p.getProperty("name"))
                        .put("count", countMaterials(zip))
                        .put("previewUrl", url + base + ".png")
                        .put("thumbnailUrl", url + base + ".png")
                        .put("topThumbnailUrl", url + base + ".png")
                        .put("zipSize", zip.length())
                        .put("zipUrl", url + base + ".zip")
                        .put("compatible", p.getProperty("compatible", "0"));
                all.put(theme);
                if ("1".equals(p.getProperty("top"))) top.put(theme);
            }
            JSONObject body = new JSONObject().put("updateTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(updated)))
                    .put("allThemePacks", all).put("topThemePacks", top);
            return StubServers.Response.text("application/json", body.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The number of material entries in the pack's materials.xml; 0 when the zip can't be read. */
    private static int countMaterials(File zip) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().equals("materials.xml")) {
                    String xml = new String(in.readAllBytes(), "UTF-8");
                    return xml.split("<material>", -1).length - 1;
                }
            }
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }
}
