/*
 * Runs the helper's chained steps on one list in the order convert, fillIndexTag, sortData, then
 * reads the sorted order and tags back from the same beans.
 */
package com.selroza.stock.vip.widget.indexbar.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selroza.stock.vip.bean.ContactBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The VIP room's contact list is grouped by letter: owners on top, names without a Latin letter last. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class IndexBarDataHelperImplTest {

    @Test
    public void ownersFirstThenLettersThenTheRest() {
        List<ContactBean> contacts = new Gson().fromJson("[{name:'bob',pin:'b'},{name:'张三',pin:'z'},"
                + "{name:'Alice',pin:'a'},{name:'Owner',pin:'o',owner:true}]", new TypeToken<List<ContactBean>>() {
        }.getType());
        // Index 3 is Owner; it is marked top with its own tag before the helper runs, and the
        // asserts show that tag survives.
        contacts.get(3).setTop(true).setBaseIndexTag("↑");

        new IndexBarDataHelperImpl().convert(contacts).fillIndexTag(contacts).sortData(contacts);

        assertEquals("o", contacts.get(0).getPin());
        assertEquals("↑", contacts.get(0).getBaseIndexTag());
        assertEquals("A", contacts.get(1).getBaseIndexTag());
        assertEquals("B", contacts.get(2).getBaseIndexTag());
        // 张三 carries pin z, yet it ends tagged # and last, after the B made from lower-case bob,
        // so the tag here does not follow the pin.
        assertEquals("#", contacts.get(3).getBaseIndexTag());
        assertEquals("z", contacts.get(3).getPin());
    }
}
