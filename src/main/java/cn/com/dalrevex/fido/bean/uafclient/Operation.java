package cn.com.dalrevex.fido.bean.uafclient;

/** The UAF operations a server asks for. */
public enum Operation {
    Reg, Auth, Dereg
}
