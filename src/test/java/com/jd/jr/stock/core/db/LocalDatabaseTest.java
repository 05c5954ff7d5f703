/*
 * Exercises the local greenDAO store in two ways: through its process-wide services, and through a
 * raw DaoMaster session on a database built by hand. The first test clears the shared tables and
 * then works through search history, the older stock search history, followed stocks and followed
 * experts in turn. For each it saves rows, reads them back and checks order, limits and
 * de-duplication. Because the services outlive a test, each later step depends on the clears
 * before it. The second test creates a version-1 table with plain SQLite and opens it through
 * DevOpenHelper, so its assertions pass only if opening brings the old schema up to date and keeps
 * the old row.
 */
package com.jd.jr.stock.core.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.jd.jr.stock.core.db.dao.DaoMaster;
import com.jd.jr.stock.core.db.dao.DaoSession;
import com.jd.jr.stock.core.db.dao.ExpertAttLocal;
import com.jd.jr.stock.core.db.dao.NewSearchHistory;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.core.db.service.ExpertAttLocalService;
import com.jd.jr.stock.core.db.service.NewSearchHistoryService;
import com.jd.jr.stock.core.db.service.SearchHistoryService;
import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.selroza.core.db.dao.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The local database (greenDAO): search history and stocks and experts followed while signed out
 * are saved, read back in order and cleared.
 */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    /**
     * Builds a search-history row with a null id, so the key is assigned on insert; only the
     * unique key and the display text vary, and the other fields are fixed.
     */
    private static NewSearchHistory search(String unique, String text) {
        return new NewSearchHistory(null, unique, "stock", "", text, "stock");
    }

    /**
     * Builds a followed-stock row with a null id; type is the value that countByType and
     * queryByType filter on.
     */
    private static StockAttLocal stock(String code, boolean add, String type) {
        return new StockAttLocal(null, code, add, type);
    }

    @Test
    public void historyAndFollowsAreSavedReadBackInOrderAndCleared() {
        // NewSearchHistoryService.getInstance takes no context, so the application context is set
        // here first, before any service reaches the database.
        AppContextUtils.setAppContext(RuntimeEnvironment.getApplication());

        // search history: newest first, a repeated search moves to the top, at most count rows
        NewSearchHistoryService history = NewSearchHistoryService.getInstance();
        StockAttLocalService att = StockAttLocalService.getInstance(RuntimeEnvironment.getApplication());
        ExpertAttLocalService experts = ExpertAttLocalService.getInstance(RuntimeEnvironment.getApplication());
        // the services are process-wide: start from empty tables
        history.clear();
        att.clear();
        experts.clear();
        history.saveHistory(search("SZ000001", "PingAn"));
        history.saveHistory(search("SH600000", "PuFa"));
        history.saveHistory(search("HK00700", "Tencent"));
        // This repeats the first search: the expected list has three texts with PingAn first, so
        // the save replaces the earlier row and moves it to the top instead of adding a fourth.
        history.saveHistory(search("SZ000001", "PingAn"));
        List<String> texts = new ArrayList<>();
        for (NewSearchHistory h : history.queryRecent(10)) {
            texts.add(h.getTxt());
        }
        assertEquals(Arrays.asList("PingAn", "Tencent", "PuFa"), texts);
        // A limit of 2 cuts the three stored rows down to two.
        assertEquals(2, history.queryRecent(2).size());
        history.clear();
        assertTrue(history.queryRecent(10).isEmpty());

        // the older stock search history is replaced as a whole
        SearchHistoryService stocks = SearchHistoryService.getInstance(RuntimeEnvironment.getApplication());
        SearchHistory s = new SearchHistory();
        s.setCode("600000");
        s.setName("PuFa");
        s.setIsAtt(true);
        // replaceAll takes the whole list; with one row given, queryAll's first row is that row,
        // and its follow flag reads back as Boolean.TRUE.
        stocks.replaceAll(Arrays.asList(s));
        assertEquals("PuFa", stocks.queryAll().get(0).getName());
        assertEquals(Boolean.TRUE, stocks.queryAll().get(0).getIsAtt());

        // followed stocks: newest first, split by US and the rest, removed by code
        att.save(stock("SZ000001", true, "CN"));
        att.save(stock("AAPL", true, "US"));
        att.save(stock("HK00700", true, "HK"));
        // HK00700 was saved last, so newest-first puts it at index 0.
        assertEquals("HK00700", att.queryAll().get(0).getCode());
        assertEquals(1, att.countByType("US"));
        // Asking for CN yields both SZ000001 and HK00700, newest first, so the HK row falls on the
        // non-US side as well.
        assertEquals(Arrays.asList("HK00700", "SZ000001"), Arrays.asList(att.queryByType("CN").get(0).getCode(), att.queryByType("CN").get(1).getCode()));
        // Removal goes by code alone; the US count drops from 1 to 0.
        att.removeByCode("AAPL");
        assertEquals(0, att.countByType("US"));
        att.clear();
        assertTrue(att.queryAll().isEmpty());

        // followed experts: added once, an unfollow deletes the row
        experts.setAttention(new ExpertAttLocal(null, "e1", true));
        // Following e1 a second time must not add a row: three calls leave two rows.
        experts.setAttention(new ExpertAttLocal(null, "e1", true));
        experts.setAttention(new ExpertAttLocal(null, "e2", true));
        assertEquals(2, experts.queryAll().size());
        // Passing false deletes e1's row, which leaves e2 as the first and only row.
        experts.setAttention(new ExpertAttLocal(null, "e1", false));
        assertEquals("e2", experts.queryAll().get(0).getExpertId());
        experts.clear();
        assertTrue(experts.queryAll().isEmpty());
    }

    @Test
    public void aFirstVersionDatabaseGetsEveryLaterTableOnUpdate() {
        // Builds the first-version schema by hand: a stock table with no TYPE column and neither
        // search table, stamped version 1 so the helper treats it as an older database.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("v1_db"), null);
        old.execSQL("CREATE TABLE STOCK_ATT_LOCAL (_id INTEGER PRIMARY KEY, CODE TEXT NOT NULL, IS_ADD INTEGER NOT NULL)");
        old.execSQL("INSERT INTO STOCK_ATT_LOCAL (CODE, IS_ADD) VALUES ('SZ000001', 1)");
        old.setVersion(1);
        old.close();

        // Opening through DevOpenHelper runs its upgrade from version 1 before the session is
        // made.
        DaoSession session = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "v1_db", null).getWritableDatabase()).newSession();
        // The row inserted before the upgrade now reports CN as its type, so the upgrade keeps
        // existing rows and fills in the new column.
        assertEquals("CN", session.getStockAttLocalDao().loadAll().get(0).getType());
        SearchHistory s = new SearchHistory();
        s.setCode("600000");
        // Inserting into both search tables works only if the upgrade created them; each table
        // then holds exactly the row just put there.
        session.getSearchHistoryDao().insert(s);
        session.getNewSearchHistoryDao().insert(search("SZ000001", "PingAn"));
        assertEquals(1, session.getSearchHistoryDao().loadAll().size());
        assertEquals("PingAn", session.getNewSearchHistoryDao().loadAll().get(0).getTxt());
    }
}
