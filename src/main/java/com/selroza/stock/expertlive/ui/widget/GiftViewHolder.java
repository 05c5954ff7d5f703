/*
 * Binds a gift picker of eight slots and handles selection and sending. Slots 0 to 3 take items
 * from hornLevelList and slots 4 to 7 take cash items from cashLevelList, and each slot's
 * GiftItemHolder keeps its views and bound item. Tapping a slot updates the single selectedIndex
 * shared by all slots. The send button passes the selected slot's item to
 * GiftSendListener.onGiftSend, and the record button calls onCloseClicked.
 */
package com.selroza.stock.expertlive.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.expertlive.bean.ExpertRewardInfoBean;
import com.selroza.stock.expertlive.ui.listener.GiftSendListener;

import java.util.ArrayList;
import java.util.List;

public class GiftViewHolder implements View.OnClickListener {
    private LinearLayout goldLayout;
    private LinearLayout cashLayout;
    private TextView noCashView;
    //剩余金牛
    private TextView remainGoldView;
    private TextView recordButton;
    private TextView sendButton;
    //礼物列表
    private List<GiftItemHolder> gifts = new ArrayList<>();
    /**
     * -1 means nothing is selected; otherwise it is an index into gifts, 0 to 3 for the first
     * group and 4 to 7 for the cash group.
     */
    private int selectedIndex = -1;
    private String remainGold;
    //监听对象
    private GiftSendListener listener;

    public GiftViewHolder(View view) {
        goldLayout = view.findViewById(R.id.ll_gift_gold_layout_id);
        // The order of the adds fixes each slot's index: item_1 to item_4 become 0 to 3 and item_5
        // to item_8 become 4 to 7, which bindRewards and selectedIndex rely on.
        GiftItemHolder item1 = new GiftItemHolder(view.findViewById(R.id.item_1));
        GiftItemHolder item2 = new GiftItemHolder(view.findViewById(R.id.item_2));
        GiftItemHolder item3 = new GiftItemHolder(view.findViewById(R.id.item_3));
        GiftItemHolder item4 = new GiftItemHolder(view.findViewById(R.id.item_4));
        gifts.add(item1);
        gifts.add(item2);
        gifts.add(item3);
        gifts.add(item4);
        cashLayout = view.findViewById(R.id.ll_gift_cash_layout_id);
        noCashView = view.findViewById(R.id.tv_no_cash_gift_layout_id);

        GiftItemHolder item5 = new GiftItemHolder(view.findViewById(R.id.item_5));
        GiftItemHolder item6 = new GiftItemHolder(view.findViewById(R.id.item_6));
        GiftItemHolder item7 = new GiftItemHolder(view.findViewById(R.id.item_7));
        GiftItemHolder item8 = new GiftItemHolder(view.findViewById(R.id.item_8));
        gifts.add(item5);
        gifts.add(item6);
        gifts.add(item7);
        gifts.add(item8);
        remainGoldView = view.findViewById(R.id.tv_remain_gold_number_id);
        recordButton = view.findViewById(R.id.tv_record_bt_id);
        sendButton = view.findViewById(R.id.tv_send_bt_id);
        //点击事件
        initClickListeners();
    }

    public void setListener(GiftSendListener listener) {
        this.listener = listener;
    }

    public void bindRewards(ExpertRewardInfoBean.DataBean bean) {
        // A null bean changes nothing. Only the first four entries of hornLevelList are used; a
        // shorter list leaves the remaining slots showing what they showed before, and these slots
        // keep any selection.
        if (bean != null) {
            if (bean.hornLevelList != null && !bean.hornLevelList.isEmpty()) {
                for (int i = 0; i < 4; i++) {
                    if (bean.hornLevelList.size() > i && gifts.size() > i) {
                        ExpertRewardInfoBean.DataBean.ItemData data = bean.hornLevelList.get(i);
                        GiftItemHolder giftItemHolder = gifts.get(i);
                        giftItemHolder.data = data;
                        ImageHelper.displayImage(data.pic, giftItemHolder.iconView);
                        giftItemHolder.nameView.setText(data.name);
                        giftItemHolder.priceView.setText(data.desc);
                    }
                }
            }
            // The cash group appears only when rewardAccount is true and cashLevelList has
            // entries; otherwise the no-cash text replaces it.
            if (bean.rewardAccount && bean.cashLevelList != null && !bean.cashLevelList.isEmpty()) {
                cashLayout.setVisibility(View.VISIBLE);
                noCashView.setVisibility(View.INVISIBLE);
                for (int i = 4; i < 8; i++) {
                    // Slot i reads entry i % 4, so slot 4 takes entry 0 and slot 7 takes entry 3;
                    // with two cash entries only slots 4 and 5 are rebound.
                    if (bean.cashLevelList.size() > i % 4 && gifts.size() > i) {
                        ExpertRewardInfoBean.DataBean.ItemData data = bean.cashLevelList.get(i % 4);
                        GiftItemHolder giftItemHolder = gifts.get(i);
                        giftItemHolder.data = data;
                        ImageHelper.displayImage(data.pic, giftItemHolder.iconView);
                        giftItemHolder.nameView.setText(data.name);
                        giftItemHolder.priceView.setText(data.desc);
                        // Clears the check mark on each cash slot that is rebound. selectedIndex
                        // is reset if it pointed at this slot.
                        giftItemHolder.selectIcon.setImageResource(0);
                        if (selectedIndex == i) {
                            selectedIndex = -1;
                        }
                    }
                }
            } else {
                cashLayout.setVisibility(View.INVISIBLE);
                noCashView.setVisibility(View.VISIBLE);
                // A selection on a cash slot that is now hidden is dropped, so the send button
                // cannot send an item the user no longer sees.
                if (selectedIndex >= 4 && selectedIndex < gifts.size()) {
                    gifts.get(selectedIndex).selectIcon.setImageResource(0);
                    selectedIndex = -1;
                }
            }
        }
    }

    public String getRemainGold() {
        return remainGold;
    }

    public void setRemainGold(String gold) {
        remainGold = gold;
        // The amount is wrapped in a coloured font tag and rendered through StringUtils2.fromHtml;
        // a null gold becomes the text null.
        remainGoldView.setText(StringUtils2.fromHtml("剩余：<font color=\"#ffd800\">" + gold + "</font>"));
    }

    private void initClickListeners() {
        // Only these two buttons use this listener; each slot handles its own taps in
        // GiftItemHolder.
        recordButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    /**
     * Removes every check mark and resets selectedIndex to -1.
     */
    public void clearSelection() {
        for (int i = 0; i < gifts.size(); i++) {
            GiftItemHolder holder = gifts.get(i);
            holder.selectIcon.setImageResource(0);
            selectedIndex = -1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_record_bt_id:
                if (listener != null) {
                    listener.onCloseClicked(v);
                }
                break;
            case R.id.tv_send_bt_id:
                // With no selection, a toast tells the user that no gift was chosen.
                if (selectedIndex == -1) {
                    //未选择礼物
                    ToastUtils2.showToast(v.getContext(), "您未选择礼物");
                } else {
                    try {
                        // The item sent is whatever bindRewards last stored in that slot, and it
                        // is null if the slot was never bound.
                        if (listener != null && gifts != null && gifts.size() > selectedIndex) {
                            listener.onGiftSend(v, gifts.get(selectedIndex).data);
                        }
                    } catch (Exception e) {
                        // Exceptions from the listener are swallowed and printed only when
                        // AppConfig2.isDebug is true.
                        if (AppConfig2.isDebug) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Holds the views of one slot plus the item bound to it; as an inner class, it updates the
     * outer gifts and selectedIndex directly.
     */
    class GiftItemHolder {
        ImageView iconView;
        TextView nameView;
        TextView priceView;
        ImageView selectIcon;
        ExpertRewardInfoBean.DataBean.ItemData data;

        public GiftItemHolder(View view) {
            iconView = view.findViewById(R.id.iv_gift_id);
            nameView = view.findViewById(R.id.tv_name_id);
            priceView = view.findViewById(R.id.tv_price_id);
            selectIcon = view.findViewById(R.id.iv_gift_select_status_id);
            //点击改变礼物选择状态
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(GiftItemHolder.this);
                    handleContext(v.getContext());
                }
            });
        }

        private void handleContext(Context context) {
        }

        /**
         * Works as a single-choice toggle: every other slot loses its check mark, and the tapped
         * slot is checked, or unchecked if it was already selected. With selectedIndex 2, tapping
         * slot 5 clears slot 2 and sets 5; tapping slot 5 again sets -1. equals is the default
         * identity check, because GiftItemHolder does not override it.
         */
        private void selectItem(GiftItemHolder currentHolder) {
            for (int i = 0; i < gifts.size(); i++) {
                GiftItemHolder holder = gifts.get(i);
                if (!holder.equals(currentHolder)) {
                    holder.selectIcon.setImageResource(0);
                } else {
                    if (selectedIndex == i) {
                        holder.selectIcon.setImageResource(0);
                        selectedIndex = -1;
                    } else {
                        holder.selectIcon.setImageResource(R.mipmap.ic_selected);
                        selectedIndex = i;
                    }
                }
            }
        }
    }

}
