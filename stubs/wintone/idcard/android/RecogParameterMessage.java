package wintone.idcard.android;

/** Stand-in for the ID-card OCR SDK's recognition request (vendor SDK, not published): the image and the options. */
public class RecogParameterMessage {
    public int nTypeLoadImageToMemory;
    public int nMainID;
    public int[] nSubID;
    public boolean GetSubID;
    public boolean GetVersionInfo;
    public String logo;
    public String userdata;
    public String lpFileName;
    public String lpHeadFileName;
    public boolean isSaveCut;
    public boolean isCut;
    public int triggertype;
    public String devcode;
    public String sn;
    public String authfile;
    public boolean isAutoClassify;
    public boolean isOnlyClassIDCard;
    public int nProcessType;
    public int nSetType;
    public byte[] nv21bytes;
    public int nv21_width;
    public int nv21_height;
}
