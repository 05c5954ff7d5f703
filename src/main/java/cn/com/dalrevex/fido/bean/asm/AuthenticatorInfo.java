package cn.com.dalrevex.fido.bean.asm;

import java.util.List;

/** An authenticator as its ASM describes it: what a policy is matched against. */
public class AuthenticatorInfo {
    public String aaid;
    public String assertionScheme;
    public int authenticationAlgorithm;
    public List<Integer> attestationTypes;
    public long userVerification;
    public int keyProtection;
    public int matcherProtection;
    public long attachmentHint;
    public int tcDisplay;
    public boolean isSecondFactorOnly;
    public boolean isRoamingAuthenticator;
}
