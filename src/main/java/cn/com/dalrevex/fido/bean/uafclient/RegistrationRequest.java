package cn.com.dalrevex.fido.bean.uafclient;

/** A registration request: a UAF request for the named user. */
public class RegistrationRequest extends OperationRequest {
    private String username;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
}
