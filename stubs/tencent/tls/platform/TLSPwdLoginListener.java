// Stand-in for the Tencent TLS sign-in SDK (tencent.tls.platform): password sign-in results.
package tencent.tls.platform;

public interface TLSPwdLoginListener {

    void OnPwdLoginSuccess(TLSUserInfo userInfo);

    void OnPwdLoginReaskImgcodeSuccess(byte[] imgCode);

    void OnPwdLoginNeedImgcode(byte[] imgCode, TLSErrInfo errInfo);

    void OnPwdLoginFail(TLSErrInfo errInfo);

    void OnPwdLoginTimeout(TLSErrInfo errInfo);
}
