/*
 * Decides whether an authenticator satisfies a policy's disallowed and accepted match criteria,
 * and collects the key IDs that accepted criteria list for a given aaid. The public filter methods
 * return the authenticator itself on a match and null otherwise, delegating to matchesPolicy or
 * matchesPolicyExt. Those methods first reject on any disallowed hit and then accept on the first
 * accepted criterion that matches. Disallowed criteria are combined with OR over their fields and
 * accepted ones with AND, so an empty list field means no hit in the first case and no constraint
 * in the second. The Ext variants also copy extensions found during key ID matching into the
 * caller's processedExts list.
 */
package cn.com.dalrevex.fido.util.policy;

import cn.com.dalrevex.fido.bean.Extension;
import cn.com.dalrevex.fido.bean.asm.AuthenticatorInfo;
import cn.com.dalrevex.fido.bean.uafclient.policy.MatchCriteria;
import cn.com.dalrevex.fido.bean.uafclient.policy.Policy;
import cn.com.dalrevex.fido.util.AuthUiUtil;
import cn.com.dalrevex.fido.util.KeyUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PolicyMatcher {
    /**
     * Walks every criterion in every accepted group and appends the keyIDs of each one whose aaid
     * list holds the aaid in all-lowercase or all-uppercase form; duplicates across criteria are
     * kept. A list entry in mixed case, such as "ABcd#0001", matches neither form. The policy, its
     * accepted list and aaid must be non-null, since none of them is checked before use.
     */
    public static List<String> findKeyIDs(Policy policies, String aaid) {
        List<String> keyIDRet = new ArrayList<>();
        for (List<MatchCriteria> publicPlicy : policies.getAccepted()) {
            for (MatchCriteria matchCriteria : publicPlicy) {
                List<String> aaidTmp = matchCriteria.getAaid();
                if (AuthUiUtil.isNotEmpty(aaidTmp) && (aaidTmp.contains(aaid.toLowerCase()) || aaidTmp.contains(aaid.toUpperCase())) && matchCriteria.getKeyIDs() != null) {
                    keyIDRet.addAll(matchCriteria.getKeyIDs());
                }
            }
        }
        return keyIDRet;
    }

    /**
     * Returns the given authenticator when it passes the policy and null otherwise; on a pass,
     * processedExts may have gained extensions from the accepted criterion that matched.
     */
    public static AuthenticatorInfo filterAuthenticatorExt(Policy policies, AuthenticatorInfo authenticator, List<String> keyIDs, boolean useKeyIDInAuth, List<Extension> processedExts) {
        if (matchesPolicyExt(policies, authenticator, keyIDs, useKeyIDInAuth, processedExts)) {
            return authenticator;
        }
        return null;
    }

    /**
     * Same decision without extension collection; the returned reference is the argument itself.
     */
    public static AuthenticatorInfo filterAuthenticator(Policy policies, AuthenticatorInfo authenticator, List<String> keyIDs, boolean useKeyIDInAuth) {
        if (matchesPolicy(policies, authenticator, keyIDs, useKeyIDInAuth)) {
            return authenticator;
        }
        return null;
    }

    /**
     * Disallowed criteria are checked before accepted ones, so a disallowed hit wins even when an
     * accepted criterion would match. The accepted groups are flattened: one matching criterion in
     * any group is enough and the search stops there, so only that criterion's extensions reach
     * processedExts. A null or empty accepted list lets through any authenticator that survived
     * the disallowed check.
     */
    private static boolean matchesPolicyExt(Policy policies, AuthenticatorInfo authenticator, List<String> keyIDs, boolean useKeyIDInAuth, List<Extension> processedExts) {
        List<List<MatchCriteria>> accepted = policies.getAccepted();
        List<MatchCriteria> disallowed = policies.getDisallowed();
        if (AuthUiUtil.isNotEmpty(disallowed)) {
            Iterator<MatchCriteria> e = disallowed.iterator();
            while (e.hasNext()) {
                MatchCriteria matchCriteria = e.next();
                if (matchesDisallowed(authenticator, matchCriteria, keyIDs, useKeyIDInAuth)) {
                    return false;
                }
            }
        }
        if (AuthUiUtil.isNotEmpty(accepted)) {
            Iterator<List<MatchCriteria>> ite = accepted.iterator();
            while (ite.hasNext()) {
                Iterator<MatchCriteria> it = ite.next().iterator();
                while (it.hasNext()) {
                    if (matchesAcceptedExt(it.next(), authenticator, keyIDs, useKeyIDInAuth, processedExts)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Same decision order as matchesPolicyExt but through matchesAccepted, so the two must change
     * together to stay consistent.
     */
    private static boolean matchesPolicy(Policy policies, AuthenticatorInfo authenticator, List<String> keyIDs, boolean useKeyIDInAuth) {
        List<List<MatchCriteria>> accepted = policies.getAccepted();
        List<MatchCriteria> disallowed = policies.getDisallowed();
        if (AuthUiUtil.isNotEmpty(disallowed)) {
            Iterator<MatchCriteria> e = disallowed.iterator();
            while (e.hasNext()) {
                MatchCriteria matchCriteria = e.next();
                if (matchesDisallowed(authenticator, matchCriteria, keyIDs, useKeyIDInAuth)) {
                    return false;
                }
            }
        }
        if (AuthUiUtil.isNotEmpty(accepted)) {
            Iterator<List<MatchCriteria>> ite = accepted.iterator();
            while (ite.hasNext()) {
                Iterator<MatchCriteria> it = ite.next().iterator();
                while (it.hasNext()) {
                    if (matchesAccepted(it.next(), authenticator, keyIDs, useKeyIDInAuth)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    // A disallowed criterion hits when any single one of its fields matches the authenticator.
    private static boolean matchesDisallowed(AuthenticatorInfo authenticator, MatchCriteria matchCriteria, List<String> keyIDs, boolean useKeyIDInAuth) {
        String aaid = authenticator.aaid;
        String vendorId = KeyUtil.getVendorId(aaid);
        boolean aaidMatch = false;
        if (AuthUiUtil.isNotEmpty(matchCriteria.getAaid())) {
            aaidMatch = (matchCriteria.getAaid().contains(aaid.toLowerCase()) || matchCriteria.getAaid().contains(aaid.toUpperCase()));
            // The keyIDs narrow an aaid hit only when useKeyIDInAuth is false and the criterion
            // lists keyIDs; otherwise a listed aaid alone is a hit.
            if (aaidMatch && !useKeyIDInAuth && AuthUiUtil.isNotEmpty(matchCriteria.getKeyIDs())) {
                aaidMatch &= AuthUiUtil.matchKeyIDs(matchCriteria.getKeyIDs(), keyIDs);
            }
        }
        // An empty vendorID list gives no hit here, whereas the accepted checks treat it as no
        // constraint; the vendor ID comes from the aaid through KeyUtil.getVendorId.
        boolean vendorIdMatch = AuthUiUtil.isNotEmpty(matchCriteria.getVendorID()) ? matchCriteria.getVendorID().contains(vendorId) : false;
        // With the 0x400 bit set on either side only an exact match counts.
        boolean verificationMatch = authenticator.userVerification == matchCriteria.getUserVerification() || ((authenticator.userVerification & 0x400L) == 0L && (matchCriteria.getUserVerification() & 0x400L) == 0L && (authenticator.userVerification & matchCriteria.getUserVerification()) != 0L);
        // These flag tests use AuthUiUtil.hasCommonFlag, while the accepted checks use
        // matchesFlags.
        boolean keyProtectionMatch = AuthUiUtil.hasCommonFlag(matchCriteria.getKeyProtection(), authenticator.keyProtection);
        boolean matcherProtectionMatch = AuthUiUtil.hasCommonFlag(matchCriteria.getMatcherProtection(), authenticator.matcherProtection);
        boolean attachHintMatch = AuthUiUtil.hasCommonFlag(matchCriteria.getAttachmentHint(), authenticator.attachmentHint);
        boolean transactionDisplayMatch = AuthUiUtil.hasCommonFlag(matchCriteria.getTcDisplay(), authenticator.tcDisplay);
        boolean authAlgoMatch = (AuthUiUtil.isNotEmpty(matchCriteria.getAuthenticationAlgorithms())) ? matchCriteria.getAuthenticationAlgorithms().contains(Integer.valueOf(authenticator.authenticationAlgorithm)) : false;
        boolean assertScMatch = (AuthUiUtil.isNotEmpty(matchCriteria.getAssertionSchemes())) ? matchCriteria.getAssertionSchemes().contains(authenticator.assertionScheme) : false;
        boolean attestTypesMatch = (AuthUiUtil.isNotEmpty(matchCriteria.getAttestationTypes())) ? AuthUiUtil.matchAttestationTypes(matchCriteria.getAttestationTypes(), authenticator.attestationTypes) : false;
        // The result is the OR of all ten tests. Because equal userVerification values hit, a
        // criterion at 0 hits any authenticator whose userVerification is also 0; authenticator
        // 0x2 against criterion 0x6 hits through the shared bit 0x2, while 0x402 against 0x2
        // misses because of the 0x400 bit.
        return (aaidMatch || vendorIdMatch || verificationMatch || keyProtectionMatch || matcherProtectionMatch || attachHintMatch || transactionDisplayMatch || authAlgoMatch || assertScMatch || attestTypesMatch);
    }

    /**
     * Tests one accepted criterion with AND over all fields, where an empty list field imposes no
     * constraint. Extensions found while matching keyIDs go to a local list first and reach
     * processedExts only when every field matches, so a criterion that fails on vendorID, for
     * example, leaves the caller's list untouched.
     */
    private static boolean matchesAcceptedExt(MatchCriteria matchCriteria, AuthenticatorInfo authenticator, List<String> keyIDs, boolean useKeyIDInAuth, List<Extension> processedExts) {
        boolean isMatch = false;
        boolean aaidMatch = true;
        ArrayList<Extension> exts = new ArrayList<>();
        String aaid = authenticator.aaid;
        String vendorId = KeyUtil.getVendorId(aaid);
        if (AuthUiUtil.isNotEmpty(matchCriteria.getAaid())) {
            aaidMatch = (matchCriteria.getAaid().contains(aaid.toLowerCase()) || matchCriteria.getAaid().contains(aaid.toUpperCase()));
            // Key IDs are enforced only when the caller asks for it and the authenticator is
            // second-factor-only or not roaming; a roaming first-factor authenticator matches on
            // aaid alone.
            if (aaidMatch && useKeyIDInAuth && (authenticator.isSecondFactorOnly || !authenticator.isRoamingAuthenticator)) {
                // With enforcement on, an empty caller keyIDs list fails the aaid test outright,
                // while a criterion without keyIDs accepts any non-empty caller list.
                if (AuthUiUtil.isNotEmpty(keyIDs)) {
                    if (AuthUiUtil.isNotEmpty(matchCriteria.getKeyIDs())) {
                        // This is the only call that fills exts, so exts stays empty unless the
                        // criterion lists a matching aaid and key IDs are enforced.
                        aaidMatch &= AuthUiUtil.matchKeyIDsWithExts(matchCriteria.getKeyIDs(), keyIDs, matchCriteria.getExts(), exts);
                    }
                } else {
                    aaidMatch = false;
                }
            }
        }
        boolean vendorIdMatch = AuthUiUtil.isNotEmpty(matchCriteria.getVendorID()) ? matchCriteria.getVendorID().contains(vendorId) : true;
        // Besides matchesFlags, user verification also passes when neither side has the 0x400 bit
        // and the two share any bit, for example criterion 0x6 with authenticator 0x4.
        boolean verificationMatch = AuthUiUtil.matchesFlags(matchCriteria.getUserVerification(), authenticator.userVerification) || ((authenticator.userVerification & 0x400L) == 0L && (matchCriteria.getUserVerification() & 0x400L) == 0L && (authenticator.userVerification & matchCriteria.getUserVerification()) != 0L);
        boolean keyProtectionMatch = AuthUiUtil.matchesFlags(matchCriteria.getKeyProtection(), authenticator.keyProtection);
        boolean matcherProtectionMatch = AuthUiUtil.matchesFlags(matchCriteria.getMatcherProtection(), authenticator.matcherProtection);
        boolean attachHintMatch = AuthUiUtil.matchesFlags(matchCriteria.getAttachmentHint(), authenticator.attachmentHint);
        boolean transactionDisplayMatch = AuthUiUtil.matchesFlags(matchCriteria.getTcDisplay(), authenticator.tcDisplay);
        boolean authAlgoMatch = (AuthUiUtil.isNotEmpty(matchCriteria.getAuthenticationAlgorithms())) ? matchCriteria.getAuthenticationAlgorithms().contains(Integer.valueOf(authenticator.authenticationAlgorithm)) : true;
        boolean assertScMatch = (AuthUiUtil.isNotEmpty(matchCriteria.getAssertionSchemes())) ? matchCriteria.getAssertionSchemes().contains(authenticator.assertionScheme) : true;
        boolean attestTypesMatch = (AuthUiUtil.isNotEmpty(matchCriteria.getAttestationTypes())) ? AuthUiUtil.matchAttestationTypes(matchCriteria.getAttestationTypes(), authenticator.attestationTypes) : true;
        if (aaidMatch && vendorIdMatch && verificationMatch && keyProtectionMatch && matcherProtectionMatch && attachHintMatch && transactionDisplayMatch && authAlgoMatch && assertScMatch && attestTypesMatch) {
            isMatch = true;
        }
        if (isMatch) {
            processedExts.addAll(exts);
        }
        return isMatch;
    }

    /**
     * Mirrors matchesAcceptedExt field by field but uses AuthUiUtil.matchKeyIDs and collects no
     * extensions; a change to either matching rule must be made in both.
     */
    private static boolean matchesAccepted(MatchCriteria matchCriteria, AuthenticatorInfo authenticator, List<String> keyIDs, boolean useKeyIDInAuth) {
        boolean aaidMatch = true;
        String aaid = authenticator.aaid;
        String vendorId = KeyUtil.getVendorId(aaid);
        if (AuthUiUtil.isNotEmpty(matchCriteria.getAaid())) {
            aaidMatch = (matchCriteria.getAaid().contains(aaid.toLowerCase()) || matchCriteria.getAaid().contains(aaid.toUpperCase()));
            if (aaidMatch && useKeyIDInAuth && (authenticator.isSecondFactorOnly || !authenticator.isRoamingAuthenticator)) {
                if (AuthUiUtil.isNotEmpty(keyIDs)) {
                    if (AuthUiUtil.isNotEmpty(matchCriteria.getKeyIDs())) {
                        aaidMatch &= AuthUiUtil.matchKeyIDs(matchCriteria.getKeyIDs(), keyIDs);
                    }
                } else {
                    aaidMatch = false;
                }
            }
        }
        boolean vendorIdMatch = AuthUiUtil.isNotEmpty(matchCriteria.getVendorID()) ? matchCriteria.getVendorID().contains(vendorId) : true;
        boolean verificationMatch = AuthUiUtil.matchesFlags(matchCriteria.getUserVerification(), authenticator.userVerification) || ((authenticator.userVerification & 0x400L) == 0L && (matchCriteria.getUserVerification() & 0x400L) == 0L && (authenticator.userVerification & matchCriteria.getUserVerification()) != 0L);
        boolean keyProtectionMatch = AuthUiUtil.matchesFlags(matchCriteria.getKeyProtection(), authenticator.keyProtection);
        boolean matcherProtectionMatch = AuthUiUtil.matchesFlags(matchCriteria.getMatcherProtection(), authenticator.matcherProtection);
        boolean attachHintMatch = AuthUiUtil.matchesFlags(matchCriteria.getAttachmentHint(), authenticator.attachmentHint);
        boolean transactionDisplayMatch = AuthUiUtil.matchesFlags(matchCriteria.getTcDisplay(), authenticator.tcDisplay);
        boolean authAlgoMatch = (AuthUiUtil.isNotEmpty(matchCriteria.getAuthenticationAlgorithms())) ? matchCriteria.getAuthenticationAlgorithms().contains(Integer.valueOf(authenticator.authenticationAlgorithm)) : true;
        boolean assertScMatch = (AuthUiUtil.isNotEmpty(matchCriteria.getAssertionSchemes())) ? matchCriteria.getAssertionSchemes().contains(authenticator.assertionScheme) : true;
        boolean attestTypesMatch = (AuthUiUtil.isNotEmpty(matchCriteria.getAttestationTypes())) ? AuthUiUtil.matchAttestationTypes(matchCriteria.getAttestationTypes(), authenticator.attestationTypes) : true;
        return (aaidMatch && vendorIdMatch && verificationMatch && keyProtectionMatch && matcherProtectionMatch && attachHintMatch && transactionDisplayMatch && authAlgoMatch && assertScMatch && attestTypesMatch);
    }
}
