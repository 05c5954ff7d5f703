package cn.com.dalrevex.fido.bean.asm;

/** The requests an ASM serves. */
public enum Request {
    GetInfo, Register, Authenticate, Deregister, GetRegistrations, OpenSettings
}
