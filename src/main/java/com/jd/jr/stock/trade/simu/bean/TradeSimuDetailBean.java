/*
 * One trade detail row that can group under a sticky header. It shows a header only when status is
 * positive and lastUpdateTime is present. Its tag is the trimmed text before the first space of
 * that time.
 */
package com.jd.jr.stock.trade.simu.bean;

import com.jd.jr.stock.core.view.suspension.SuspensionItem;

public class TradeSimuDetailBean implements SuspensionItem
{
    public int status;
    public int id;
    public String code;
    public String name;
    public String stockType;
    public long volume;
    public float price;
    public String buildTime;

    public String knockVolume;
    public float knockPrice;
    public int direction;
    public String lastUpdateTime;

    public int position;

    @Override
    public boolean isShowSuspension()
    {
        // Checking for null here is what lets getSuspensionTag call indexOf without a null test.
        return status > 0 && lastUpdateTime != null;
    }

    @Override
    public String getSuspensionTag()
    {
        if (!isShowSuspension())
        {
            // Rows without a header get an empty tag.
            return "";
        }
        // Date part of the update time; the whole value when it holds no time
        int end = lastUpdateTime.indexOf(" ");
        // For example, "a b" gives "a", and "ab" with no space is returned whole.
        return (end < 0 ? lastUpdateTime : lastUpdateTime.substring(0, end)).trim();
    }
}
