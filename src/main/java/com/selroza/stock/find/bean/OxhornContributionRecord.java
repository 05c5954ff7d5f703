package com.selroza.stock.find.bean;

/**
 * A user's horns (tips) given to an expert, for the top givers.
 */
public class OxhornContributionRecord {
}
