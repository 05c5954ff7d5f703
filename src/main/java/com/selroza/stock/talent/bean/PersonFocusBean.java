/*
 * Paged list of followed users: the nullable data block holds page navigation numbers, a row
 * count, an empty flag and the users.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 个人中心的关注牛人
 */
public class PersonFocusBean extends BaseBean{

    @Nullable
    public PersonFocusBean.DataBean data;

    public class DataBean{
        public int itemBeginNum;
        public int pageNo;
        public int pageSize;
        public int firstPage;
        public int lastPage;
        public int nextPage;
        public int previousPage;
        public int pageCount;
        public int rowCount;
        /**
         * result is nullable, so check it as well as empty before reading entries.
         */
        public boolean empty;
        @Nullable
        public List<FansInfo> result;
    }

}
