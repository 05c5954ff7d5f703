package cn.com.dalrevex.fido.bean.uafclient;

/** An authenticator's key to deregister: the authenticator's AAID and the key's id. */
public class DeregisterAuthenticator {
    private String aaid;
    private String keyID;

    public String getAaid() { return aaid; }
    public void setAaid(String aaid) { this.aaid = aaid; }
    public String getKeyID() { return keyID; }
    public void setKeyID(String keyID) { this.keyID = keyID; }
}
