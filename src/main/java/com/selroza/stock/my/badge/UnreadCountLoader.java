package com.selroza.stock.my.badge;

import android.content.Context;

import com.selroza.stock.personal.bean.NewsCenterBean;
import com.selroza.stock.personal.request.NewsCenterRequest;

/**
 * Loads the message centre summary and keeps the total of its unread counts, which the my tab and
 * the main screen's badge show.
 */
public class UnreadCountLoader {

    private int unreadCount;

    public interface OnUnreadCountListener {
        void onCountLoaded(int totalCount);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /** Asks the server for the summary of each message category and adds up their unread sizes. */
    public void loadUnreadCount(Context context, final OnUnreadCountListener listener) {
        new NewsCenterRequest(context, false) {
            @Override
            protected void onExecSuccess(Object result) {
                unreadCount = countUnread((NewsCenterBean) result);
                if (listener != null) {
                    listener.onCountLoaded(unreadCount);
                }
            }
        }.exec();
    }

    public static int countUnread(NewsCenterBean bean) {
        int total = 0;
        if (bean != null && bean.data != null) {
            for (NewsCenterBean.DataBean item : bean.data) {
                if (item != null && item.unreadSize > 0) {
                    total += item.unreadSize;
                }
            }
        }
        return total;
    }
}
