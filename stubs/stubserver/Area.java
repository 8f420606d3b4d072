// Stand-in server for the app's backend: one area's endpoints (login, home, game, mine...).
// StubServer.start registers each area.
package stubserver;

public interface Area {

    void register(StubServer server);
}
