/*
 * Turns editor text and its stored ranges into a post result. The shared range list is sorted, and
 * each FormatRange that has a converter becomes one Target, so the targets follow range order.
 * Empty or null content gives null rather than an empty result.
 */
package com.selroza.stock.topic.widget.edit.range;

import android.text.TextUtils;

import com.selroza.stock.topic.bean.DynamicPostResult;
import com.selroza.stock.topic.widget.bean.FormatRange;
import com.selroza.stock.topic.widget.bean.Range;
import com.selroza.stock.topic.widget.bean.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostFormatter extends RangeStore {

    public DynamicPostResult toPostResult(String content) {
        DynamicPostResult result = null;
        if (!TextUtils.isEmpty(content)) {
            result = new DynamicPostResult();
            // getRanges hands back the store's own list, so the cast holds and the sort reorders
            // the store in place.
            ArrayList<Range> ranges = (ArrayList<Range>) getRanges();
            Collections.sort(ranges);
            List<Target> list = new ArrayList<>();
            for (Range r : ranges) {
                if (r instanceof FormatRange) {
                    FormatRange.FormatData convertor = ((FormatRange) r).getConvert();
                    // Ranges without a converter add nothing, so the target list can be shorter
                    // than the range list.
                    if (convertor != null) {
                        Target target = convertor.formatCharSequenceToTarget(r);
                        list.add(target);
                    }
                }
            }
            result.list = list;
            result.text = content;
        }
        return result;
    }

}
