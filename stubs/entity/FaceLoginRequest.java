package entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** Stand-in for the face-login SDK's request bean (vendor, not published): its fields, written out as JSON. */
public class FaceLoginRequest {
    private boolean late;
    private List<String> faceDataList;
    private Map<String, String> extraParams;

    public void setLate(boolean late) {
        this.late = late;
    }

    public void setFaceDataList(List<String> faceDataList) {
        this.faceDataList = faceDataList;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public String toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("late", late);
            o.put("faceDataList", faceDataList == null ? new JSONArray() : new JSONArray(faceDataList));
            o.put("extraParams", extraParams == null ? new JSONObject() : new JSONObject(extraParams));
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
