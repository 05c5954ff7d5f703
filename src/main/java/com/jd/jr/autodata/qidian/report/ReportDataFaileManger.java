/*
 * Keeps in memory the paths of report files that still need sending; ReportDataManger fills it
 * from the temp directory in initFailedFiles and drains a few paths in each online report pass.
 * push adds at the head and poll takes from the head, so the most recently pushed path comes out
 * first.
 */
package com.jd.jr.autodata.qidian.report;

import java.util.LinkedList;

/**
 * 上报失败的数据管理
 */

public class ReportDataFaileManger {

    private static final String TAG = ReportDataFaileManger.class.getSimpleName();
    // 保存所有上报失败的文件信息
    private static LinkedList<String> mQueue;
    private static ReportDataFaileManger sInstance;

    public static  ReportDataFaileManger getsInstance() {
        if(sInstance == null){
            sInstance = new ReportDataFaileManger();
        }
        return sInstance;
    }

    private ReportDataFaileManger() {
        mQueue = new LinkedList<>();
    }

    /**
     * 缓存数据到内存
     * @param dataFile
     */
    public void pushFile(String dataFile) {
        // Goes through sInstance, which is set by the time any caller holds an object returned by
        // getsInstance.
        sInstance.doPushFile(dataFile);
    }

    /**
     * 从栈里面取出已经保存的报文
     * @return
     */
    public String pollFile() {
        return sInstance.doPollFile();
    }

    /**
     *  保存报文信息
     * @param dataFile
     */
    private void doPushFile(String dataFile){
        mQueue.push(dataFile);
    }

    /**
     * 取出已经保存的报文信息
     * @return
     */

    private String doPollFile(){
        // Returns null when the queue is empty, which ends the retry loop in
        // ReportDataManger.reportData.
        return  mQueue.poll();
    }


}
