package jd.wjlogin_sdk.model;

/** Stand-in for the sign-in SDK's client description, sent with each sign-in request. */
public class ClientInfo {
    private String appName;
    private short dwAppID;
    private String area;
    private String uuid;
    private int dwGetSig;
    private String clientType;
    private String osVer;
    private String dwAppClientVer;
    private String screen;
    private String deviceBrand;
    private String deviceModel;
    private String deviceName;

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public short getDwAppID() { return dwAppID; }
    public void setDwAppID(short dwAppID) { this.dwAppID = dwAppID; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public int getDwGetSig() { return dwGetSig; }
    public void setDwGetSig(int dwGetSig) { this.dwGetSig = dwGetSig; }
    public String getClientType() { return clientType; }
    public void setClientType(String clientType) { this.clientType = clientType; }
    public String getOsVer() { return osVer; }
    public void setOsVer(String osVer) { this.osVer = osVer; }
    public String getDwAppClientVer() { return dwAppClientVer; }
    public void setDwAppClientVer(String dwAppClientVer) { this.dwAppClientVer = dwAppClientVer; }
    public String getScreen() { return screen; }
    public void setScreen(String screen) { this.screen = screen; }
    public String getDeviceBrand() { return deviceBrand; }
    public void setDeviceBrand(String deviceBrand) { this.deviceBrand = deviceBrand; }
    public String getDeviceModel() { return deviceModel; }
    public void setDeviceModel(String deviceModel) { this.deviceModel = deviceModel; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
}
