// Stand-in server for the app's backend: an answer with a code other than 1 and its msg.
package stubserver;

public class ApiException extends Exception {

    private final int mCode;

    public ApiException(int code, String msg) {
        super(msg);
        mCode = code;
    }

    public int code() {
        return mCode;
    }
}
