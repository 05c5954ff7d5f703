/*
 * Wraps the reply of the search tab request (querySearchTab): data lists the tabs shown on the
 * search home page.
 */
package com.selroza.stock.search.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.core.bean.JumpInfoBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 搜索标签返回的Java对象。
 */
public class SearchTabContainer extends BaseBean {

    /** 数据 */
    @Nullable
    public List<SearchTab> data;

    /**
     * One tab: a display name, a nullable jump target, and color and flag strings.
     */
    public class SearchTab {

        /** 跳转信息 */
        @Nullable
        public JumpInfoBean jumpInfo;
        /** tab名 */
        public String name;
        public String color;
        public String flag;

    }

}
