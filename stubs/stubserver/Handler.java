// Stand-in server for the app's backend: one endpoint's logic. The returned object is the body of
// the answer; the server adds code=1 and msg="" when they are absent. Throw ApiException for any
// other code.
package stubserver;

import com.google.gson.JsonObject;

public interface Handler {

    JsonObject handle(Call call) throws ApiException;
}
