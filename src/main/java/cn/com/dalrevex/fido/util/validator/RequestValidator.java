/*
 * Validates UAF operation requests parsed from JSON, along with the aaid and key ID formats they
 * carry. validateRequest picks its rules by request type. Deregistration requests need a
 * well-formed aaid and keyID for each authenticator. Other requests need a bounded ASCII
 * challenge, a username when registering, and an accepted policy whose first group meets the
 * criterion rules. Results use 0 for valid and 6 for invalid.
 */
package cn.com.dalrevex.fido.util.validator;

import cn.com.dalrevex.fido.bean.uafclient.DeregisterAuthenticator;
import cn.com.dalrevex.fido.bean.uafclient.DeregisterRequest;
import cn.com.dalrevex.fido.bean.uafclient.OperationRequest;
import cn.com.dalrevex.fido.bean.uafclient.RegistrationRequest;
import cn.com.dalrevex.fido.bean.uafclient.policy.MatchCriteria;
import cn.com.dalrevex.fido.bean.uafclient.policy.Policy;
import cn.com.dalrevex.fido.util.AsciiUtil;
import cn.com.dalrevex.fido.util.AuthUiUtil;
import cn.com.dalrevex.fido.util.CodecUtil;

import com.alibaba.fastjson.JSON;

import java.util.Iterator;
import java.util.List;

public class RequestValidator {
    // Returns 0 when the request is valid, 6 otherwise.
    public static short validateRequest(OperationRequest operationRequest) {
        // Starts at 6, so a null request or an empty deregistration list stays invalid.
        int isGoodRequest = 6;
        if (operationRequest != null) {
            if (operationRequest instanceof DeregisterRequest) {
                List<DeregisterAuthenticator> deregisterAuthenticatorList = ((DeregisterRequest) operationRequest).getAuthenticators();
                if (AuthUiUtil.isNotEmpty(deregisterAuthenticatorList)) {
                    Iterator<DeregisterAuthenticator> it = deregisterAuthenticatorList.iterator();
                    while (it.hasNext()) {
                        DeregisterAuthenticator deregisterAuthenticator = it.next();
                        if (deregisterAuthenticator == null) {
                            return (short) 6;
                        }
                        String aaid = deregisterAuthenticator.getAaid();
                        String keyId = deregisterAuthenticator.getKeyID();
                        // One bad entry rejects the whole request; the policy is never checked for
                        // deregistration.
                        if (!(CodecUtil.isNotEmpty(aaid) && CodecUtil.isNotEmpty(keyId) && isValidAaid(aaid) && isValidKeyId(keyId))) {
                            return 6;
                        }
                        isGoodRequest = 0;
                    }
                }
            } else {
                String challenge = operationRequest.getChallenge();
                String username;
                if (CodecUtil.isNotEmpty(challenge)) {
                    if (AsciiUtil.isAscii(challenge.getBytes())) {
                        username = challenge;
                        int length = username.getBytes().length;
                        // The challenge must be 8 to 64 bytes; the local username holds the
                        // challenge here and is reused for the registration username below.
                        isGoodRequest = (length < 8 || length > 64) ? 6 : 0;
                    } else {
                        isGoodRequest = 6;
                    }
                } else {
                    isGoodRequest = 6;
                }
                if (operationRequest instanceof RegistrationRequest) {
                    username = ((RegistrationRequest) operationRequest).getUsername();
                    // The username, 1 to 128 bytes, is checked only when the challenge passed, so
                    // a failing challenge keeps the result at 6.
                    if (isGoodRequest == 0) {
                        if (CodecUtil.isNotEmpty(username)) {
                            int length = username.getBytes().length;
                            isGoodRequest = (length < 1 || length > 128) ? 6 : 0;
                        } else {
                            isGoodRequest = 6;
                        }
                    }
                }
                Policy policy = operationRequest.getPolicy();
                // Only the first accepted group is inspected; later groups are not validated here.
                if (isGoodRequest == 0) {
                    if (policy == null) {
                        return (short) 6;
                    }
                    List<List<MatchCriteria>> matchCriteriaList = policy.getAccepted();
                    if (matchCriteriaList == null || matchCriteriaList.isEmpty()) {
                        return (short) 6;
                    }
                    List<MatchCriteria> privateMatchCriteriaList = matchCriteriaList.get(0);
                    if (privateMatchCriteriaList == null || privateMatchCriteriaList.isEmpty()) {
                        return (short) 6;
                    }
                    // Every criterion must be valid.
                    for (MatchCriteria matchCriteria : privateMatchCriteriaList) {
                        if (AuthUiUtil.isNotEmpty(matchCriteria.getAaid())) {
                            // A criterion that names an aaid may not also set vendorID,
                            // userVerification, keyProtection, matcherProtection, tcDisplay or any
                            // algorithm, scheme or attestation list; attachmentHint and keyIDs are
                            // not checked.
                            if (AuthUiUtil.isNotEmpty(matchCriteria.getVendorID()) || matchCriteria.getUserVerification() != 0 || matchCriteria.getKeyProtection() != 0 || matchCriteria.getMatcherProtection() != 0 || matchCriteria.getTcDisplay() != 0 || AuthUiUtil.isNotEmpty(matchCriteria.getAuthenticationAlgorithms()) || AuthUiUtil.isNotEmpty(matchCriteria.getAssertionSchemes()) || AuthUiUtil.isNotEmpty(matchCriteria.getAttestationTypes())) {
                                return (short) 6;
                            } else {
                                isGoodRequest = 0;
                            }
                        } else if (!AuthUiUtil.isNotEmpty(matchCriteria.getAuthenticationAlgorithms()) || !AuthUiUtil.isNotEmpty(matchCriteria.getAssertionSchemes())) {
                            // Reached when the criterion has no aaid and lacks
                            // authenticationAlgorithms or assertionSchemes; without an aaid both
                            // are required.
                            return (short) 6;
                        } else {
                            isGoodRequest = 0;
                        }
                    }
                }
            }
        }
        return (short) isGoodRequest;
    }

    /**
     * Any exception from fastjson, such as one from malformed JSON, yields null instead of
     * propagating.
     */
    public static OperationRequest parseRequest(String request) {
        try {
            return JSON.parseObject(request, OperationRequest.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Accepts a value that is 9 characters after trimming and splits on "#" into exactly two parts
     * that each pass CodecUtil.isHex; "ABCD#0001", for example, gives "ABCD" and "0001". Part
     * lengths are not fixed, and "ABCDEFGH#" fails because split drops the trailing empty part and
     * leaves one.
     */
    public static boolean isValidAaid(String aaid) {
        if (aaid != null) {
            try {
                if (aaid.trim().length() == 9) {
                    String[] arrs = aaid.split("#");
                    return arrs != null && arrs.length == 2 && CodecUtil.isHex(arrs[0]) && CodecUtil.isHex(arrs[1]);
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Requires ASCII bytes and a length of 32 to 2048 bytes after CodecUtil.decode; an exception
     * while decoding returns false.
     */
    public static boolean isValidKeyId(String keyId) {
        if (keyId != null) {
            try {
                if (AsciiUtil.isAscii(keyId.getBytes())) {
                    int length = CodecUtil.decode(keyId).length;
                    return length >= 32 && length <= 2048;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
