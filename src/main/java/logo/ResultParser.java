package logo;

import org.json.JSONObject;

/**
 * Turns the "data" object of a status-200 response into a typed result.
 */
public interface ResultParser<T extends BaseResult> {
    T parse(JSONObject data) throws DataFormatException;
}
