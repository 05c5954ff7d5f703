/*
 * Holds the task-center response and flattens its task groups into a single row list. vertList
 * walks each group, adds a title row, then adds the group's items. For a group of type "2" with
 * more than three items, it adds either the first three plus a show-more row or all items plus a
 * hide-more row, as the static isShowMore flag decides. vertList also caches the groups it was
 * given, so getMoreList can rebuild the rows after the flag changes.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class TaskCenterDataBean extends BaseBean {
    public final static String TASK_TYPE_XUNLIAN = "3";
    public final static String TASK_TYPE_XINSHOU = "2";
    public final static String TASK_TYPE_TUIJIAN = "1";

    @Nullable
    public ArryTask data;
    /**
     * Static, so every instance and caller shares it. It holds the last non-null list given to
     * vertList.
     */
    private static ArrayList<ArryTask.TaskSubList> tasks;
    /**
     * Static flag read by vertList. It starts false, so type-2 groups start collapsed.
     */
    private static boolean isShowMore;

    public static List<TaskItemBean> vertList(ArrayList<ArryTask.TaskSubList> tasks) {
        List<TaskItemBean> tmp = new ArrayList<>();
        if (tasks != null) {
            // Only a non-null input replaces the cache. A null call returns an empty list and
            // keeps the earlier groups for getMoreList.
            TaskCenterDataBean.tasks = tasks;
            for (int i = 0; i < tasks.size(); i++) {
                ArryTask.TaskSubList subList = tasks.get(i);
                // Groups that are null, or whose item list is null or empty, are skipped entirely,
                // title row included.
                if (subList == null || subList.list == null || subList.list.size() <= 0) {
                    continue;
                }
                // The title row reuses TaskItemBean with only title and type set.
                TaskItemBean title = new TaskItemBean();
                title.title = subList.taskTitle;
                title.type = TaskItemBean.TYPE_TITLE;
                tmp.add(title);
                // 新手任务超过3条时折叠，末尾加展开/收起项
                if (TASK_TYPE_XINSHOU.equals(subList.taskType)) {
                    List<TaskItemBean> list = subList.list;
                    // Example with 5 items: collapsed gives title, items 0 to 2, then a show-more
                    // row, 5 rows in all; expanded gives title, all 5 items, then a hide-more row,
                    // 7 rows. With 3 or fewer items no toggle row is added.
                    if (list.size() > 3) {
                        if (isShowMore) {
                            tmp.addAll(subList.list);
                            TaskItemBean item = new TaskItemBean();
                            item.title = subList.taskTitle;
                            item.type = TaskItemBean.TYPE_HIDE_MORE;
                            tmp.add(item);
                        } else {
                            // subList is a view of the group's list. addAll copies its element
                            // references into tmp, so later edits to tmp leave the group
                            // unchanged.
                            List<TaskItemBean> showList = list.subList(0, 3);
                            tmp.addAll(showList);
                            TaskItemBean item = new TaskItemBean();
                            item.title = subList.taskTitle;
                            item.type = TaskItemBean.TYPE_SHOW_MORE;
                            tmp.add(item);
                        }
                    } else {
                        tmp.addAll(subList.list);
                    }
                } else {
                    tmp.addAll(subList.list);
                }
            }
        }
        return tmp;
    }

    /**
     * Sets the flag before rebuilding, because vertList reads it. If vertList has never had a
     * non-null list, this returns an empty list.
     */
    public static List<TaskItemBean> getMoreList(boolean showMore) {
        isShowMore = showMore;
        return vertList(tasks);
    }

    /**
     * Changes only the flag. The next vertList or getMoreList call applies it.
     */
    public static void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public class ArryTask {
        @Nullable
        public ArrayList<TaskSubList> taskArray; //用户任务的下级类别信息（数组）

        public class TaskSubList {
            public String taskType; //用户任务类别
            public String taskTitle;
            @Nullable
            public ArrayList<TaskItemBean> list; //用户任务列表
        }
    }
}
