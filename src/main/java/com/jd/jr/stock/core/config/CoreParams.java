package com.jd.jr.stock.core.config;

/**
 * Codes shared by the portfolio screens and their requests.
 */
public class CoreParams {

    /**
     * Kinds of portfolio (the "type" of a portfolio).
     */
    public enum PortfolioType {
        PROFESSION("0"), SIMULATION("1"), CONTEST("2"), STRATEGY("3"), HS("4"), FUND("5");

        private final String value;

        PortfolioType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The "types" parameter of a portfolio list request: which kinds to list.
     */
    public enum PortfolioListType {
        ALL("0,1,2,3,4,5"), NOT_SIMU("0,2,3,4,5");

        private final String value;

        PortfolioListType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The "status" of a portfolio: running, or closed (a contest that is over).
     */
    public enum PortfolioStatus {
        RUN(0), CLOSED(1);

        private final int value;

        PortfolioStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
