package cn.com.dalrevex.fido.bean.uafclient;

import java.util.List;

/** A deregistration request: the authenticators' keys to drop. */
public class DeregisterRequest extends OperationRequest {
    private List<DeregisterAuthenticator> authenticators;

    public List<DeregisterAuthenticator> getAuthenticators() { return authenticators; }
    public void setAuthenticators(List<DeregisterAuthenticator> authenticators) { this.authenticators = authenticators; }
}
