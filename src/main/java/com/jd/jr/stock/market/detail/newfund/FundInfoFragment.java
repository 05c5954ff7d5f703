/*
 * Renders a fund's basic-info panel: a recommendation text, two headline figures whose labels and
 * values depend on fundType, a risk label, a category name and a flow of topic tags. The first
 * FundBean comes from the arguments in onCreate. It is drawn when initViews, called from
 * onViewCreated, hands it to bindFund. Later beans arrive through onEvent with type 0 and are
 * drawn again only while the fragment is added. bindFund writes directly into the views that
 * initViews looks up, so those lookups must already have run.
 */
package com.jd.jr.stock.market.detail.newfund;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.view.FoldTextView;
import com.jd.jr.stock.core.view.flowlayout.FlowLayout;
import com.jd.jr.stock.core.view.flowlayout.TagAdapter;
import com.jd.jr.stock.core.view.flowlayout.TagFlowLayout;
import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.listener.FundEventListener;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundBean;
import com.jd.jr.stock.market.detail.newfund.pages.FundDetailPages;

import java.io.Serializable;

/**
 * fund info
 */
public class FundInfoFragment extends BaseFragment implements FundEventListener {

    /**
     * Holds the latest fund. It is set from the arguments or replaced by onEvent. bindFund
     * dereferences it immediately, so a FundBean argument must be present before initViews runs.
     */
    FundBean fundBean;
    private FoldTextView description;
    private TextView typeText;
    private TextView tag1Label;
    private TextView tag1Value;
    private TextView tagView;
    private TextView tag2Label;
    private TextView tag2Value;
    private TextView riskLabel;
    private TagFlowLayout conceptTagLayout;
    /**
     * Created in onViewCreated from the activity; the tag adapter uses it to build each tag view.
     */
    private LayoutInflater inflater;
    private LinearLayout infoLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing key or a value of another type leaves fundBean null.
        if (bundle != null && bundle.containsKey(FundDetailPages.fundDetailInfoKey)) {
            Serializable obj = bundle.getSerializable(FundDetailPages.fundDetailInfoKey);
            if (obj != null && obj instanceof FundBean) {
                fundBean = (FundBean) obj;
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fund_base_info_floor, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before initViews, because bindFund can install a tag adapter whose
        // getView relies on this inflater.
        inflater = LayoutInflater.from(activity);
        initViews(view);
    }

    @Override
    public void onEvent(int type, Object obj) {
        // Only event type 0 is handled; every other type is ignored.
        switch (type) {
            case 0:
                if (obj instanceof FundBean) {
                    fundBean = (FundBean) obj;
                    // The bean is stored even when the fragment is not added, so a later initViews
                    // still draws the newest fund.
                    if (isAdded()) {
                        bindFund(fundBean);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void bindFund(FundBean fund) {
        // The description is hidden only when both the title and the content are empty.
        if (StringUtils.isEmpty(fund.recommendTitle) && StringUtils.isEmpty(fund.recommendContent)) {
            description.setVisibility(View.GONE);
        } else {
            // Text is filled only while the view is still empty, so once shown, later beans with a
            // different recommendation do not replace it. Title and content are joined with no
            // separator: title "A" and content "B" give "AB".
            if (StringUtils.isEmpty(description.getText().toString())) {
                StringBuilder stringBuilder = new StringBuilder();
                if (!StringUtils.isEmpty(fund.recommendTitle)) {
                    stringBuilder.append(fund.recommendTitle);
                }
                if (!StringUtils.isEmpty(fund.recommendContent)) {
                    stringBuilder.append(fund.recommendContent);
                }
                description.setText(stringBuilder.toString());
                description.setVisibility(View.VISIBLE);
            }
        }
        // fundType "9" shows sevenDayIncome and millionIncome, and "8" shows
        // netValueDayIncrPercent and unitNetValue. Any other type leaves both labels and values as
        // they were.
        if ("9".equals(fund.fundType)) {
            tag1Label.setText(activity.getString(R.string.text_fund_seven_profit_tag));
            if (!StringUtils.isBlank(fund.netValueDate)) {
                // The second label becomes "label(netValueDate)", or "label(- -)" when the date is
                // blank.
                tag2Label.setText(String.format("%s(%s)", activity.getString(R.string.text_fund_wan_profit_tag), fund.netValueDate));
            } else {
                tag2Label.setText(String.format("%s(%s)", activity.getString(R.string.text_fund_wan_profit_tag), "- -"));
            }
            // With no price map, both values keep whatever text and colour they had before.
            if (fund.fundPriceMap != null) {
                if (!StringUtils.isBlank(fund.fundPriceMap.sevenDayIncome)) {
                    // The raw string is parsed and then formatted by NumberUtils.formatDecimal to
                    // 4 decimals, with "0.0000" passed as its default. The colour comes from the
                    // raw string, and tagView reuses it so the marker matches the value.
                    double value = NumberUtils.parseDouble(fund.fundPriceMap.sevenDayIncome);
                    tag1Value.setText(String.format("%s", NumberUtils.formatDecimal(value, 4, false, "0.0000")));

                    int color = ColorUtils2.getValueColor(activity, fund.fundPriceMap.sevenDayIncome);

                    tag1Value.setTextColor(color);
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setTextColor(color);
                } else {
                    // A blank income shows the "- -" placeholder in grey and hides the marker.
                    tag1Value.setText("- -");
                    tag1Value.setTextColor(ContextCompat.getColor(activity, R.color.stock_text_gray));
                    tagView.setVisibility(View.GONE);
                }
                if (!StringUtils.isBlank(fund.fundPriceMap.millionIncome)) {
                    // This value is shown unformatted, in black.
                    tag2Value.setText(fund.fundPriceMap.millionIncome);
                    tag2Value.setTextColor(ContextCompat.getColor(activity, R.color.stock_text_black));
                } else {
                    tag2Value.setText("- -");
                    tag2Value.setTextColor(ContextCompat.getColor(activity, R.color.stock_text_gray));
                }
            }
        } else if ("8".equals(fund.fundType)) {
            tag1Label.setText(activity.getString(R.string.text_fund_day_change_ratio_tag));
            if (!StringUtils.isBlank(fund.netValueDate)) {
                tag2Label.setText(String.format("%s(%s)", activity.getString(R.string.text_fund_last_value_tag), fund.netValueDate));
            } else {
                tag2Label.setText(String.format("%s(%s)", activity.getString(R.string.text_fund_last_value_tag), "- -"));
            }
            if (fund.fundPriceMap != null) {
                if (!StringUtils.isBlank(fund.fundPriceMap.netValueDayIncrPercent)) {
                    double value = NumberUtils.parseDouble(fund.fundPriceMap.netValueDayIncrPercent);
                    // Same pattern as the "9" branch, but with 2 decimals, the flag set to true
                    // and "0.00" as the default.
                    tag1Value.setText(String.format("%s", NumberUtils.formatDecimal(value, 2, true, "0.00")));
                    int color = ColorUtils2.getValueColor(activity, fund.fundPriceMap.netValueDayIncrPercent);
                    tag1Value.setTextColor(color);
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setTextColor(color);
                } else {
                    tag1Value.setText("- -");
                    tag1Value.setTextColor(ContextCompat.getColor(activity, R.color.stock_text_gray));
                    tagView.setVisibility(View.GONE);
                }
                if (!StringUtils.isBlank(fund.fundPriceMap.unitNetValue)) {
                    tag2Value.setText(fund.fundPriceMap.unitNetValue);
                    tag2Value.setTextColor(ContextCompat.getColor(activity, R.color.stock_text_black));
                } else {
                    tag2Value.setText("- -");
                    tag2Value.setTextColor(ContextCompat.getColor(activity, R.color.stock_text_gray));
                }
            }
        }
        // The label reads "<riskLevel>风险". When riskLevel is empty, the label is left untouched.
        if (!StringUtils.isEmpty(fund.riskLevel)) {
            riskLabel.setText(String.format("%s风险", fund.riskLevel));
            // Color.parseColor throws for a null or unrecognised colour string, and the catch
            // falls back to the black text colour.
            try {
                riskLabel.setTextColor(Color.parseColor(fund.riskLevelColor));
            } catch (Exception e) {
                riskLabel.setTextColor(ContextCompat.getColor(activity, R.color.stock_text_black));
            }
        }
        // The category text is only overwritten when a name is present.
        if (!StringUtils.isEmpty(fund.catName)) {
            typeText.setText(fund.catName);
        }

        // A new adapter is installed on every bind, so the tags always reflect the latest
        // topicLabelList. An empty or null list hides the whole tag layout.
        if (fund.topicLabelList != null && fund.topicLabelList.size() > 0) {
            conceptTagLayout.setVisibility(View.VISIBLE);
            conceptTagLayout.setAdapter(new TagAdapter<String>(fund.topicLabelList) {
                @Override
                public View getView(FlowLayout parent, int position, String topicLabel) {
                    // Inflated with attachToRoot false because the flow layout adds each returned
                    // tag view itself.
                    TextView tvTag = (TextView) inflater.inflate(R.layout.view_flowlayout_default_tag,
                            conceptTagLayout, false);
                    tvTag.setText(topicLabel);
                    return tvTag;
                }
            });
        } else {
            conceptTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view first and then draws the current fundBean at once, which is why fundBean
     * has to be set by this point.
     */
    protected void initViews(View view) {
        infoLayout = (LinearLayout) view.findViewById(R.id.ll_fund_base_info);
        description = (FoldTextView) view.findViewById(R.id.tv_fund_des);
        tag1Label = (TextView) view.findViewById(R.id.tv_tag_1);
        tag1Value = (TextView) view.findViewById(R.id.tv_tag_1_text);
        tagView = (TextView) view.findViewById(R.id.tv_tag);
        tag2Label = (TextView) view.findViewById(R.id.tv_tag_2);
        tag2Value = (TextView) view.findViewById(R.id.tv_tag_2_text);
        riskLabel = (TextView) view.findViewById(R.id.tv_fund_risk);
        typeText = (TextView) view.findViewById(R.id.tv_fund_type_text);
        conceptTagLayout = (TagFlowLayout) view.findViewById(R.id.tfl_fund_concept_tag);
        bindFund(fundBean);
    }
}
