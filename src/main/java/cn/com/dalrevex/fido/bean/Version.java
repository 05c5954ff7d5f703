package cn.com.dalrevex.fido.bean;

/** A UAF protocol version (major.minor). */
public class Version {
    public Integer major;
    public Integer minor;

    public Version() {
    }

    public Version(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }
}
