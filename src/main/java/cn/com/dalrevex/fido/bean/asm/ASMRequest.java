/*
 * Carries one request to the ASM: protocol version, request type, target authenticator index,
 * arguments and extensions. Fields are public and also have getters and setters, so callers may
 * fill it either way, as AuthenticatorManager does by assigning requestType directly.
 */
package cn.com.dalrevex.fido.bean.asm;

import cn.com.dalrevex.fido.bean.Extension;
import cn.com.dalrevex.fido.bean.Version;

import java.util.List;

public class ASMRequest {

    public Version asmVersion;
    public Request requestType;
    public Short authenticatorIndex;
    /**
     * Typed as Object, so the caller picks the argument class; nothing here checks it against
     * requestType.
     */
    public Object args;
    public List<Extension> exts;

    public Request getRequestType() {
        return requestType;
    }

    public void setRequestType(Request requestType) {
        this.requestType = requestType;
    }

    public Version getAsmVersion() {
        return asmVersion;
    }

    public void setAsmVersion(Version asmVersion) {
        this.asmVersion = asmVersion;
    }

    public Short getAuthenticatorIndex() {
        return authenticatorIndex;
    }

    public void setAuthenticatorIndex(Short authenticatorIndex) {
        this.authenticatorIndex = authenticatorIndex;
    }

    public Object getArgs() {
        return args;
    }

    public void setArgs(Object args) {
        this.args = args;
    }

    public List<Extension> getExts() {
        return exts;
    }

    public void setExts(List<Extension> exts) {
        this.exts = exts;
    }
}
