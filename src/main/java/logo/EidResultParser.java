/*
 * Turns the data object of an eid reply into a VerifyResult.
 */
package logo;

import org.json.JSONObject;

public class EidResultParser implements ResultParser {

    @Override
    public BaseResult parse(JSONObject data) throws DataFormatException {
        return parseEid(data);
    }

    public VerifyResult parseEid(JSONObject data) {
        VerifyResult verifyResult = new VerifyResult();
        // Success only when data holds code 200; a missing code reads as 0, so success is false.
        verifyResult.success = data.optInt("code") == 200;
        verifyResult.eid = data.optString("eid");
        return verifyResult;
    }
}
