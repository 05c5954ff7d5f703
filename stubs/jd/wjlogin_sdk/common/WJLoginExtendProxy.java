package jd.wjlogin_sdk.common;

/** Stand-in for the sign-in SDK's hook through which the app hands in device data. */
public interface WJLoginExtendProxy {
    String getUuid();

    String getArea();

    String getDeviceFinger();
}
