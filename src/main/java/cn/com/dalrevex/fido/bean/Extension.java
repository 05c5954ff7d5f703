package cn.com.dalrevex.fido.bean;

/** A UAF extension: its id, its data and whether an authenticator that does not know it must fail. */
public class Extension {
    public String id;
    public String data;
    public boolean fail_if_unknown;
}
