// Stand-in for the Tencent TLS sign-in SDK (tencent.tls.platform): signature refresh results.
package tencent.tls.platform;

public interface TLSRefreshUserSigListener {

    void OnRefreshUserSigSuccess(TLSUserInfo userInfo);

    void OnRefreshUserSigFail(TLSErrInfo errInfo);

    void OnRefreshUserSigTimeout(TLSErrInfo errInfo);
}
