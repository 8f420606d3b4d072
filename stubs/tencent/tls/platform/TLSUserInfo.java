// Stand-in for the Tencent TLS sign-in SDK (tencent.tls.platform): the signed-in account.
package tencent.tls.platform;

public class TLSUserInfo {

    public String identifier;

    public TLSUserInfo(String identifier) {
        this.identifier = identifier;
    }
}
