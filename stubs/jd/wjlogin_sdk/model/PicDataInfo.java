package jd.wjlogin_sdk.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Stand-in for the sign-in SDK's image-code data: the picture, the code typed by the user and its key. */
public class PicDataInfo {
    private byte[] sPicData;
    private String authCode;
    private String stEncryptKey;

    public byte[] getsPicData() {
        return sPicData;
    }

    public void setsPicData(byte[] sPicData) {
        this.sPicData = sPicData;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getStEncryptKey() {
        return stEncryptKey;
    }

    public void setStEncryptKey(String stEncryptKey) {
        this.stEncryptKey = stEncryptKey;
    }

    public Bitmap getAuthCodeBitmap() {
        return sPicData == null ? null : BitmapFactory.decodeByteArray(sPicData, 0, sPicData.length);
    }
}
