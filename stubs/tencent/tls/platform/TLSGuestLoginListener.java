// Stand-in for the Tencent TLS sign-in SDK (tencent.tls.platform): guest sign-in results.
package tencent.tls.platform;

public interface TLSGuestLoginListener {

    void OnGuestLoginSuccess(TLSUserInfo userInfo);

    void OnGuestLoginFail(TLSErrInfo errInfo);

    void OnGuestLoginTimeout(TLSErrInfo errInfo);
}
