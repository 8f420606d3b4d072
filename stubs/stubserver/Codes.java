// Stand-in server for the app's backend: verification codes for registering and resetting a
// password. The server issues a random 6-digit code per purpose and target (phone number or mail
// address), prints it to its log (there is no SMS or mail here), and checks it once; a code lasts
// 10 minutes.
package stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Codes {

    public static final String REGISTER = "register";
    public static final String FORGET_PASSWORD = "forget_password";

    public static final int WRONG_CODE = 1006;
    public static final int EXPIRED_CODE = 1007;

    private static final long LIFETIME_MS = 10 * 60 * 1000;

    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, Issued> mIssued = new HashMap<>();
    private final Map<String, String> mLast = new HashMap<>();

    private static final class Issued {
        final String code;
        final long expiresAt;

        Issued(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    public synchronized String issue(String purpose, String target) {
        String code = String.format("%06d", mRandom.nextInt(1_000_000));
        mIssued.put(purpose + ":" + target, new Issued(code, System.currentTimeMillis() + LIFETIME_MS));
        mLast.put(target, code);
        StubServer.log("验证码 " + purpose + " " + target + ": " + code);
        return code;
    }

    /** Passes once for the code last issued for purpose and target, then the code is used up. */
    public synchronized void check(String purpose, String target, String code) throws ApiException {
        Issued issued = mIssued.get(purpose + ":" + target);
        if (issued == null || code == null || !issued.code.equals(code.trim())) {
            throw new ApiException(WRONG_CODE, "验证码错误");
        }
        mIssued.remove(purpose + ":" + target);
        if (System.currentTimeMillis() > issued.expiresAt) {
            throw new ApiException(EXPIRED_CODE, "验证码已过期，请重新获取");
        }
    }

    /** The last code issued to a target, for any purpose, or null. */
    public synchronized String last(String target) {
        return mLast.get(target);
    }
}
