package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part core of the stand-in server. The analytics collector (/npvuv) takes records joined by
 * "$:$" (a batch) or one record, and keeps them in memory in the order they came; the analytics'
 * page white list (/pageWhiteList) is empty; the security service (/eid) gives a device its id.
 */
public class CoreHandlers implements StubServer.Part {

    /** The analytics records received, oldest first. */
    public final List<JSONObject> records = Collections.synchronizedList(new ArrayList<JSONObject>());

    @Override
    public void register(StubServer server) {
        server.state.put("Core", this);
        server.on("/npvuv", r -> {
            int count = 0;
            for (String record : r.body.split("\\$:\\$")) {
                if (record.trim().isEmpty()) {
                    continue;
                }
                records.add(new JSONObject(record));
                count++;
            }
            if (count == 0) {
                throw new IllegalArgumentException("no record");
            }
            return new JSONObject().put("code", "0000").put("count", count).toString();
        });
        // the security service gives each device an id made from the facts it sends
        server.on("/eid", r -> {
            JSONObject device = new JSONObject(r.body);
            String deviceId = device.optString("deviceId");
            if (deviceId.isEmpty()) {
                return new JSONObject().put("statuscode", 400).put("message", "no deviceId").toString();
            }
            java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-1");
            StringBuilder eid = new StringBuilder("eid");
            for (byte b : sha.digest((deviceId + "|" + device.optString("package")).getBytes("UTF-8"))) {
                eid.append(String.format("%02x", b & 0xff));
            }
            return new JSONObject().put("statuscode", 200)
                    .put("data", new JSONObject().put("code", 200).put("eid", eid.toString())).toString();
        });
        server.on("/pageWhiteList", r -> new JSONObject().put("code", "0000")
                .put("resultData", new JSONObject().put("whitelist", "[]")).toString());
    }
}
