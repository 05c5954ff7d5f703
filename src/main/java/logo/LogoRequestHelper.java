/*
 * Sends request bodies to fixed endpoints and turns the replies into typed results. Each public
 * call goes through executeRequest, which fetches the reply text, unwraps the outer envelope in
 * ResponseWrapper, and hands the data object to the parser chosen for that endpoint. The cast on
 * the way out depends on that parser's result type.
 */
package logo;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoRequestHelper {
    public static VerifyResult requestEid(String data) throws IOException, DataFormatException {
        return (VerifyResult) executeRequest(Constants.EID_URL, data, new EidResultParser());
    }

    public static GreyConfig requestConfig(String data) throws IOException, DataFormatException {
        return (GreyConfig) executeRequest(Constants.CONFIG_URL, data, new ConfigParser());
    }

    public static boolean reportError(String data) throws IOException, DataFormatException {
        executeRequest(Constants.REPORT_ERROR_URL, data, new NullParser());
        // Returns true whenever no exception was thrown; the reply content itself is ignored.
        return true;
    }

    public static VerifyResult requestVerifyEid(String data) throws IOException, DataFormatException {
        return (VerifyResult) executeRequest(Constants.VERIFY_EID_URL, data, new EidResultParser());
    }

    private static BaseResult executeRequest(String urlString, String data, ResultParser<? extends BaseResult> parser) throws IOException, DataFormatException {
        String text = HttpClient.request(urlString, data);
        if (DebugSwitch.isEnabled()) {
            Logger.log("LogoRequestHelper", "urlString=" + urlString + ",response=" + text);
        }
        return parser.parse(new ResponseWrapper(text).data);
    }

    static class ResponseWrapper {
        JSONObject data;

        ResponseWrapper(String resp) throws DataFormatException, ServerException {
            try {
                JSONObject json = new JSONObject(resp);
                int statuscode = json.getInt("statuscode");
                // Only statuscode 200 yields data; any other code throws ServerException, which
                // carries the code and the whole reply text.
                if (statuscode == 200) {
                    // getJSONObject throws if data is missing or is not an object, and the catch
                    // below turns that into a DataFormatException.
                    data = json.getJSONObject("data");
                } else {
                    String message = json.optString("message");
                    if (DebugSwitch.isEnabled()) {
                        Logger.error("LogoRequestHelper", "http fail :" + message);
                    }
                    throw new ServerException(String.valueOf(statuscode), resp);
                }
            } catch (JSONException e) {
                if (DebugSwitch.isEnabled()) {
                    e.printStackTrace();
                }
                throw new DataFormatException(ErrorCode.JSON_FORMAT_ERROR.setDesc(resp));
            }
        }
    }
}
