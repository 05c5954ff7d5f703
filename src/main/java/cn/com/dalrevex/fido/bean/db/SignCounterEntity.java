package cn.com.dalrevex.fido.bean.db;

/** A key's signature counter, per authenticator (AAID), key id and user. */
public class SignCounterEntity {
    private String aaid;
    private String keyID;
    private String userName;
    private int signCounter;

    public SignCounterEntity() {
    }

    public SignCounterEntity(String aaid, String keyID, String userName, int signCounter) {
        this.aaid = aaid;
        this.keyID = keyID;
        this.userName = userName;
        this.signCounter = signCounter;
    }

    public String getAaid() { return aaid; }
    public void setAaid(String aaid) { this.aaid = aaid; }
    public String getKeyID() { return keyID; }
    public void setKeyID(String keyID) { this.keyID = keyID; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public int getSignCounter() { return signCounter; }
    public void setSignCounter(int signCounter) { this.signCounter = signCounter; }
}
