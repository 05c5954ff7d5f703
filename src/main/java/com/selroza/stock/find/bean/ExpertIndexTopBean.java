/*
 * Response holding a nullable list of experts. Each expert has ids, an image, isV and isOrg as
 * ints, and count and influFactor as strings.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 牛人指数顶部
 */

public class ExpertIndexTopBean extends BaseBean {
    @Nullable
    public DataBean data;

    public class DataBean {
        public class Expert {
            public String userId;
            public String name;
            public String img;
            public int isV;
            public int isOrg;
            public String packageId;
            public String pin;
            /**
             * Both are strings here, whereas ExpertIndicesRunningBean carries the same two fields
             * as int and double.
             */
            public String count; //某股票被看多人数
            public String influFactor;//影响因子
        }

        @Nullable
        public List<Expert> experts;

    }
}
