/*
 * A topic search hit for the post editor, shown as "#tag#". Its getters expose id, tag and
 * summary. formatData returns an inner converter that reads topicTag and id when it runs and
 * builds a type 1 record string and a Target for the range the text covers.
 */
package com.selroza.stock.topic.bean;

import com.selroza.stock.topic.widget.bean.FormatRange;
import com.selroza.stock.topic.widget.bean.Range;
import com.selroza.stock.topic.widget.bean.Target;
import com.selroza.stock.topic.widget.edit.model.Searchable;

import java.io.Serializable;

/**
 * A topic found by the post screen's topic search (or preset from a topic page): id, tag and
 * summary. It is inserted into a post as "#tag#".
 */
public class TopicSearchResult implements Searchable, Serializable {
    public String id;
    public String topicTag;
    public String summary;

    public String getId() {
        return id;
    }

    public CharSequence getTopicTag() {
        // The getter maps a null tag to "" so callers always get a non-null value. charSequence
        // and the converter read the raw field instead.
        return topicTag == null ? "" : topicTag;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public CharSequence charSequence() {
        return "#" + topicTag + "#";
    }

    @Override
    public FormatRange.FormatData formatData() {
        return new TopicSearchResultConvert();
    }

    @Override
    public int color() {
        return 0xff4577d6;
    }

    private class TopicSearchResultConvert implements FormatRange.FormatData, Serializable {

        @Override
        public CharSequence formatCharSequence(Range range) {
            // Here text is charSequence() with its # marks, and no dataType is written. Example:
            // tag "A", id "7" and range 3..6 give "{from:3,to:6,type:1,text:#A#,name:A,data:7}".
            return "{from:" + range.getFrom() + ",to:" + range.getTo() + ",type:1,text:" + charSequence()
                    + ",name:" + topicTag + ",data:" + id + "}";
        }

        @Override
        public Target formatCharSequenceToTarget(Range range) {
            Target target = new Target();
            target.setFrom(range.getFrom());
            target.setTo(range.getTo());
            // Target.text carries the # marks, the same as the record string above.
            target.text = charSequence().toString();
            target.type = "1";
            target.name = topicTag;
            target.data = id;
            return target;
        }
    }
}
