/*
 * Drives the room's term adapter without a RecyclerView. It fills the adapter from server JSON and
 * records every term the select listener reports. Then it binds one holder by hand and taps it, to
 * check that the reported choice and the beans' isSelected flags move together.
 */
package com.selroza.stock.vip.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.selroza.stock.vip.bean.RoomServiceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A VIP room's terms: one is always chosen (the server's pick, else the first), and a tap moves the choice. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class RoomServiceAdapterTest {

    @Test
    public void theChosenTermFollowsTheServerThenTheTap() {
        // Gson accepts these unquoted names and single quotes because fromJson on a string parses
        // leniently; M1 has no isSelected, so it stays false.
        RoomServiceBean.DataBean data = new Gson().fromJson("{skus:[{skuCode:'M1',name:'1个月',price:'99'},"
                + "{skuCode:'M3',name:'3个月',price:'269',isSelected:true}]}", RoomServiceBean.DataBean.class);
        final List<String> chosen = new ArrayList<>();
        RoomServiceAdapter adapter = new RoomServiceAdapter(RuntimeEnvironment.getApplication());
        adapter.setOnSkuSelectListener(sku -> chosen.add(sku.skuCode));

        // Refreshing reports the preselected term at once, before any view exists, so the first
        // entry in chosen is M3.
        adapter.refresh(data.skus);
        assertEquals("M3", chosen.get(0));

        // A plain FrameLayout is enough as the parent: the holder for position 0 is created and
        // bound directly, which sets its click listener without any layout pass.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(first, 0);
        first.itemView.performClick();
        assertEquals("M1", chosen.get(1));
        // The tap flips the flags in the caller's own list: M1 becomes selected and M3 loses it,
        // leaving one chosen term.
        assertTrue(data.skus.get(0).isSelected);
        assertFalse(data.skus.get(1).isSelected);
    }
}
