// Reads multipart/form-data request bodies for the share stand-ins (Sina, Tencent, Renren and
// Qzone picture uploads): each part's field name, value bytes and file name.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Multipart {
    /** Field name -> value bytes; a file part also gives its file name under "name.filename". */
    public static Map<String, byte[]> parse(StubServers.Request request) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = request.contentType;
        if (type == null || !type.startsWith("multipart/form-data")) return parts;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (int at = body.indexOf(boundary); at >= 0; ) {
            int start = at + boundary.length() + 2;
            int next = body.indexOf(boundary, start);
            if (next < 0) break;
            int headersEnd = body.indexOf("\r\n\r\n", start);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = body.substring(start, headersEnd);
                String name = attribute(headers, "name");
                byte[] value = Arrays.copyOfRange(request.body, headersEnd + 4, next - 2);
                if (name != null) parts.put(name, value);
                String file = attribute(headers, "filename");
                if (name != null && file != null) parts.put(name + ".filename", file.getBytes(StandardCharsets.UTF_8));
            }
            at = next;
        }
        return parts;
    }

    /** A text part as UTF-8, or null. */
    public static String text(Map<String, byte[]> parts, String name) {
        byte[] value = parts.get(name);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private Multipart() {}
}
