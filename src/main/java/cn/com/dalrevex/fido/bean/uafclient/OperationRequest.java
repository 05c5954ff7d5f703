package cn.com.dalrevex.fido.bean.uafclient;

import cn.com.dalrevex.fido.bean.uafclient.policy.Policy;

/** A UAF request from the server: its header, the server's challenge and the policy of acceptable authenticators. */
public class OperationRequest {
    private OperationHeader header;
    private String challenge;
    private Policy policy;

    public OperationHeader getHeader() { return header; }
    public void setHeader(OperationHeader header) { this.header = header; }
    public String getChallenge() { return challenge; }
    public void setChallenge(String challenge) { this.challenge = challenge; }
    public Policy getPolicy() { return policy; }
    public void setPolicy(Policy policy) { this.policy = policy; }
}
