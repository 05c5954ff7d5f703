/*
 * Saves the order of the user's news channels with a form POST to news/category/save. form() joins
 * the channel codes, in list order, into one comma-separated "codes" field. The answer is parsed
 * only as a BaseBean. Whether failures are shown is set after the base constructor runs.
 */
package com.selroza.stock.news.task;

import android.content.Context;

import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.news.bean.NewsCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Saves the order of the user's news channels (their codes, comma separated).
 */
public class SaveCategoriesTask extends ApiRequest {

    private ArrayList<NewsCategoryBean.DataBean> categories;

    public SaveCategoriesTask(Context context, boolean isShowLoading, boolean isShowError, ArrayList<NewsCategoryBean.DataBean> categories) {
        super(context, isShowLoading, false);
        // The base request is built with errors hidden; this line then sets whether they are shown
        // from isShowError.
        this.isShowErrorMessage = isShowError;
        this.categories = categories;
    }

    @Override
    public Class<BaseBean> getParserClass() {
        return BaseBean.class;
    }

    @Override
    public Object getRequest() {
        return form();
    }

    private Map<String, String> form() {
        StringBuilder codes = new StringBuilder();
        // A null list sends an empty "codes" value, so the server receives an empty order rather
        // than no field.
        if (categories != null) {
            for (NewsCategoryBean.DataBean category : categories) {
                // A comma goes before every code except the first; for example, codes a, b and c
                // give "a,b,c".
                if (codes.length() > 0) {
                    codes.append(",");
                }
                codes.append(category.code);
            }
        }
        Map<String, String> form = new HashMap<>();
        form.put("codes", codes.toString());
        return form;
    }

    @Override
    public String getServerUrl() {
        return "news/category/save";
    }

    @Override
    public String getRequestType() {
        return "post-form";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }
}
