package jd.wjlogin_sdk.model;

/** Stand-in for the sign-in SDK's answer to a jump-token request: the single-sign-on address and its token. */
public class ReqJumpTokenResp extends JumpResult {
    public ReqJumpTokenResp(String url, String token) {
        super(url, token);
    }
}
