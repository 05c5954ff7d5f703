/*
 * Walks the ChiNext re-signing flow with a broker account signed in. It starts the agreement page,
 * taps its submit button, then builds the result page from the intent the agreement fired and
 * checks the status text. Sign-out sits in finally, so it runs even when a build or an assertion
 * throws.
 */
package com.selroza.trade.hs.gem;

import static com.selroza.trade.TradeTests.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selroza.frame.app.AppApplication;
import com.selroza.trade.R;
import com.selroza.trade.hs.gem.ui.GEMAgreementActivity;
import com.selroza.trade.hs.gem.ui.GEMChangeSignResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ChiNext (GEM) re-signing, as the hs "more" page opens it for an account that has not signed. */
@Config(application = AppApplication.class)
@RunWith(RobolectricTestRunner.class)
public class GEMSignTest {

    @Test
    public void theAgreementAcceptedWaitsForTheBroker() throws Exception {
        Activity activity = brokerSignedIn();
        try {
            // The page is opened through its own start method; started(activity) returns the
            // intent that start fired, and the page is built from it.
            GEMAgreementActivity.start(activity, "B001", "310000123456", 0);
            Activity agreement = Robolectric.buildActivity(GEMAgreementActivity.class, started(activity)).setup().get();
            agreement.findViewById(R.id.tv_gem_agreement_submit).performClick();
            Activity result = Robolectric.buildActivity(GEMChangeSignResultActivity.class, started(agreement)).setup().get();
            // The expected text is read from the string resource, so it tracks the resource rather
            // than a fixed literal.
            assertEquals(result.getString(R.string.gem_sign_waiting), text(result.getWindow().getDecorView(), R.id.tv_gem_sign_status));
        } finally {
            brokerSignedOut(activity);
        }
    }
}
