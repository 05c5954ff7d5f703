/*
 * Fund search hit that the editor can insert as a Searchable: charSequence gives the displayed
 * token, color its highlight, and formatData a converter that turns the token's Range into either
 * a brace-delimited text record or a Target label. Equality and hashing use only fundName and
 * fundViewCode, so two hits that differ only in fundType or fundUniqueCode count as equal.
 */
package com.selroza.stock.topic.bean;

import com.selroza.stock.topic.widget.bean.FormatRange;
import com.selroza.stock.topic.widget.bean.Range;
import com.selroza.stock.topic.widget.bean.Target;
import com.selroza.stock.topic.widget.edit.model.Searchable;

import java.io.Serializable;

/**
 * 基金搜索结果
 */

public class FundSearchResult implements Searchable, Serializable{
    //基金名称
    public String fundName;
    //基金展示代码
    public String fundViewCode;
    //基金类型
    public String fundType;
    //基金唯一识别码
    public String fundUniqueCode;

    public FundSearchResult() {
    }

    /**
     * fundCode is kept whole as the unique code, and every "JJ-" in it is removed for the view
     * code, e.g. "JJ-000001" gives "000001"; a null fundCode throws.
     */
    public FundSearchResult(String groupName,
                            String fundName,
                            String fundCode) {
        this.fundName = fundName;
        this.fundViewCode = fundCode.replace("JJ-", "");
        this.fundType = groupName;
        this.fundUniqueCode = fundCode;
    }

    public CharSequence getFundName() {
        return fundName;
    }

    public String getFundViewCode() {
        return fundViewCode;
    }

    public String getFundUniqueCode() {
        return fundUniqueCode;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FundSearchResult that = (FundSearchResult) o;

        if (fundName != null ? !fundName.equals(that.fundName) : that.fundName != null)
            return false;
        return fundViewCode != null ? fundViewCode.equals(that.fundViewCode) : that.fundViewCode == null;
    }

    @Override
    public int hashCode() {
        int result = fundName != null ? fundName.hashCode() : 0;
        result = 31 * result + (fundViewCode != null ? fundViewCode.hashCode() : 0);
        return result;
    }

    @Override
    public CharSequence charSequence() {
        // Wraps name and view code in dollar signs, e.g. name "ABC" with code "000001" gives
        // "$ABC(000001)$"; a null field prints as "null".
        return "$" + fundName + "(" + fundViewCode + ")$";
    }

    @Override
    public FormatRange.FormatData formatData() {
        return new FundSearchResultConvert(this);
    }

    @Override
    public int color() {
        return 0xff4577d6;
    }

    private class FundSearchResultConvert implements FormatRange.FormatData {
        private FundSearchResult stockSearchResult;

        public FundSearchResultConvert(FundSearchResult stockSearchResult) {
            this.stockSearchResult = stockSearchResult;
        }

        @Override
        public CharSequence formatCharSequence(Range range) {
            return "{from:" + range.getFrom() + ",to:" + range.getTo()
                    + ",dataType:" + stockSearchResult.fundType + ",type:0,"
                    + "text:" + stockSearchResult.fundName + "(" + stockSearchResult.fundViewCode + "),"
                    + "name:" + stockSearchResult.fundName
                    + ",data:" + stockSearchResult.fundUniqueCode
                    + "}";
        }

        @Override
        public Target formatCharSequenceToTarget(Range range) {
            Target target = new Target();
            target.setFrom(range.getFrom());
            target.setTo(range.getTo());
            target.text = stockSearchResult.charSequence().toString();
            target.type = "0";
            target.name = FundSearchResult.this.fundName;
            target.data = stockSearchResult.fundUniqueCode;
            target.dataType = stockSearchResult.fundType;
            return target;
        }
    }
}
