package com.selroza.stock.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.stock.db.manager.StockAttLocalManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The watchlist of a user who is not signed in is kept on the device (STOCK_ATT_LOCAL): added stocks are
 * listed newest first, split by area (US or the rest), counted, and removed by code.
 */
// JApplication is not in the build yet: the plain Application stands in for it here.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class LocalWatchlistTest {

    private static StockAttLocal stock(String code, String type) {
        StockAttLocal s = new StockAttLocal();
        s.setCode(code);
        s.setType(type);
        s.setIsAdd(true);
        return s;
    }

    @Test
    public void stocksAddedWithoutSignInAreKeptByAreaAndRemovedByCode() {
        // as the app's first screen does (BaseActivity) before anything opens the database
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        StockAttLocalManager local = StockAttLocalManager.getInstance(RuntimeEnvironment.getApplication());
        // the store is a singleton that other tests may have filled
        for (StockAttLocal left : local.queryAll()) local.delete(left.getCode());
        local.insert(stock("SH-600000", "CN"));
        local.insert(stock("US-AAPL", "US"));
        local.insert(stock("HK-00700", "HK"));

        assertEquals(3, local.getAll().size());
        assertEquals("HK-00700", local.getAll().get(0).getCode());
        assertEquals(1, local.queryByArea("US").size());
        assertEquals("US-AAPL", local.queryByArea("US").get(0).getCode());
        assertEquals(2, local.getCount("CN"));

        local.delete("SH-600000");
        assertEquals(2, local.queryAll().size());
        assertEquals(1, local.getCount("CN"));
    }
}
