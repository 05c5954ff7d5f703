package com.selroza.stock.vip.widget.indexbar.helper;

import com.selroza.stock.vip.bean.ContactBean;

import java.util.List;

/**
 * Prepares a contact list for an index bar: the text to index, the index letter, and the order.
 */
public interface IndexBarDataHelper {

    IndexBarDataHelper convert(List<ContactBean> contacts);

    IndexBarDataHelper fillIndexTag(List<ContactBean> contacts);

    IndexBarDataHelper sortData(List<ContactBean> contacts);
}
