// Starts the stand-in servers of stubs/server for runs and tests (each service registers its hosts).
package stubserver;

public final class StandIns {
    private StandIns() {}

    public static synchronized void start() throws Exception {
        StubServers.start();
        ThemeService.register();
        FeedbackService.register();
        UpdateService.register();
        AdService.register();
        PushService.register();
        AccountService.register();
        SinaService.register(); TencentService.register(); RenrenService.register(); QzoneService.register();
    }
}
