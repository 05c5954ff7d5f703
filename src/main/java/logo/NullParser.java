/*
 * Parser for replies whose content is not kept; it always yields null.
 */
package logo;

import org.json.JSONObject;

public class NullParser implements ResultParser {

    @Override
    public BaseResult parse(JSONObject data) throws DataFormatException {
        return parseEmpty(data);
    }

    public EmptyResult parseEmpty(JSONObject data) {
        return null;
    }
}
