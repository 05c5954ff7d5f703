/*
 * Event posted through EventBus after a share completes, carrying task type and platform code.
 */
package com.jd.jr.stock.sharesdk;

/**
 * 分享完成事件
 **/
public class ShareResult {
    /**任务类型**/

    public String taskType;
    /**分享平台**/
    public String platform;

    public ShareResult(String taskType,String platform){
        this.taskType = taskType;
        this.platform = platform;
    }
}
