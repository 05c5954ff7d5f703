/*
 * Turns the data object of a config reply into a GreyConfig, with a default for each key that is
 * missing.
 */
package logo;

import org.json.JSONObject;

public class ConfigParser implements ResultParser {

    @Override
    public BaseResult parse(JSONObject data) throws DataFormatException {
        return parseConfig(data);
    }

    public GreyConfig parseConfig(JSONObject data) {
        GreyConfig greyConfig = new GreyConfig();
        // A missing or non-numeric key falls back to the given default, which is 1 for global and
        // 0 for the other integer flags.
        greyConfig.global = data.optInt("global", 1);
        greyConfig.gatherInterval = data.optInt("gatherInterval", 0);
        greyConfig.verifyEid = data.optInt("verifyEid", 0);
        greyConfig.reportError = data.optInt("reportError", 0);
        greyConfig.repairEid = data.optInt("repairEid", 0);
        greyConfig.gather = data.optString("gather");
        return greyConfig;
    }
}
