package cn.com.dalrevex.fido.bean.uafclient;

/** A UAF message as a client passes it: the protocol message (JSON text) and optional additional data. */
public class UAFMessage {
    public String uafProtocolMessage;
    public Object additionalData;
}
