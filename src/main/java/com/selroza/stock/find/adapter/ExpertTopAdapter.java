/*
 * Backs a RecyclerView ranking of experts. A header card shows the first three entries of the list
 * given to setExperts, and ordinary rows show entries from the base adapter's list, numbered from
 * 4. bindView sends each holder to bindHeader or bindItem by its holder class. Every filled slot
 * shows an avatar with its flags, the name, a label built from the selection count and
 * influFactor, and opens the expert's userId route on tap. The header list and the row list are
 * held separately, so each has to be supplied for the page to be complete.
 */
package com.selroza.stock.find.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.widget.CircleImageViewWithFlag;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.ExpertIndexTopBean;

import java.util.List;

public class ExpertTopAdapter extends AbstractRecyclerAdapter<ExpertIndexTopBean.DataBean.Expert> {

    /**
     * Feeds only the header's three slots; rows read from getList() instead. It stays null until
     * setExperts is called, and while null the header is left unbound.
     */
    private List<ExpertIndexTopBean.DataBean.Expert> experts;
    private Context context;

    public ExpertTopAdapter(Context context) {
        this.context = context;
    }

    public void setExperts(List<ExpertIndexTopBean.DataBean.Expert> experts) {
        this.experts = experts;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected boolean hasFooterLoading() {
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own parameters, which
        // ExpertItemViewHolder replaces with full width and wrap-content height.
        View view = LayoutInflater.from(context).inflate(R.layout.expert_top_list_item, null);
        return new ExpertItemViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.expert_top_list_header, null);
        return new ExpertHeaderViewHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than view type, so a holder of any other class is
        // not bound here.
        if (holder instanceof ExpertItemViewHolder) {
            bindItem((ExpertItemViewHolder) holder, position);
        } else if (holder instanceof ExpertHeaderViewHolder) {
            bindHeader((ExpertHeaderViewHolder) holder);
        }
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // An empty array means no Animator is supplied for any view.
        return new Animator[0];
    }

    /**
     * 设置头部数据
     */
    private void bindHeader(ExpertHeaderViewHolder holder) {
        // Slots are filled by index: entry 0 goes to the center card, 1 to the left and 2 to the
        // right. With a two-entry list, the right card is not touched.
        if (experts != null) {
            //第一名
            if (experts.size() > 0) {
                final ExpertIndexTopBean.DataBean.Expert expert = experts.get(0);
                if (expert != null) {
                    //image
                    holder.centerAvatar.setHeadUrl(expert.img, expert.isV, expert.isOrg);

                    //name
                    holder.centerName.setText(expert.name);

                    //company
                    String companyStr = "入选" + expert.count + "次";
                    // The label wraps expert.count in fixed text, so a count of 5 yields "入选5次".
                    holder.centerCompany.setText(companyStr);

                    //fans
                    holder.centerFans.setText(expert.influFactor);

                    // Each listener captures its own final expert, so a tap opens the route of the
                    // expert bound to that slot at that time.
                    holder.centerContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.getInstance().openRoute(expert.userId);
                        }
                    });
                }
            }

            //第二名
            if (experts.size() > 1) {
                final ExpertIndexTopBean.DataBean.Expert expert = experts.get(1);
                if (expert != null) {
                    //image
                    holder.leftAvatar.setHeadUrl(expert.img, expert.isV, expert.isOrg);

                    //name
                    holder.leftName.setText(expert.name);

                    //company
                    String companyStr = "入选" + expert.count + "次";
                    holder.leftCompany.setText(companyStr);

                    //fans
                    holder.leftFans.setText(expert.influFactor);

                    holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.getInstance().openRoute(expert.userId);
                        }
                    });
                }
            }

            //第三名
            if (experts.size() > 2) {
                final ExpertIndexTopBean.DataBean.Expert expert = experts.get(2);
                if (expert != null) {
                    //image
                    holder.rightAvatar.setHeadUrl(expert.img, expert.isV, expert.isOrg);

                    //name
                    holder.rightName.setText(expert.name);

                    //company
                    String companyStr = "入选" + expert.count + "次";
                    holder.rightCompany.setText(companyStr);

                    //fans
                    holder.rightFans.setText(expert.influFactor);

                    holder.rightContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Navigator.getInstance().openRoute(expert.userId);
                        }
                    });
                }
            }
        }
    }

    /**
     * 设置item数据
     */
    private void bindItem(ExpertItemViewHolder holder, int position) {
        // Rows read from the base adapter's list, not from experts, and position indexes that list
        // directly.
        final ExpertIndexTopBean.DataBean.Expert expert = getList().get(position);
        if (expert != null) {
            //image
            holder.avatar.setHeadUrl(expert.img, expert.isV, expert.isOrg);

            //name
            holder.expertName.setText(expert.name);

            //company
            String companyStr = "入选" + expert.count + "次";
            holder.companyName.setText(companyStr);

            //fans
            holder.fansTitle.setText("");
            holder.fansTitle.setText("指数贡献");
            // The rank shown is position plus 4, continuing after the header's three entries:
            // position 0 shows "4" and position 6 shows "10".
            String countStr = (position + 4) + "";
            holder.countView.setText(countStr);
            // Despite its name, fansNum shows influFactor under the title set just above.
            holder.fansNum.setText(expert.influFactor);

            //click
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.getInstance().openRoute(expert.userId);
                }
            });
        }
    }

    /**
     * 列表项
     */
    class ExpertItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the views of one ranking row, built once for each row inflated by
         * getItemViewHolder.
         */
        private TextView countView;                     //排名
        private View cardView;                          //卡片
        private CircleImageViewWithFlag avatar;         //头像
        private TextView expertName;                    //专家名字
        private TextView companyName;                   //公司名
        private TextView fansNum;                       //粉丝
        private TextView fansTitle;                     //粉丝

        public ExpertItemViewHolder(View itemView) {
            super(itemView);
            // The row was inflated without a parent, so its root carries no layout params until
            // these are set here.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The whole row is the click target that opens the expert's route.
            cardView = itemView;
            avatar = (CircleImageViewWithFlag) itemView.findViewById(R.id.iv_find_expert_head);
            fansTitle = (TextView) itemView.findViewById(R.id.tv_fans_title);
            fansNum = (TextView) itemView.findViewById(R.id.tv_fans_num);
            expertName = (TextView) itemView.findViewById(R.id.tv_find_expert_name);
            companyName = (TextView) itemView.findViewById(R.id.tv_find_expert_company);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }

    /**
     * Holds the three top slots. Left, center and right each have a container, an avatar, a name,
     * a count label and an influence text.
     */
    class ExpertHeaderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout leftContainer, centerContainer, rightContainer;
        private CircleImageViewWithFlag leftAvatar;
        private TextView leftName, leftCompany, leftFans;
        private CircleImageViewWithFlag centerAvatar;
        private TextView centerName, centerCompany, centerFans;
        private CircleImageViewWithFlag rightAvatar;
        private TextView rightName, rightCompany, rightFans;

        public ExpertHeaderViewHolder(View itemView) {
            super(itemView);
            leftContainer = (LinearLayout) itemView.findViewById(R.id.ll_left);
            centerContainer = (LinearLayout) itemView.findViewById(R.id.ll_center);
            rightContainer = (LinearLayout) itemView.findViewById(R.id.ll_right);
            leftAvatar = (CircleImageViewWithFlag) itemView.findViewById(R.id.iv_find_expert_head_left);
            leftName = (TextView) itemView.findViewById(R.id.tv_find_expert_name_left);
            leftCompany = (TextView) itemView.findViewById(R.id.tv_find_expert_company_left);
            leftFans = (TextView) itemView.findViewById(R.id.tv_fans_num_left);
            centerAvatar = (CircleImageViewWithFlag) itemView.findViewById(R.id.iv_find_expert_head_center);
            centerName = (TextView) itemView.findViewById(R.id.tv_find_expert_name_center);
            centerCompany = (TextView) itemView.findViewById(R.id.tv_find_expert_company_center);
            centerFans = (TextView) itemView.findViewById(R.id.tv_fans_num_center);
            rightAvatar = (CircleImageViewWithFlag) itemView.findViewById(R.id.iv_find_expert_head_right);
            rightName = (TextView) itemView.findViewById(R.id.tv_find_expert_name_right);
            rightCompany = (TextView) itemView.findViewById(R.id.tv_find_expert_company_right);
            rightFans = (TextView) itemView.findViewById(R.id.tv_fans_num_right);
        }
    }
}
