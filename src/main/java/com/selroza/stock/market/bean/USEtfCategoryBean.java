/*
 * Models a two-level ETF category tree. The data field lists FirstCategory nodes, and each one
 * holds SecondaryCategory children. Every class here implements Serializable, so a filled tree can
 * go through Java serialization.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class USEtfCategoryBean extends BaseBean implements Serializable{
    public List<FirstCategory> data ;
    /**
     * Static nested class, so it can be created without an outer USEtfCategoryBean.
     */
    public static class FirstCategory  implements Serializable{
        public String id ;
        public String category ;
        public String key ;
        public String name ;
        public String value ;
        public String code ;
        public String parentId ;
        public String uniqueCode ;
        public String    description ;
        public String    icon;
        /**
         * The second level of the tree, held as a typed list.
         */
        public List<SecondaryCategory> children ;
    }
    public static class SecondaryCategory implements Serializable{
        public String id ;
        public String category ;
        public String key ;
        public String name ;
        public String value ;
        public String code ;
        public String parentId ;
        public String uniqueCode ;
        /**
         * A String here, not a list, so the typed tree ends at two levels.
         */
        public String children ;
    }
}
