/*
 * Checks a UAF operation header in a fixed order (protocol version, operation name, appID,
 * serverData) and reports 0 for valid or 6 for invalid. The local major carries the running
 * status, and each step runs only while it is still 0. Just before the serverData step, minor
 * takes over as the final status.
 */
package cn.com.dalrevex.fido.util.validator;

import cn.com.dalrevex.fido.bean.Version;
import cn.com.dalrevex.fido.bean.uafclient.Operation;
import cn.com.dalrevex.fido.bean.uafclient.OperationHeader;
import cn.com.dalrevex.fido.util.CodecUtil;
import cn.com.dalrevex.fido.util.KeyUtil;

public class HeaderValidator {
    // Returns 0 when the header is valid, 6 otherwise.
    public static short validateHeader(OperationHeader header, String appId) {
        boolean upvIsValid = false;
        Version upv = header != null ? header.getUpv() : null;
        int major;
        if (upv != null) {
            // Both minor and major of upv must equal KeyUtil.getVersion(); a null field fails.
            int minor = (upv.minor != null && upv.minor == KeyUtil.getVersion().minor) ? 0 : 6;
            if (minor == 0) {
                major = (upv.major != null && upv.major == KeyUtil.getVersion().major) ? 0 : 6;
            } else {
                major = minor;
            }
        } else {
            major = 6;
        }
        String op = header != null ? header.getOp() : null;
        if (major == 0) {
            if (CodecUtil.isNotEmpty(op)) {
                // Names are compared case-sensitively, so "reg" fails.
                major = (op.equals(Operation.Reg.name()) || op.equals(Operation.Auth.name()) || op.equals(Operation.Dereg.name())) ? 0 : 6;
            } else {
                major = 6;
            }
        }
        String appID = header != null ? header.getAppID() : null;
        if (major == 0) {
            int length;
            if (appID == null) {
                major = 6;
            } else {
                length = appID.getBytes().length;
                // Length counts bytes in the default charset; a non-empty appID passes if it
                // equals appId ignoring case or starts with "http".
                if (length <= 512) {
                    // An empty appID is accepted as is.
                    if (length > 0) {
                        major = (appID.equalsIgnoreCase(appId) || appID.indexOf("http") == 0) ? 0 : 6;
                    }
                } else {
                    major = 6;
                }
            }
        }
        String serverData = header != null ? header.getServerData() : null;
        int minor = major;
        // op is non-null here because major is 0 only after op passed the non-empty check; Dereg
        // headers skip the serverData check.
        if (major == 0 && !op.equalsIgnoreCase(Operation.Dereg.name())) {
            if (CodecUtil.isNotEmpty(serverData)) {
                int length = serverData.getBytes().length;
                // For example, 1537 bytes of serverData gives 6.
                major = (length >= 1 && length <= 1536) ? 0 : 6;
                minor = major;
            } else {
                minor = 6;
            }
        }
        upvIsValid = (minor == 0);
        return (short) (upvIsValid ? 0 : 6);
    }
}
