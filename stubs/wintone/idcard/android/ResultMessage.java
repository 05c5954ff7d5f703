package wintone.idcard.android;

/** Stand-in for the ID-card OCR SDK's recognition result: 0 for each step that worked, a code otherwise. */
public class ResultMessage {
    public int ReturnAuthority;
    public int ReturnInitIDCard;
    public int ReturnLoadImageToMemory;
    public int ReturnRecogIDCard;
    public String[] GetRecogResult;
}
