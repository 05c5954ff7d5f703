/*
 * Holds server addresses and app credentials for three environments (FAT, UAT and PRO) as
 * constants, plus mutable static fields that hold the selected set. The selected fields start with
 * the UAT values. Because they are plain public statics, any code can overwrite them, and reads
 * see whatever was written last. configJson and MCP_URL_PRE start empty.
 */
package com.pingan.paphone;

/**
 * Addresses and keys of the video SDK's servers, per environment (PAKHVideoSdk.setEnv copies one set into the
 * current fields), and the video configuration fetched last. The hosts are example names; no keys are shipped.
 */
public class GlobalConstants {
    /**
     * Mutable, so it changes when the environment is switched.
     */
    public static String SERVICE_URL = "https://uat-config.example/oas/restapi/service?serviceKey=getNativeAppConfig";
    public static String serverPath = "https://uat-api.example/ydkh/servlet/json";
    public static String MCP_URL_PRE = "";
    public static String Connected_Video_Flag_URL = "https://uat-api.example/papp/oas/oas_video_queue.connectedVideoFlag";
    /**
     * Starts empty until a configuration is stored here.
     */
    public static String configJson = "";

    public static final String OPENACC_APP_ID_FAT = "";
    public static final String OPENACC_APP_ID_UAT = "";
    public static final String OPENACC_APP_ID_PRO = "";
    public static final String OPENACC_APP_SECRET_FAT = "";
    public static final String OPENACC_APP_SECRET_UAT = "";
    public static final String OPENACC_APP_SECRET_PRO = "";
    /**
     * The FAT endpoints use plain http on port 30074, unlike the https UAT and PRO endpoints.
     */
    public static final String OPENACC_CHECK_CHANNEL_URL_FAT = "http://fat-env.example:30074/openacc/checkChannel";
    public static final String OPENACC_CHECK_CHANNEL_URL_UAT = "https://uat-api.example/openacc/checkChannel";
    public static final String OPENACC_CHECK_CHANNEL_URL_PRO = "https://prod-api.example/openacc/checkChannel";
    public static final String OPENACC_SAVE_HANGUP_URL_FAT = "http://fat-env.example:30074/openacc/saveHangup";
    public static final String OPENACC_SAVE_HANGUP_URL_UAT = "https://uat-api.example/openacc/saveHangup";
    public static final String OPENACC_SAVE_HANGUP_URL_PRO = "https://prod-api.example/openacc/saveHangup";

    /**
     * The four selected fields start with the UAT constants and change only when one is assigned.
     */
    public static String OPENACC_APP_ID = OPENACC_APP_ID_UAT;
    public static String OPENACC_APP_SECRET = OPENACC_APP_SECRET_UAT;
    public static String OPENACC_CHECK_CHANNEL_URL = OPENACC_CHECK_CHANNEL_URL_UAT;
    public static String OPENACC_SAVE_HANGUP_URL = OPENACC_SAVE_HANGUP_URL_UAT;
}
