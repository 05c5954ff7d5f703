package stubserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The frame part's paths: the server config by block and version (properties/getJson), the task
 * status update of shares (taskCenter/updateTaskStatu) and file downloads (download/NAME, from the
 * data files).
 */
public class FrameHandlers implements StubServer.Part {

    /** Share tasks counted per user pin and task type. */
    private final Map<String, Integer> taskCounts = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.on("properties/getJson", this::config);
        server.on("taskCenter/updateTaskStatu", this::updateTask);
        server.on("download", r -> StubServer.data(r.path.substring(r.path.lastIndexOf('/') + 1)));
    }

    /**
     * The config block pk: its data with version pv; no data when the client already holds that
     * version (pv sent equals the current one), so it keeps its saved copy.
     */
    private String config(StubServer.Request r) throws Exception {
        JSONObject all = new JSONObject(StubServer.data("frame-config.json"));
        JSONObject block = all.optJSONObject(r.param("pk") == null ? "" : r.param("pk"));
        JSONObject answer = new JSONObject().put("code", "1").put("systime", System.currentTimeMillis());
        if (block == null) return answer.put("code", "0").put("msg", "no config " + r.param("pk")).toString();
        if (block.getString("pv").equals(r.param("pv"))) return answer.toString();
        return answer.put("data", block).toString();
    }

    private String updateTask(StubServer.Request r) throws Exception {
        String type = r.param("taskType");
        if (type == null || type.isEmpty()) {
            return new JSONObject().put("code", "0").put("msg", "taskType missing").toString();
        }
        String key = r.headers.getOrDefault("gpsp", "") + "/" + type;
        int count = taskCounts.merge(key, 1, Integer::sum);
        return new JSONObject().put("code", "1")
                .put("data", new JSONObject().put("taskType", type).put("shareTarget", r.param("shareTarget")).put("count", count))
                .toString();
    }
}
