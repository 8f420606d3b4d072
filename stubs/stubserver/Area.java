// Stand-in server for the app's backend: one area's endpoints (login, home, game, mine...).
// StubServer.start registers stubserver.LoginApi and the areas named in StubServer.AREAS; an area
// class has a public no-argument constructor.
package stubserver;

public interface Area {

    void register(StubServer server);
}
