/*
 * A stock search hit that the post editor can insert. charSequence gives the visible text
 * "$na(vcode)$". formatData hands back an inner converter that turns the range this text covers
 * into a record string and a Target. Being an inner class, the converter reads na, vcode, code and
 * type when it converts, not when formatData is called.
 */
package com.selroza.stock.topic.bean;

import com.selroza.stock.topic.widget.bean.FormatRange;
import com.selroza.stock.topic.widget.bean.Range;
import com.selroza.stock.topic.widget.bean.Target;
import com.selroza.stock.topic.widget.edit.model.Searchable;

import java.io.Serializable;

/**
 * A stock found by the post screen's stock search: name (na), market (m), code and shown code.
 */
public class StockSearchResult implements Searchable, Serializable {
    public String na;
    public String m;
    public String code;
    public String vcode;
    public String type;

    @Override
    public CharSequence charSequence() {
        return "$" + na + "(" + vcode + ")$";
    }

    @Override
    public FormatRange.FormatData formatData() {
        return new StockSearchResultConvert();
    }

    @Override
    public int color() {
        return 0xff4577d6;
    }

    private class StockSearchResultConvert implements FormatRange.FormatData, Serializable {

        @Override
        public CharSequence formatCharSequence(Range range) {
            // The record's text field leaves out the $ marks that charSequence adds. Target.text
            // in the next method keeps them. Example: na "A", vcode "600000", code "c", type "t"
            // and range 2..13 give
            // "{from:2,to:13,dataType:t,type:0,text:A(600000),name:A,data:c}".
            return "{from:" + range.getFrom() + ",to:" + range.getTo() + ",dataType:" + type + ",type:0,"
                    + "text:" + na + "(" + vcode + "),name:" + na + ",data:" + code + "}";
        }

        @Override
        public Target formatCharSequenceToTarget(Range range) {
            Target target = new Target();
            target.setFrom(range.getFrom());
            target.setTo(range.getTo());
            target.text = charSequence().toString();
            target.type = "0";
            target.name = na;
            target.data = code;
            // Only the stock converter fills dataType. The topic converter leaves it null.
            target.dataType = type;
            return target;
        }
    }
}
