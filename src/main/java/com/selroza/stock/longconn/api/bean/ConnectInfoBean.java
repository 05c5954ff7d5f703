package com.selroza.stock.longconn.api.bean;

/**
 * Answer of the connect/address request: where the long connection's server is and how to sign in to it.
 */
public class ConnectInfoBean {

    public boolean success;
    public String code;
    public String msg;
    public Data data;

    public static class Data {
        /** Token sent in the auth request. */
        public String authWord;
        public String serverIp;
        public String serverPort;
        /** The long connection's switch: "1" on, anything else off. */
        public String type;
        public String minK;
    }
}
