// Stand-in for the feedback server: a small working replacement. data.collage-app.example/feedback_iphone.php
// keeps each message (software, version, contact, message, itype) and answers the body "ok"; a message
// without text is refused ("error").
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FeedbackService implements StubServers.Service {
    /** Every message received, in order. */
    public static final List<Map<String, String>> MESSAGES = Collections.synchronizedList(new ArrayList<>());

    public static void register() {
        StubServers.register(new FeedbackService(), "data.collage-app.example");
    }

    @Override
    public StubServers.Response handle(StubServers.Request request) {
        if (!request.path.endsWith("/feedback_iphone.php")) return null;
        Map<String, String> message = request.params();
        String text = message.get("message");
        if (text == null || text.isEmpty()) return StubServers.Response.text("text/plain", "error");
        MESSAGES.add(message);
        return StubServers.Response.text("text/plain", "ok");
    }
}
