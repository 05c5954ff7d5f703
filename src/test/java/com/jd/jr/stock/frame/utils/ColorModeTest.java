/*
 * Checks the colour and number helpers in ColorUtils2 and NumberUtils. The display_setting_value
 * preference, applied to an activity through ActivityLifecycleHelper.apply, decides which of two
 * colours marks a rise and which marks a fall, and both helpers must agree under each setting. The
 * other tests cover rates given as text, decimal, percent and amount formatting with defaults for
 * non-numbers, market and digit lookups, and the US trading session judged from a synced server
 * time.
 */
package com.jd.jr.stock.frame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.jd.jr.stock.frame.prefs.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rise and fall colours follow the display setting; prices format with sign, unit and default. */
@Config(application = android.app.Application.class)
@RunWith(RobolectricTestRunner.class)
public class ColorModeTest {

    @Test
    public void riseIsRedUntilTheDisplaySettingSwapsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each change to the setting is followed by apply before any colour is taken.
        PrefsStore.getInstance(activity).putInt2("display_setting_value", 0);
        ActivityLifecycleHelper.apply(activity);
        int rise = ColorUtils2.getChangeColor(activity, 1.5);
        int fall = ColorUtils2.getChangeColor(activity, -1.5);
        assertNotEquals(rise, fall);
        // Even a change of 0.01 gets the rise colour, and NumberUtils returns the same colour as
        // ColorUtils2.
        assertEquals(rise, NumberUtils.getChangeColor(activity, 0.01));

        PrefsStore.getInstance(activity).putInt2("display_setting_value", 1);
        ActivityLifecycleHelper.apply(activity);
        // Setting 1 swaps the two colours. A zero change keeps its own colour, and both helpers
        // return the same value for it.
        assertEquals(fall, ColorUtils2.getChangeColor(activity, 1.5));
        assertEquals(rise, ColorUtils2.getChangeColor(activity, -1.5));
        assertEquals(ColorUtils2.getChangeColor(activity, 0), NumberUtils.getChangeColor(activity, 0.0));
        // The setting is put back to 0 so later tests start in the default mode.
        PrefsStore.getInstance(activity).putInt2("display_setting_value", 0);
        ActivityLifecycleHelper.apply(activity);
    }

    @Test
    public void aRateGivenAsTextColoursLikeItsNumberElseTheFallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int fallback = 0xFF333333;
        // The text rate is parsed with its sign and percent sign and coloured like the matching
        // number. Empty text gets the fallback passed in.
        assertEquals(ColorUtils2.getChangeColor(activity, 1.25), ColorUtils2.getChangeColor(activity, "+1.25%", fallback));
        assertEquals(ColorUtils2.getChangeColor(activity, -0.5), ColorUtils2.getChangeColor(activity, "-0.50%", fallback));
        assertEquals(fallback, ColorUtils2.getChangeColor(activity, "", fallback));
        // 1.234 rounded to two places is 1.23, and the plus sign is added because the sign flag is
        // true. Text that is not a number returns the default.
        assertEquals("+1.23", NumberUtils.formatDecimal("1.234", 2, true, "0.00"));
        assertEquals("0.00", NumberUtils.formatDecimal("--", 2, true, "0.00"));
    }

    @Test
    public void numbersFormatWithSignUnitAndDefault() {
        // 1.2345 rounds to 1.23 and gets a plus sign and a percent sign. -0.5 keeps its minus sign
        // and is padded to -0.50. Text that is not a number gives "--".
        assertEquals("+1.23%", NumberUtils.formatPercent("1.2345", 2, true, "--"));
        assertEquals("-0.50", NumberUtils.formatNumber("-0.5", 2, true, "--"));
        assertEquals("--", NumberUtils.formatNumber("停牌", 2, true, "--"));
        // 123456789 divided by 10^8 is 1.23456789, shown with two decimals and the hundred-million
        // unit.
        assertEquals("1.23亿", NumberUtils.formatAmount("123456789"));
        assertEquals("SH", ColorUtils2.getMarket("600000"));
        // An HK quote with a zero price gets three decimal digits.
        assertEquals(3, ColorUtils2.getDecimalDigits("HK", "0"));
    }

    @Test
    public void aShanghaiFundAndAUsTickerKeepTheirMarketsAndTheUsSessionRunsPastMidnight() throws Exception {
        assertEquals("SH-510300", ColorUtils2.getSubscribeCode("", "510300")); // a Shanghai ETF
        assertEquals("US", ColorUtils2.getMarket("SHOP"));
        assertEquals("SHOP", ColorUtils2.bareCode("SHOP"));
        java.text.SimpleDateFormat beijing = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm Z", java.util.Locale.US);
        try {
            // 02:00 at UTC+8 is 18:00 UTC the day before, which is 13:00 in New York under UTC-5
            // and inside the session. The second time is 13:00 on a Sunday there, so the market
            // reads closed.
            ColorUtils2.syncServerTime(null, beijing.parse("2026-12-19 02:00 +0800").getTime()); // Friday night in New York
            assertEquals(true, ColorUtils2.isUsStockOpen(null));
            ColorUtils2.syncServerTime(null, beijing.parse("2026-12-21 02:00 +0800").getTime()); // Sunday in New York
            assertEquals(false, ColorUtils2.isUsStockOpen(null));
        } finally {
            // The server time is reset to the device clock in finally so later tests see the
            // current time.
            ColorUtils2.syncServerTime(null, System.currentTimeMillis());
        }
    }
}
