/*
 * Lifts the speaking ban on the users a host has ticked. The constructor scans the given list
 * once, keeping ticked users that have a pin, and joins their pins into a comma-separated string
 * that is sent with the package id from LoginUtils.getHornerName. When the reply arrives, parser
 * hands it to parseRelieve, which removes from the kept selection the users listed in the
 * response, so getSelectedUsers afterwards returns those the response did not name.
 */
package com.selroza.stock.expertlive.request;

import android.content.Context;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.task.ApiRequest;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.stock.expertlive.bean.RelieveForbiddenBean;
import com.selroza.stock.personal.bean.ForbiddenUserBean;

import java.util.ArrayList;
import java.util.List;

public class RelieveForbiddenRequest extends ApiRequest {

    private List<ForbiddenUserBean.DataBean> users;
    private List<ForbiddenUserBean.DataBean> selectedUsers;
    private String userPins;
    /**
     * Kept only so that the toast can be shown while the constructor collects the selection.
     */
    private Context context;
    private String packageId;

    public RelieveForbiddenRequest(Context context, List<ForbiddenUserBean.DataBean> users) {
        super(context);
        this.context = context;
        this.users = users;
        this.packageId = LoginUtils.getHornerName();
        collectSelectedUsers();
    }

    @Override
    protected Object parser(String result) {
        return parseRelieve(result);
    }

    @Override
    public Class<RelieveForbiddenBean> getParserClass() {
        return RelieveForbiddenBean.class;
    }

    @Override
    public Object getRequest() {
        return String.format("packageId=%s&userPins=%s", packageId, userPins);
    }

    @Override
    public String getServerUrl() {
        return "zuhe/live/release";
    }

    @Override
    public String getRequestType() {
        return "get";
    }

    @Override
    public boolean isForceHttps() {
        return false;
    }

    /**
     * The selection was collected when the request was made. Users equal to entries in the
     * response data are removed from it. removeAll relies on DataBean equality.
     */
    protected RelieveForbiddenBean parseRelieve(String result) {
        RelieveForbiddenBean bean = (RelieveForbiddenBean) super.parser(result);
        // Skipped when the response lists nobody or nothing was selected, leaving the selection
        // exactly as it was built.
        if (bean != null && bean.data != null && !bean.data.isEmpty() && selectedUsers != null && !selectedUsers.isEmpty()) {
            selectedUsers.removeAll(bean.data);
        }
        return bean;
    }

    /**
     * A user counts as selected when status is true and pin is non-empty. For ticked pins "a" and
     * "b" the builder holds "a,b," and the trailing comma is cut off to give "a,b". If nobody
     * qualifies, userPins stays empty and a toast asks the user to pick someone to act on.
     */
    private void collectSelectedUsers() {
        if (users != null && !users.isEmpty()) {
            userPins = "";
            selectedUsers = new ArrayList<>();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < users.size(); i++) {
                ForbiddenUserBean.DataBean user = users.get(i);
                if (user.status && !StringUtils.isEmpty(user.pin)) {
                    builder.append(user.pin).append(",");
                    selectedUsers.add(user);
                }
            }
            if (builder.length() > 0) {
                userPins = builder.subSequence(0, builder.length() - 1).toString();
            }
            if (selectedUsers.isEmpty()) {
                ToastUtils2.showToast(context, "请选择禁言用户");
            }
        }
    }

    /**
     * Null when the request was made with a null or empty user list.
     */
    public List<ForbiddenUserBean.DataBean> getSelectedUsers() {
        return selectedUsers;
    }
}
