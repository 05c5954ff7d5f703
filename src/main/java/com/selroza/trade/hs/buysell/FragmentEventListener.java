package com.selroza.trade.hs.buysell;

/**
 * A trade tab fragment that its page tells about events (a code and its data, such as a stock
 * picked in another tab).
 */
public interface FragmentEventListener {

    void onFragmentEvent(int eventCode, Object eventData);
}
