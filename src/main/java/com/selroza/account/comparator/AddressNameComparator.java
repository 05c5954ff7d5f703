package com.selroza.account.comparator;

import com.selroza.account.bean.AddressBaseBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/** Orders provinces, cities and districts by their names as Chinese readers expect (pinyin order). */
public class AddressNameComparator implements Comparator<AddressBaseBean> {
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(AddressBaseBean a, AddressBaseBean b) {
        String nameA = a.getDicName() == null ? "" : a.getDicName();
        String nameB = b.getDicName() == null ? "" : b.getDicName();
        return collator.compare(nameA, nameB);
    }
}
