package com.jd.jr.stock.core.bean.portfolio;

import java.io.Serializable;

/**
 * A portfolio in a list: its id, name, owner, kind (CoreParams.PortfolioType) and status
 * (CoreParams.PortfolioStatus).
 */
public class PortfolioBean implements Serializable {
    public String portfolioId;
    public String name;
    public String nickName;
    public String type;
    public int status;
    public String accumulatedRatio;
    public String tagName;
}
