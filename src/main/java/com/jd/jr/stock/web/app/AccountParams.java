/*
 * Collects shared string keys, queue request and result codes, and file locations and MIME types
 * for a check video and ID card photos as static constants, on top of those inherited from
 * AppParams. The queue request codes are hexadecimal and distinct: 0x65, 0x67, 0x6F and 0x73 are
 * 101, 103, 111 and 115. The queue result codes are strings, so they must be matched by string
 * equality, not by number.
 */
package com.jd.jr.stock.web.app;

import com.jd.jr.stock.common.app.AppParams;
import com.jd.jr.stock.common.utils.FileUtils;

public class AccountParams extends AppParams {
    //排队面签
    public static final String CM_URL = "cm_url";
    /**
     * Key spellings differ in style: custId, sessionId and seatId use camel case, while keys such
     * as cm_url and request_code use underscores, so each key must be copied exactly.
     */
    public static final String CUST_ID = "custId";
    public static final String SESSION_ID = "sessionId";
    public static final String SEAT_ID = "seatId";

    public static final String IS_TAKE_PHOTO = "isTakePhoto";
    public static final String IS_SCAN = "isScan";
    public static final String REQUEST_CODE = "request_code";


    //请求排队接口 进入排队
    public static final int REQUEST_START = 0x65;
    //请求排队接口 退出排队
    public static final int REQUEST_CANCEL_QUEUE = 0x67;
    //请求排队接口 循环查询排队结果
    public static final int REQUEST_LOOP_QUEUE_INDEX = 0x6F;
    //请求排队接口  排队中返回界面，显示排队人数和排队等待信息
    public static final int REQUEST_STATUS_INFO = 0x73;

    //排队过程中接收到的挂机返回码
    public static final String RESULT_SEAT_HUNG_UP = "104";
    //排队过程中超时返回码
    public static final String RESULT_IN_QUEUE_OUT_TIME = "107";
    //排队过程中接收到的无座席响应超时返回码
    public static final String RESULT_SEAT_RESPONSE_OUT_TIME = "108";

    //排队轮到当前用户
    public static final String RESULT_YOUR_TURN = "208";

    //视频录制
    public static final String VIDEO_CHECK_PATH = "video_check_path";
    /**
     * The value is built from FileUtils.getPath() when the class is initialized, so it is not a
     * compile-time constant and keeps whatever that call returned at that moment. It equals
     * CHECK_VIDEO_DIR_PATH followed by CHECK_VIDEO_NAME.
     */
    public static final String CHECK_VIDEO_PATH = FileUtils.getPath() + "video/video_check.mp4";
    public static final String CHECK_VIDEO_NAME = "video_check.mp4";
    public static final String CHECK_VIDEO_DIR_PATH = FileUtils.getPath() + "video/";
    public static final String CHECK_VIDEO_DURATION = "check_video_duration";
    public static final String CHECK_VIDEO_CODE = "check_video_code";
    //是否支持通过ffmpeg jni获取视频的时长
    public static final String IS_SUPPORT_FFMPEG_JNI = "is_support_ffmpeg_jni";
    //excepton指错信息
    public static final String ERROR_MSG = "errorMsg";
    public static final String SURFACE_HEIGHT = "surface_height";

    //照片
    public static final String CHECK_BASE_PATH = FileUtils.getPath();
    /**
     * The value is only a file name with no directory and is identical to the matching NAME
     * constant; the back-side pair below follows the same pattern.
     */
    public static final String CHECK_ID_CARD_FRONT_PATH = "ic_card_front.jpg";
    public static final String CHECK_ID_CARD_FRONT_NAME = "ic_card_front.jpg";
    public static final String CHECK_ID_CARD_BACK_PATH = "ic_card_back.jpg";
    public static final String CHECK_ID_CARD_BACK_NAME = "ic_card_back.jpg";

    public static final String CONTENT_TYPE_JPEG = "image/jpeg";
    public static final String CONTENT_TYPE_MPEG = "video/mpeg4";


    public static final String SCAN_PHOTO_RESULT = "scan_photo_result";
    public static final String PIC_SOURCE = "pic_source";

    //是否有录音权限
    public static final String IS_AUDIO_PERMISSION_HAVE = "is_audio_permission_have";

}
