/*
 * Prepares contacts for an index bar. fillIndexTag reads what convert wrote, and sortData reads
 * both, so the steps run as convert, fillIndexTag, sortData; each returns this so they chain.
 * convert stores the trimmed, upper-cased name as the index text, fillIndexTag takes its first
 * letter, and sortData orders the list in place. Contacts flagged top are skipped by the first two
 * steps, so they keep whatever text and tag they already carry.
 */
package com.selroza.stock.vip.widget.indexbar.helper;

import com.selroza.stock.vip.bean.ContactBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Indexes contacts by the first letter of their name (upper case); names that start with no Latin
 * letter go under "#", at the end. Contacts flagged top (the room's owners) keep their tag and stay first.
 */
public class IndexBarDataHelperImpl implements IndexBarDataHelper {

    @Override
    public IndexBarDataHelper convert(List<ContactBean> contacts) {
        for (ContactBean contact : contacts) {
            if (!contact.isTop()) {
                // A null name counts as empty, which later lands under "#".
                String name = contact.getName() == null ? "" : contact.getName().trim();
                // Locale.US keeps the upper-casing independent of the device locale. " bob "
                // becomes "BOB".
                contact.setBaseIndexPinyin(name.toUpperCase(Locale.US));
            }
        }
        return this;
    }

    @Override
    public IndexBarDataHelper fillIndexTag(List<ContactBean> contacts) {
        for (ContactBean contact : contacts) {
            if (contact.isTop()) {
                continue;
            }
            String text = contact.getBaseIndexPinyin();
            // Only A to Z count as letters. "BOB" gives "B", while "1A", a non-Latin first
            // character or an empty text gives "#".
            char first = text == null || text.isEmpty() ? '#' : text.charAt(0);
            contact.setBaseIndexTag(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
        }
        return this;
    }

    @Override
    public IndexBarDataHelper sortData(List<ContactBean> contacts) {
        Collections.sort(contacts, new Comparator<ContactBean>() {
            @Override
            public int compare(ContactBean a, ContactBean b) {
                // Top contacts come before all others. Among themselves they compare equal, and
                // Collections.sort is stable, so they keep their input order.
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                if (a.isTop()) {
                    return 0;
                }
                boolean aOther = "#".equals(a.getBaseIndexTag());
                boolean bOther = "#".equals(b.getBaseIndexTag());
                // Contacts under "#" go after every lettered contact, whatever their text.
                if (aOther != bOther) {
                    return aOther ? 1 : -1;
                }
                // Inside a group, a plain String comparison of the upper-cased text puts "ANN"
                // before "BOB". String.valueOf turns a null into "null" instead of throwing.
                return String.valueOf(a.getBaseIndexPinyin()).compareTo(String.valueOf(b.getBaseIndexPinyin()));
            }
        });
        return this;
    }
}
