// Stand-in for the Tencent TLS sign-in SDK (tencent.tls.platform): why a sign-in failed.
package tencent.tls.platform;

public class TLSErrInfo {

    public int ErrCode;
    public String Msg;

    public TLSErrInfo(int errCode, String msg) {
        ErrCode = errCode;
        Msg = msg;
    }
}
