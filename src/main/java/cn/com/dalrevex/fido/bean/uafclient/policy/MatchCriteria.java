package cn.com.dalrevex.fido.bean.uafclient.policy;

import cn.com.dalrevex.fido.bean.Extension;

import java.util.List;

/** One criterion of a policy: the authenticator properties it names (empty or 0 when it does not name one). */
public class MatchCriteria {
    private List<String> aaid;
    private List<String> vendorID;
    private List<String> keyIDs;
    private long userVerification;
    private int keyProtection;
    private int matcherProtection;
    private long attachmentHint;
    private int tcDisplay;
    private List<Integer> authenticationAlgorithms;
    private List<String> assertionSchemes;
    private List<Integer> attestationTypes;
    private List<Extension> exts;

    public List<String> getAaid() { return aaid; }
    public void setAaid(List<String> aaid) { this.aaid = aaid; }
    public List<String> getVendorID() { return vendorID; }
    public void setVendorID(List<String> vendorID) { this.vendorID = vendorID; }
    public List<String> getKeyIDs() { return keyIDs; }
    public void setKeyIDs(List<String> keyIDs) { this.keyIDs = keyIDs; }
    public long getUserVerification() { return userVerification; }
    public void setUserVerification(long userVerification) { this.userVerification = userVerification; }
    public int getKeyProtection() { return keyProtection; }
    public void setKeyProtection(int keyProtection) { this.keyProtection = keyProtection; }
    public int getMatcherProtection() { return matcherProtection; }
    public void setMatcherProtection(int matcherProtection) { this.matcherProtection = matcherProtection; }
    public long getAttachmentHint() { return attachmentHint; }
    public void setAttachmentHint(long attachmentHint) { this.attachmentHint = attachmentHint; }
    public int getTcDisplay() { return tcDisplay; }
    public void setTcDisplay(int tcDisplay) { this.tcDisplay = tcDisplay; }
    public List<Integer> getAuthenticationAlgorithms() { return authenticationAlgorithms; }
    public void setAuthenticationAlgorithms(List<Integer> authenticationAlgorithms) { this.authenticationAlgorithms = authenticationAlgorithms; }
    public List<String> getAssertionSchemes() { return assertionSchemes; }
    public void setAssertionSchemes(List<String> assertionSchemes) { this.assertionSchemes = assertionSchemes; }
    public List<Integer> getAttestationTypes() { return attestationTypes; }
    public void setAttestationTypes(List<Integer> attestationTypes) { this.attestationTypes = attestationTypes; }
    public List<Extension> getExts() { return exts; }
    public void setExts(List<Extension> exts) { this.exts = exts; }
}
