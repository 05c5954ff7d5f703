/*
 * Shows a list of message categories loaded from a bundled asset file. Each category is one row
 * with an icon, a badge count, a title, a time and a tip. The base list activity calls loadData,
 * which parses the asset's JSON with fastjson and passes the bean's data list to setListData. It
 * then creates rows through createItemViewHolder and fills them through bindItemView. Every row
 * opens CommonMessageListActivity with the same fixed arguments, whichever row is tapped.
 */
package com.selroza.stock.my.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jd.stock.R;
import com.selroza.frame.base.page.AbstractListActivity;
import com.selroza.frame.widget.BadgedView;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.my.bean.MyMessageListBean;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class MyMessageActivity extends AbstractListActivity<MyMessageListBean.MessageBean> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        addTitleRight(new TitleBarTemplateText(this, "全部已读", getResources().getDimension(R.dimen.stock_title_bar_right_font_size), new TitleBarTemplateText.TextClickListener() {
            @Override
            public void onClick3(View textView) {
            }
        }));
    }

    @Override
    public String getTitleText() {
        return getString(R.string.my_msg);
    }

    @Override
    public String getEmptyText() {
        return "暂无消息提醒";
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout params,
        // while RecyclerView still does the attaching itself.
        return new MessageViewHolder(LayoutInflater.from(this).inflate(R.layout.layout_my_message_item, viewGroup, false));
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            MyMessageListBean.MessageBean dataBean = (MyMessageListBean.MessageBean) getItemAtPosition2(position);
            messageViewHolder.iconView.setMainImageUri(dataBean.iconUrl);
            messageViewHolder.iconView.setBadge(null, dataBean.num);
            messageViewHolder.titleView.setText(dataBean.name);
            messageViewHolder.timeView.setText(dataBean.time);
            messageViewHolder.tipView.setText(dataBean.tip);
            // The listener does not use position, so every row starts the same screen.
            messageViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonMessageListActivity.start(MyMessageActivity.this, "GuPiaoTiXing", 0, "", 0);
                }
            });
        }
    }

    @Override
    public void loadData(boolean force, boolean isAppend) {
        // Both force and isAppend are ignored, so each load rereads and reparses the whole asset.
        MyMessageListBean myMessageListBean = JSON.parseObject(readAssetFile("my_message_center.cfg"), MyMessageListBean.class);
        setListData(myMessageListBean.data, false);
        onRequestEnd(false);
    }

    /* 读取 assets 中的文件内容，出错时返回空串 */
    private String readAssetFile(String fileName) {
        String result = "";
        BufferedReader bufReader = null;
        try {
            // The asset is decoded with the platform default charset, which is UTF-8 on Android.
            InputStreamReader inputReader = new InputStreamReader(this.getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);

            String content = "";
            while ((content = bufReader.readLine()) != null) {
                // readLine drops line terminators, so the lines are joined with no separator. For
                // example, "{" and "\"data\":[]}" become "{\"data\":[]}", which still parses as
                // JSON.
                result += content;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening or reading resets the result, so partial text is never
            // returned.
            result = "";
        } finally {
            // bufReader stays null when open or the reader setup threw, so there is nothing to
            // close.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Looks up the row's subviews once, when the row is inflated, so that binding a recycled row
     * does not search its views again.
     */
    private class MessageViewHolder extends RecyclerView.ViewHolder {
        private BadgedView iconView;                /* 主图片 */
        private TextView titleView;                /* 标题 */
        private TextView timeView;
        private TextView tipView;

        MessageViewHolder(View itemView) {
            super(itemView);
            iconView = (BadgedView) itemView.findViewById(R.id.icon_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            timeView = (TextView) itemView.findViewById(R.id.time_tv);
            tipView = (TextView) itemView.findViewById(R.id.tip_tv);
        }
    }
}
