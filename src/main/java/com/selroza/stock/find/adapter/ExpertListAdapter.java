/*
 * Feeds a ranked list of experts into a RecyclerView through the shared base adapter. A header row
 * shows the first three entries of the list given to setExperts, and ordinary rows show entries of
 * the base adapter's own list, numbered from four. The figure each expert displays is total
 * return, monthly return, historical success rate or grade, chosen by the rank type fixed in the
 * constructor. bindView dispatches by holder type to bindExpertHeader or bindExpertItem, which
 * fill the views, show or hide the company line and flag, and attach click listeners. Each click
 * first reports a statistics event carrying the expert's user id and on-screen order, then calls
 * openExpert. setExperts must be called before the header binds, or the header stays as inflated.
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
import com.jd.jr.stock.frame.app.AppConfig3;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CircleImageViewWithFlag;
import com.selroza.stock.R;
import com.selroza.stock.find.bean.ExpertBean;

import java.util.List;

public class ExpertListAdapter extends AbstractRecyclerAdapter<ExpertBean> {
    /**
     * Used both to inflate rows and as the context passed to the statistics reports sent on
     * clicks.
     */
    private Context context;
    /**
     * Source for the header only, kept apart from the base adapter's list, which supplies the
     * ordinary rows; while it is null the header is left unbound.
     */
    private List<ExpertBean> experts;
    /**
     * Compared against the AppConfig3 rank-type constants to pick the displayed figure; a value
     * matching none of them leaves that figure as an empty string.
     */
    private String rankType;

    public ExpertListAdapter(Context context, String rankType) {
        this.context = context;
        this.rankType = rankType;
    }

    /**
     * Only stores the reference; nothing here asks the view to redraw, so the header shows the new
     * list only on its next bind.
     */
    public void setExperts(List<ExpertBean> experts) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.expert_top_list_item, null);
        return new ExpertItemHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.expert_top_list_header, null);
        return new ExpertHeaderHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other kind, such as a footer, fall through both checks and are left
        // unbound.
        if (holder instanceof ExpertItemHolder) {
            bindExpertItem((ExpertItemHolder) holder, position);
        } else if (holder instanceof ExpertHeaderHolder) {
            bindExpertHeader((ExpertHeaderHolder) holder);
        }
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // An empty array, so no animators are supplied for any view.
        return new Animator[0];
    }

    /**
     * Three parallel slots (left, center, right) with the same set of views; bindExpertHeader puts
     * entry 0 in the center, entry 1 on the left and entry 2 on the right.
     */
    class ExpertHeaderHolder extends RecyclerView.ViewHolder {
        private LinearLayout leftLayout;
        private LinearLayout centerLayout;
        private LinearLayout rightLayout;

        private CircleImageViewWithFlag leftHead;
        private TextView leftName;
        private TextView leftCompany;
        private TextView leftFans;
        private TextView leftLabel;

        private CircleImageViewWithFlag centerHead;
        private TextView centerName;
        private TextView centerCompany;
        private TextView centerFans;
        private TextView centerLabel;

        private CircleImageViewWithFlag rightHead;
        private TextView rightName;
        private TextView rightCompany;
        private TextView rightFans;
        private TextView rightLabel;

        private TextView leftFlag;
        private TextView centerFlag;
        private TextView rightFlag;

        public ExpertHeaderHolder(View view) {
            super(view);
            leftLayout = (LinearLayout) view.findViewById(R.id.ll_left);
            centerLayout = (LinearLayout) view.findViewById(R.id.ll_center);
            rightLayout = (LinearLayout) view.findViewById(R.id.ll_right);

            leftHead = (CircleImageViewWithFlag) view.findViewById(R.id.iv_find_expert_head_left);
            leftName = (TextView) view.findViewById(R.id.tv_find_expert_name_left);
            leftCompany = (TextView) view.findViewById(R.id.tv_find_expert_company_left);
            leftFans = (TextView) view.findViewById(R.id.tv_fans_num_left);
            leftLabel = (TextView) view.findViewById(R.id.tv_label_left);

            centerHead = (CircleImageViewWithFlag) view.findViewById(R.id.iv_find_expert_head_center);
            centerName = (TextView) view.findViewById(R.id.tv_find_expert_name_center);
            centerCompany = (TextView) view.findViewById(R.id.tv_find_expert_company_center);
            centerFans = (TextView) view.findViewById(R.id.tv_fans_num_center);
            centerLabel = (TextView) view.findViewById(R.id.tv_label_center);

            rightHead = (CircleImageViewWithFlag) view.findViewById(R.id.iv_find_expert_head_right);
            rightName = (TextView) view.findViewById(R.id.tv_find_expert_name_right);
            rightCompany = (TextView) view.findViewById(R.id.tv_find_expert_company_right);
            rightFans = (TextView) view.findViewById(R.id.tv_fans_num_right);
            rightLabel = (TextView) view.findViewById(R.id.tv_label_right);

            leftFlag = (TextView) view.findViewById(R.id.tv_find_expert_flag_left);
            centerFlag = (TextView) view.findViewById(R.id.tv_find_expert_flag_center);
            rightFlag = (TextView) view.findViewById(R.id.tv_find_expert_flag_right);
        }
    }

    /**
     * One ranked row from fourth place on; the root view is kept so that the whole row can take
     * clicks.
     */
    class ExpertItemHolder extends RecyclerView.ViewHolder {
        private CircleImageViewWithFlag headImage;
        private TextView fansTitle;
        private TextView fansNum;
        private TextView expertName;
        private TextView company;
        private TextView flag;
        private TextView count;
        private View rootView;

        public ExpertItemHolder(View view) {
            super(view);
            // The layout is inflated with a null parent, so its root layout params are not
            // applied; full width and content height are set here instead.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rootView = view;
            headImage = (CircleImageViewWithFlag) view.findViewById(R.id.iv_find_expert_head);
            fansTitle = (TextView) view.findViewById(R.id.tv_fans_title);
            fansNum = (TextView) view.findViewById(R.id.tv_fans_num);
            expertName = (TextView) view.findViewById(R.id.tv_find_expert_name);
            company = (TextView) view.findViewById(R.id.tv_find_expert_company);
            flag = (TextView) view.findViewById(R.id.tv_find_expert_flag);
            count = (TextView) view.findViewById(R.id.tv_count);
        }
    }

    // The header shows the top three: first in the center, second on the left, third on the right.
    private void bindExpertHeader(ExpertHeaderHolder holder) {
        // A null list leaves the whole header as inflated; a list shorter than three fills only
        // the slots it has, and a null entry skips its slot.
        if (experts != null) {
            if (experts.size() > 0) {
                final ExpertBean expert = experts.get(0);
                if (expert!=null) {
                    holder.centerHead.setHeadUrl(expert.image, expert.isV, expert.isOrg);
                    holder.centerName.setText(expert.managerName);


                    // Joins company and title with one space, dropping whichever is empty: company
                    // "A" and title "B" give "A B", title "B" alone gives "B", and both empty give
                    // "", which hides the line.
                    String company = "";
                    if (!StringUtils.isEmpty(expert.company)) {
                        company = expert.company;
                    }
                    if (!StringUtils.isEmpty(expert.title)) {
                        if (company.length() > 0) {
                            company = company + " ";
                        }
                        company = company + expert.title;
                    }
                    holder.centerCompany.setVisibility(company.length() > 0 ? View.VISIBLE : View.GONE);
                    holder.centerCompany.setText(company);

                    // The flag shows only when the type is the string "5"; any other or null type
                    // hides it, which also clears a flag left from an earlier bind.
                    if ("5".equals(expert.type)) {
                        holder.centerFlag.setVisibility(View.VISIBLE);
                    } else {
                        holder.centerFlag.setVisibility(View.GONE);
                    }

                    // The three rates are multiplied by 100 and get a percent sign, so a
                    // returnRate of "0.1234" shows "12.34%"; grade is not scaled, so "3.5" shows
                    // "3.50".
                    String fansNum = "";
                    if (AppConfig3.RANK_TYPE_TOTAL_RETURN.equals(rankType)) {
                        fansNum = NumberUtils.format(NumberUtils.toFloat(expert.returnRate) * 100, "0.00") + "%";
                    } else if (AppConfig3.RANK_TYPE_MONTH_RETURN.equals(rankType)) {
                        fansNum = NumberUtils.format(NumberUtils.toFloat(expert.returnRateM) * 100, "0.00") + "%";
                    } else if (AppConfig3.RANK_TYPE_SUCCESS_RATE.equals(rankType)) {
                        fansNum = NumberUtils.format(NumberUtils.toFloat(expert.historicalSuccessRate) * 100, "0.00") + "%";
                    } else if (AppConfig3.RANK_TYPE_GRADE.equals(rankType)) {
                        fansNum = NumberUtils.format(NumberUtils.toFloat(expert.grade), "0.00");
                    }
                    holder.centerFans.setText(fansNum);
                    // The label is cleared whatever the rank type.
                    holder.centerLabel.setText("");

                    holder.centerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reports order "1" for the center slot even though it holds the top
                            // entry: orders follow screen position from left to right (left 0,
                            // center 1, right 2, list rows from 3), not rank.
                            new StatisticsBuilder().setOrder("", "", "1").putExtra("skuid", expert.userId).reportClick(context, "jdgp_kol_coverpage_ranking_person");
                            openExpert(expert.type, expert.userId);
                        }
                    });
                }
            }

            if (experts.size() > 1) {
                // The second entry goes to the left slot, bound the same way as the center except
                // that its click reports order "0".
                final ExpertBean expert = experts.get(1);
                if (expert!=null) {
                    holder.leftHead.setHeadUrl(expert.image, expert.isV, expert.isOrg);
                    holder.leftName.setText(expert.managerName);


                    String company = "";
                    if (!StringUtils.isEmpty(expert.company)) {
                        company = expert.company;
                    }
                    if (!StringUtils.isEmpty(expert.title)) {
                        if (company.length() > 0) {
                            company = company + " ";
                        }
                        company = company + expert.title;
                    }
                    holder.leftCompany.setVisibility(company.length() > 0 ? View.VISIBLE : View.GONE);
                    holder.leftCompany.setText(company);

                    if ("5".equals(expert.type)) {
                        holder.leftFlag.setVisibility(View.VISIBLE);
                    } else {
                        holder.leftFlag.setVisibility(View.GONE);
                    }

                    String fansNum = "";
                    if (AppConfig3.RANK_TYPE_TOTAL_RETURN.equals(rankType)) {
                        fansNum = NumberUtils.format(NumberUtils.toFloat(expert.returnRate) * 100, "0.00") + "%";
                    } else if (AppConfig3.RANK_TYPE_MONTH_RETURN.equals(rankType)) {
                        fansNum = NumberUtils.format(NumberUtils.toFloat(expert.returnRateM) * 100, "0.00") + "%";
                    } else if (AppConfig3.RANK_TYPE_SUCCESS_RATE.equals(rankType)) {
                        fansNum = NumberUtils.format(NumberUtils.toFloat(expert.historicalSuccessRate) * 100, "0.00") + "%";
                    } else if (AppConfig3.RANK_TYPE_GRADE.equals(rankType)) {
                        fansNum = NumberUtils.format(NumberUtils.toFloat(expert.grade), "0.00");
                    }
                    holder.leftFans.setText(fansNum);
                    holder.leftLabel.setText("");
                    holder.leftLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new StatisticsBuilder().setOrder("", "", "0").putExtra("skuid", expert.userId).reportClick(context, "jdgp_kol_coverpage_ranking_person");
                            openExpert(expert.type, expert.userId);
                        }
                    });

                }
            }

            if (experts.size() > 2) {
                // The third entry goes to the right slot, and its click reports order "2".
                final ExpertBean expert = experts.get(2);
                if (expert!=null) {
                    holder.rightHead.setHeadUrl(expert.image, expert.isV, expert.isOrg);
                    holder.rightName.setText(expert.managerName);

                    String company = "";
                    if (!StringUtils.isEmpty(expert.company)) {
                        company = expert.company;
                    }
                    if (!StringUtils.isEmpty(expert.title)) {
                        if (company.length() > 0) {
                            company = company + " ";
                        }
                        company = company + expert.title;
                    }
                    holder.rightCompany.setVisibility(company.length() > 0 ? View.VISIBLE : View.GONE);
                    holder.rightCompany.setText(company);

                    if ("5".equals(expert.type)) {
                        holder.rightFlag.setVisibility(View.VISIBLE);
                    } else {
                        holder.rightFlag.setVisibility(View.GONE);
                    }
                    String fansNum = "";
                    if (AppConfig3.RANK_TYPE_TOTAL_RETURN.equals(rankType)) {
                        fansNum = NumberUtils.format(NumberUtils.toFloat(expert.returnRate) * 100, "0.00") + "%";
                    } else if (AppConfig3.RANK_TYPE_MONTH_RETURN.equals(rankType)) {
                        fansNum = NumberUtils.format(NumberUtils.toFloat(expert.returnRateM) * 100, "0.00") + "%";
                    }
                    if (AppConfig3.RANK_TYPE_SUCCESS_RATE.equals(rankType)) {
                        fansNum = NumberUtils.format(NumberUtils.toFloat(expert.historicalSuccessRate) * 100, "0.00") + "%";
                    } else if (AppConfig3.RANK_TYPE_GRADE.equals(rankType)) {
                        fansNum = NumberUtils.format(NumberUtils.toFloat(expert.grade), "0.00");
                    }
                    holder.rightFans.setText(fansNum);
                    holder.rightLabel.setText("");
                    holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new StatisticsBuilder().setOrder("", "", "2").putExtra("skuid", expert.userId).reportClick(context, "jdgp_kol_coverpage_ranking_person");
                            openExpert(expert.type, expert.userId);
                        }
                    });
                }

            }
        }
    }

    /**
     * Binds a list row; position indexes the base adapter's list directly, so index 0 is shown as
     * rank 4, after the three header entries.
     */
    private void bindExpertItem(ExpertItemHolder holder, final int position) {
        final ExpertBean expert = getList().get(position);
        if (expert != null) {
            // The tag records which image URL this recycled holder last loaded, so rebinding with
            // the same URL skips the reload; when expert.image is null the tag stays null and the
            // row reloads on every bind.
            if (holder.headImage.getTag() == null || !holder.headImage.getTag().equals(expert.image)) {
                // Resets to the default head drawable before requesting the new URL.
                holder.headImage.setDefaultHeadDrawable(R.mipmap.ic_default_head, expert.isV, expert.isOrg);
                holder.headImage.setTag(expert.image);
                holder.headImage.setHeadUrl(expert.image, expert.isV, expert.isOrg);
            }
            holder.expertName.setText(expert.managerName);
            String company = "";
            if (!StringUtils.isEmpty(expert.company)) {
                company = expert.company;
            }
            if (!StringUtils.isEmpty(expert.title)) {
                if (company.length() > 0) {
                    company = company + " ";
                }
                company = company + expert.title;
            }
            // Unlike the header, the row keeps its company view visible even when the joined text
            // is empty.
            holder.company.setText(company);
            // Cleared first, so a rank type matching none of the branches below leaves no caption
            // from an earlier bind.
            holder.fansTitle.setText("");
            if ("5".equals(expert.type)) {
                holder.flag.setVisibility(View.VISIBLE);
            } else {
                holder.flag.setVisibility(View.GONE);
            }
            // Uses the same figure rules as the header and also sets a caption naming the metric.
            String fansNum = "";
            if (AppConfig3.RANK_TYPE_TOTAL_RETURN.equals(rankType)) {
                fansNum = NumberUtils.format(NumberUtils.toFloat(expert.returnRate) * 100, "0.00") + "%";
                holder.fansTitle.setText("累计收益");
            } else if (AppConfig3.RANK_TYPE_MONTH_RETURN.equals(rankType)) {
                fansNum = NumberUtils.format(NumberUtils.toFloat(expert.returnRateM) * 100, "0.00") + "%";
                holder.fansTitle.setText("月收益");
            } else if (AppConfig3.RANK_TYPE_SUCCESS_RATE.equals(rankType)) {
                fansNum = NumberUtils.format(NumberUtils.toFloat(expert.historicalSuccessRate) * 100, "0.00") + "%";
                holder.fansTitle.setText("历史成功率");
            } else if (AppConfig3.RANK_TYPE_GRADE.equals(rankType)) {
                fansNum = NumberUtils.format(NumberUtils.toFloat(expert.grade), "0.00");
                holder.fansTitle.setText("推荐值");
            }
            holder.fansNum.setText(fansNum);
            // The shown rank is one-based and offset past the three header entries: position 0
            // shows "4", position 5 shows "9".
            holder.count.setText("" + (position + 4));
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reported order is position + 3, continuing the header's 0 to 2: position
                    // 0 reports "3".
                    new StatisticsBuilder().setOrder("", "", "" + (position + 3)).putExtra("skuid", expert.userId).reportClick(context, "jdgp_kol_coverpage_ranking_person");
                    openExpert(expert.type, expert.userId);
                }
            });
        }
    }

    /**
     * Only the expert id reaches the navigator, passed as the argument to openRoute.
     */
    private void openExpert(String type, String expert) {
        Navigator.getInstance().openRoute(expert);
    }
}
