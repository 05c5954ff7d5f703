/*
 * Collects the fields of a skip parameter in an insertion-ordered map and serialises them with
 * fastjson. Many setters are aliases that write the same short key ("t", "p", "s", "c", "m", "n",
 * "ex"), so the last call for a key wins. The no-argument chain methods change nothing, and every
 * terminal method returns the same toString text. getInstance and create each give a fresh, empty
 * builder; newBuilder and the other chain methods do not clear what is already set.
 */
package com.jd.jr.stock.frame.jdrouter.utils;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the skip parameter of a jump (the JSON the opened screen reads from "key_skip_param"):
 * "t" the target type or path, "p" its parameter, "s" the source, "c" the channel, "m" the module,
 * "n" the page name, "ex" extra data, and other named values under their own names.
 * {@code RouterBuilder.getInstance().newBuilder().setType("nr").setId(id).toJsonString()}.
 */
public class RouterBuilder {

    /**
     * A LinkedHashMap keeps keys in the order they were first put; putting an existing key again
     * replaces the value but keeps its place. For example, setType("nr").setId("7").setType("x")
     * serialises as {"t":"x","p":"7"}.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public static RouterBuilder getInstance() {
        return new RouterBuilder();
    }

    public static RouterBuilder create() {
        return new RouterBuilder();
    }

    /** Sets a value; null values are left out. */
    public RouterBuilder put(String key, Object value) {
        // Because null is skipped, an earlier value survives: setId("7").setId(null) still gives
        // "p":"7", so a key cannot be cleared this way.
        if (value != null) values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        // The JSON is built anew on each call, so values put after an earlier toString still show
        // up.
        return JSON.toJSONString(values);
    }

    /**
     * This and each other no-argument method that returns RouterBuilder, down to params(), returns
     * this builder unchanged.
     */
    public RouterBuilder asWebPage() {
        return this;
    }

    public RouterBuilder base() {
        return this;
    }

    public RouterBuilder begin() {
        return this;
    }

    public RouterBuilder beginParams() {
        return this;
    }

    public RouterBuilder builder() {
        return this;
    }

    public RouterBuilder createParam() {
        return this;
    }

    public RouterBuilder createParams() {
        return this;
    }

    public RouterBuilder createSkip() {
        return this;
    }

    public RouterBuilder init() {
        return this;
    }

    public RouterBuilder newBuilder() {
        return this;
    }

    public RouterBuilder newLink() {
        return this;
    }

    public RouterBuilder newParam() {
        return this;
    }

    public RouterBuilder newParamBuilder() {
        return this;
    }

    public RouterBuilder newParams() {
        return this;
    }

    public RouterBuilder newRequest() {
        return this;
    }

    public RouterBuilder newRoute() {
        return this;
    }

    public RouterBuilder newSkipParam() {
        return this;
    }

    public RouterBuilder newUrl() {
        return this;
    }

    public RouterBuilder setup() {
        return this;
    }

    public RouterBuilder withContext() {
        return this;
    }

    public RouterBuilder withDefaults() {
        return this;
    }

    /**
     * The no-argument host() changes nothing, unlike host(value), which sets "t".
     */
    public RouterBuilder host() {
        return this;
    }

    public RouterBuilder params() {
        return this;
    }

    /**
     * build, getJsonString, getUrl, go, toJson, toJsonString, toParamString, toParams, toSkipParam
     * and toUrl all return the same JSON text as toString.
     */
    public String build() {
        return toString();
    }

    public String getJsonString() {
        return toString();
    }

    public String getUrl() {
        return toString();
    }

    public String go() {
        return toString();
    }

    public String toJson() {
        return toString();
    }

    public String toJsonString() {
        return toString();
    }

    public String toParamString() {
        return toString();
    }

    public String toParams() {
        return toString();
    }

    public String toSkipParam() {
        return toString();
    }

    public String toUrl() {
        return toString();
    }

    public RouterBuilder type(Object value) {
        // type, setType, host(value), path, setPath, route, setRoute, page and setPage all write
        // "t", so whichever is called last decides the target.
        return put("t", value);
    }

    public RouterBuilder setType(Object value) {
        return put("t", value);
    }

    public RouterBuilder host(Object value) {
        return put("t", value);
    }

    public RouterBuilder path(Object value) {
        return put("t", value);
    }

    public RouterBuilder setPath(Object value) {
        return put("t", value);
    }

    public RouterBuilder route(Object value) {
        return put("t", value);
    }

    public RouterBuilder setRoute(Object value) {
        return put("t", value);
    }

    public RouterBuilder param(Object value) {
        // param, params(value), setParam, setParams, setPageParam, setData, setUrl, url, setValue,
        // value, setId, id, setCode, code, target, setTarget, setKey, setProductId, append and
        // setFirst all write "p", so only the last of them is kept.
        return put("p", value);
    }

    public RouterBuilder params(Object value) {
        return put("p", value);
    }

    public RouterBuilder setParam(Object value) {
        return put("p", value);
    }

    public RouterBuilder setParams(Object value) {
        return put("p", value);
    }

    public RouterBuilder setPageParam(Object value) {
        return put("p", value);
    }

    public RouterBuilder setData(Object value) {
        return put("p", value);
    }

    /** A JSON value the opened page reads as its extra (its one caller hands a VIP room's roomID and planID to vip_nobuy). */
    public RouterBuilder setJson(Object value) {
        // Other setters share "ex" (setExtra, setStockType, setAssetType, withParams and the
        // rest), so a later call to any of them replaces this JSON value.
        return put("ex", value);
    }

    public RouterBuilder setUrl(Object value) {
        return put("p", value);
    }

    public RouterBuilder url(Object value) {
        return put("p", value);
    }

    public RouterBuilder setValue(Object value) {
        return put("p", value);
    }

    public RouterBuilder value(Object value) {
        return put("p", value);
    }

    public RouterBuilder setSource(Object value) {
        // setSource and group both write "s".
        return put("s", value);
    }

    public RouterBuilder group(Object value) {
        return put("s", value);
    }

    public RouterBuilder setChannel(Object value) {
        // setChannel, setAccount and setSecond all write "c".
        return put("c", value);
    }

    public RouterBuilder setModule(Object value) {
        // setModule and module both write "m".
        return put("m", value);
    }

    public RouterBuilder module(Object value) {
        return put("m", value);
    }

    public RouterBuilder setName(Object value) {
        // setName, setTitle, title, encodeTitle, keyword and setThird all write "n"; encodeTitle
        // stores the value as given, just like setName.
        return put("n", value);
    }

    public RouterBuilder setTitle(Object value) {
        return put("n", value);
    }

    public RouterBuilder title(Object value) {
        return put("n", value);
    }

    public RouterBuilder encodeTitle(Object value) {
        return put("n", value);
    }

    public RouterBuilder setExtra(Object value) {
        return put("ex", value);
    }

    public RouterBuilder extra(Object value) {
        return put("ex", value);
    }

    public RouterBuilder setExtras(Object value) {
        return put("ex", value);
    }

    public RouterBuilder setExtraParam(Object value) {
        return put("ex", value);
    }

    public RouterBuilder setExtInfo(Object value) {
        return put("ex", value);
    }

    public RouterBuilder setExtJson(Object value) {
        return put("ex", value);
    }

    public RouterBuilder withParams(Object value) {
        return put("ex", value);
    }

    public RouterBuilder setId(Object value) {
        return put("p", value);
    }

    public RouterBuilder id(Object value) {
        return put("p", value);
    }

    public RouterBuilder setCode(Object value) {
        return put("p", value);
    }

    public RouterBuilder code(Object value) {
        return put("p", value);
    }

    public RouterBuilder setStockType(Object value) {
        return put("ex", value);
    }

    public RouterBuilder stockType(Object value) {
        // stockType and setStockType write "ex", not a key of their own, so they share it with the
        // extra setters.
        return put("ex", value);
    }

    public RouterBuilder setCategory(Object value) {
        // From here on, several setters use their own names as keys ("category", "position",
        // "base", "content", "dataType", "flag", "packageId", "pkgId", "planId", "portfolioId",
        // "sourcePage", "stockCode", "subId", "subType", "tag"), so they do not collide with the
        // short keys.
        return put("category", value);
    }

    /** The key a page opens for (a user's id, an address), as its page parameter "p", which the opened pages read. */
    public RouterBuilder setKey(Object value) {
        return put("p", value);
    }

    public RouterBuilder keyword(Object value) {
        return put("n", value);
    }

    public RouterBuilder position(Object value) {
        return put("position", value);
    }

    public RouterBuilder page(Object value) {
        return put("t", value);
    }

    public RouterBuilder setPage(Object value) {
        return put("t", value);
    }

    public RouterBuilder target(Object value) {
        return put("p", value);
    }

    public RouterBuilder setTarget(Object value) {
        return put("p", value);
    }

    /** The side of a simulated trade jump ("b" buy, "s" sell), which the opened page reads as its channel. */
    public RouterBuilder setAccount(Object value) {
        return put("c", value);
    }

    public RouterBuilder setAssetType(Object value) {
        return put("ex", value);
    }

    public RouterBuilder setBase(Object value) {
        return put("base", value);
    }

    public RouterBuilder setContent(Object value) {
        return put("content", value);
    }

    public RouterBuilder setDataType(Object value) {
        return put("dataType", value);
    }

    /** The chained skip values of the route handlers: the parameter, the channel, the page name. */
    public RouterBuilder setFirst(Object value) {
        return put("p", value);
    }

    public RouterBuilder setSecond(Object value) {
        return put("c", value);
    }

    public RouterBuilder setThird(Object value) {
        return put("n", value);
    }

    public RouterBuilder setFlag(Object value) {
        return put("flag", value);
    }

    public RouterBuilder setPackageId(Object value) {
        return put("packageId", value);
    }

    public RouterBuilder setPkgId(Object value) {
        return put("pkgId", value);
    }

    public RouterBuilder setPlanId(Object value) {
        return put("planId", value);
    }

    public RouterBuilder setPortfolioId(Object value) {
        return put("portfolioId", value);
    }

    /** The product (a held fund) a page opens for, as its page parameter "p" (the callers hand on a jump's "p"). */
    public RouterBuilder setProductId(Object value) {
        return put("p", value);
    }

    public RouterBuilder setSourcePage(Object value) {
        return put("sourcePage", value);
    }

    public RouterBuilder setStockCode(Object value) {
        // The key is "stockCode", while setCode writes "p"; the opened page finds the two values
        // under different keys.
        return put("stockCode", value);
    }

    public RouterBuilder setSubId(Object value) {
        return put("subId", value);
    }

    public RouterBuilder setSubType(Object value) {
        return put("subType", value);
    }

    public RouterBuilder setTag(Object value) {
        return put("tag", value);
    }

    public RouterBuilder appendParam(Object value) {
        // Stored under the key "appendParam", whereas append(value) writes "p".
        return put("appendParam", value);
    }

    /** The page parameter appended to a path (a user, a portfolio, a portfolio type), as "p". */
    public RouterBuilder append(Object value) {
        return put("p", value);
    }

    public RouterBuilder putParam(Object value) {
        // The value goes under the literal key "putParam"; to store under a caller-chosen key, use
        // put(key, value).
        return put("putParam", value);
    }

    public RouterBuilder encodeUrl(Object value) {
        // The value is stored unchanged under the key "encodeUrl".
        return put("encodeUrl", value);
    }
}
