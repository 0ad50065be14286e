// Starts the stand-in servers of stubs/server for runs and tests (each service registers its hosts).
package stubserver;

public final class StandIns {
    private StandIns() {}

    public static synchronized void start() throws Exception {
        StubServers.start();
    }
}
