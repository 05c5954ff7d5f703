package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in server paths of the community part: news (channels, paged list, flash news, topics),
 * suggestions, experts and their plans, following, topics' posts and likes, and portfolios
 * (create, positions, return). Answers are computed from the request and from
 * data/community-*.json; follows, likes, posts, saved channel orders and portfolios are kept in
 * memory. Paid content stays locked: every plan answers not bought (tradeStatus 0, hasRight 0)
 * and its conversions are sent without their stocks' names, codes and prices.
 */
public class CommunityHandlers implements StubServer.Part {

    private final JsonObject news = parse(StubServer.data("community-news.json"));
    private final JsonObject experts = parse(StubServer.data("community-experts.json"));
    private final JsonObject market = parse(StubServer.data("community-portfolio.json"));

    /** user -> channel codes in the saved order */
    private final Map<String, List<String>> channelOrder = new ConcurrentHashMap<>();
    /** user -> followed ids (experts and topics) */
    private final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    /** post id -> users who liked it */
    private final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    private final List<JsonObject> posts = new ArrayList<>();
    private final List<JsonObject> suggestions = new ArrayList<>();
    /** discussions of all areas, oldest first; topic id -> its replies, oldest first (contents as the app sends them) */
    private final List<JsonObject> discussions = new ArrayList<>();
    private final Map<String, List<JsonObject>> discussionReplies = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> portfolios = new LinkedHashMap<>();
    /** user -> the stock selection schemes the user saved, by id in saving order */
    private final Map<String, Map<String, JsonObject>> ownSchemes = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** expert id -> the live room's messages, oldest first */
    private final Map<String, List<JsonObject>> messages = new ConcurrentHashMap<>();
    /** expert id -> the position changes of the expert's package, newest first */
    private final Map<String, List<JsonObject>> changes = new ConcurrentHashMap<>();
    /** strategy id -> the users subscribed to it */
    private final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();
    /** article id -> a published article; user -> the user's draft (title and contentBase64 as sent) */
    private final Map<String, JsonObject> articles = new LinkedHashMap<>();
    private final Map<String, JsonObject> drafts = new ConcurrentHashMap<>();
    /** expert id -> the live the expert started (title, status) */
    private final Map<String, JsonObject> lives = new ConcurrentHashMap<>();

    /** The stages of the adviser's strategies, as the strategies page's tabs list them. */
    private static final String[][] STRATEGY_STAGES = {{"0", "可订阅"}, {"2", "运行中"}, {"3", "已结束"}};

    public CommunityHandlers() {
        for (JsonObject m : list(experts.getAsJsonArray("messages"))) {
            messages.computeIfAbsent(str(m, "expertId"), k -> new ArrayList<>()).add(message(m));
        }
        // the experts' own portfolios, bought at the first day's close (packages are built by their signed-in owners)
        for (JsonObject p : list(experts.getAsJsonArray("portfolios"))) portfolios.put(str(p, "portfolioId"), p);
    }

    @Override
    public void register(StubServer s) {
        server = s;
        s.state.put("Community", this);
        // news tab and news screens
        s.on("infomation/head", r -> ok(banners()));
        s.on("infomation/v2/list", this::newsList);
        s.on("news/category", this::categories);
        s.on("news/list", this::channelNews);
        s.on("news/header", r -> ok(headOf(topicOf(list(news.getAsJsonArray("topics")).get(0)))));
        s.on("news/top", r -> ok(headOf(pinned())));
        s.on("news/hot", this::hotNews);
        s.on("activity/advert", this::newsBanners);
        s.on("news/category/save", this::saveCategories);
        s.on("news/fastNewscolumns", r -> ok(pick(news.getAsJsonArray("columns"), "dictId", "dictName")));
        s.on("news/fastNewslist", this::flashNews);
        s.on("news/topic/list", this::topicList);
        s.on("news/live/filterTypes", r -> ok(news.getAsJsonArray("liveFilters")));
        s.on("news/live/list", this::liveNews);
        s.on("news/dynamic/list", this::dynamics);
        s.on("news/hotspot/list", this::hotspots);
        // The check covers every post from every author, unlike the list at attDynamic/list, which
        // keeps only the authors the asker follows. A new post by anyone makes the answer true.
        s.on("user/attDynamic/hasNew", r -> ok(newestPost() > num(r.param("lastestTime"))));
        s.on("suggestion/kinds", r -> ok(news.getAsJsonArray("suggestionKinds")));
        s.on("suggestion/add", this::addSuggestion);
        s.on("suggestion/upload", this::upload);
        s.on("suggestion/picture", this::uploadPicture);
        // topics, posts and likes
        s.on("topic/getTopicSquare.html", this::topicSquare);
        s.on("topic/queryDetails.html", this::topicDetails);
        s.on("topic/queryDynamic.html", this::topicPosts);
        s.on("post/queryPortfolioArticle.html", this::topicPosts);
        s.on("post/publishPosts.html", this::publish);
        s.on("post/articleSayGood.html", this::like);
        // discussion areas (of a stock, an expert or a topic: "code") and their replies
        s.on("discuss/loadDiscussion.html", this::discussions);
        s.on("discuss/addDiscussion.html", this::addDiscussion);
        StubServer.Handler replies = r -> {
            List<JsonObject> all = repliesOf(r.param("topicId"));
            int pn = (int) Math.max(1, num(r.param("pageNum"), 1));
            int ps = (int) Math.max(1, num(r.param("pageSize"), 30));
            List<JsonObject> shown = new ArrayList<>(page(all, pn, ps));
            // the comment detail page (route info_comment_detail) asks for the same replies; its request decodes no text and reads nickname, userId, time
            for (int i = 0; r.path.endsWith("getTopicReply.html") && i < shown.size(); i++) {
                JsonObject plain = shown.get(i).deepCopy();
                plain.addProperty("content", java.net.URLDecoder.decode(str(plain, "content"), "UTF-8"));
                plain.addProperty("nickname", str(plain, "nicknameShow"));
                plain.addProperty("userId", str(plain, "pin"));
                plain.add("time", plain.get("createTime"));
                shown.set(i, plain);
            }
            return ok(pageOf(array(shown), pn, ps, all.size()));
        };
        s.on("discuss/loadDisReplys.html", replies);
        s.on("community/getTopicReply.html", replies);
        s.on("community/getTopicByID.html", this::discussionById);
        s.on("discuss/addDisReply.html", this::addDiscussionReply);
        // the community tab: recommended and followed posts, users to follow, hot topics
        s.on("feed/stream", r -> ok(feed(null, (int) Math.max(1, num(r.param("pageNum"), 1)), Long.MAX_VALUE)));
        // The recommended list is every post older than lastestTime, newest first, with the page
        // fixed at 1. Nothing is chosen per user, and any pageNum sent is not read.
        s.on("user/attDynamic/recDynamic", r -> ok(feed(null, 1, before(r))));
        s.on("user/attDynamic/list", r -> ok(feed(follows.getOrDefault(user(r), java.util.Collections.emptySet()), 1, before(r))));
        s.on("homePage/dynamicInfo", r -> ok(userFeed(nz(r.param("targetUserId")), (int) Math.max(1, num(r.param("pageNum"), 1)))));
        s.on("user/attDynamic/top", r -> ok(users(r, true)));
        s.on("recomment/recommendUsers", r -> ok(users(r, false)));
        s.on("topic/getHotTopic.html", r -> ok(hotTopics()));
        s.on("feed/banner", r -> { // the 推荐 head's two entries: the topic square (type 1) and the experts' ranking (type 2)
            JsonArray heads = new JsonArray();
            JsonObject topics = obj("desc", news.getAsJsonArray("topics").size() + "个话题热议中");
            topics.addProperty("type", 1);
            JsonObject talents = obj("desc", experts.getAsJsonArray("experts").size() + "位牛人");
            talents.addProperty("type", 2);
            heads.add(topics);
            heads.add(talents);
            return ok(heads);
        });
        // talents and following
        s.on("pay/attention/getAttRelation", r -> ok(relation(r, target(r))));
        s.on("pay/attention/attShowAttRelation", r -> follow(r, target(r), true));
        s.on("pay/attention/att", r -> follow(r, target(r), true));
        s.on("pay/attention/cancelAtt", r -> follow(r, target(r), false));
        // the "me" tab's follows page: the followed experts (type 1) and strategists (type 2), a page (pn, ps)
        s.on("v2/follow/niuren/list", r -> ok(followedOfType(r, "1", "nrlist")));
        s.on("v2/follow/strategist/list", r -> ok(followedOfType(r, "2", "stslist")));
        // its rows' delete and the expert page's follow (FollowToggleRequest: ids, comma-separated)
        s.on("v2/follow/niuren/add", r -> follow(r, r.param("ids"), true));
        s.on("v2/follow/strategist/add", r -> follow(r, r.param("ids"), true));
        s.on("v2/follow/niuren/delete", r -> follow(r, r.param("ids"), false));
        s.on("v2/follow/strategist/delete", r -> follow(r, r.param("ids"), false));
        s.on("homePage/headInfo", this::expertHead);
        s.on("zuhe/live/fans", this::fansOf);
        s.on("recomment/editorUsers", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : list(experts.getAsJsonArray("experts"))) {
                JsonObject row = person(e);
                row.addProperty("state", relation(r, str(e, "userId")).get("status").getAsInt());
                row.add("jumpInfo", obj("t", "nr", "p", str(e, "userId"))); // a row opens the expert's page
                out.add(row);
            }
            return ok(out);
        });
        s.on("pay/attention/fansList", r -> focusPage(r, people(r, true)));
        s.on("pay/attention/getAttUsers", r -> focusPage(r, people(r, false)));
        s.on("pay/attention/getAttTopics", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject t : list(news.getAsJsonArray("topics"))) {
                if (followsOf(r).contains(str(t, "id"))) all.add(obj("id", str(t, "id"), "title", str(t, "title"), "summary", str(t, "summary")));
            }
            return focusPage(r, all);
        });
        s.on("portfolio/rank/list", this::expertRank);
        s.on("portfolio/rank/category", r -> {
            // the one ranking the stand-in computes (portfolio/rank/list): the experts by income rate
            JsonArray out = new JsonArray();
            out.add(obj("type", "1", "title", "收益榜"));
            return ok(out);
        });
        // plans (paid content: never bought here)
        s.on("plan/list", this::planList);
        s.on("plan/baseInfo", this::planBaseInfo);
        s.on("plan/convertHistory", this::planConverts);
        s.on("plan/history", this::planHistory);
        // buyNum is the constant "0" for every sku. skuAllNum counts the conversions whose plan
        // carries this sku, so a sku that matches no plan gives "0".
        s.on("plan/tkNum", r -> ok(obj("buyNum", "0", "skuAllNum", String.valueOf(converts(r.param("sku"), true).size()))));
        s.on("plan/valueCurve", this::planCurve);
        s.on("zuhe/room/live/status", this::roomStatus);
        s.on("zuhe/room/v2/vipRoomInfo", this::vipRoom);
        s.on("zuhe/plan/v2/allPlans", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject p : list(experts.getAsJsonArray("plans"))) {
                if (str(p, "userId").equals(r.param("targetUserId"))) all.add(p);
            }
            int pn = (int) Math.max(1, num(r.param("pageNum"), 1));
            JsonArray plans = new JsonArray();
            for (JsonObject p : page(all, pn, (int) Math.max(1, num(r.param("pageSize"), 20)))) {
                JsonObject row = new JsonObject();
                for (String k : new String[] {"name", "status", "incomeRateTarget", "incomeRateActual"}) row.add(k, p.get(k));
                row.addProperty("planId", str(p, "planId").replaceAll("\\D", "")); // the VIP page reads the id as a number
                plans.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("plans", plans);
            return ok(data);
        });
        // the investment adviser's strategies and subscriptions
        s.on("huitou/sLists", r -> ok(strategies(r.param("pkgId"), r)));
        s.on("huitou/expertStrategies", r -> ok(strategies(r.param("expertId"), r)));
        s.on("huitou/subStr", r -> subscribe(r, true));
        s.on("huitou/unSubStr", r -> subscribe(r, false));
        s.on("huitou/subList", this::subscribed);
        s.on("huitou/strategyHead", this::strategyHead);
        s.on("huitou/strategist", this::strategist);
        s.on("huitou/category", r -> {
            JsonArray out = new JsonArray();
            for (String[] stage : STRATEGY_STAGES) out.add(obj("value", stage[0], "label", stage[1]));
            return ok(out);
        });
        s.on("huitou/categoryList", this::strategiesAtStage);
        s.on("huitou/strategyDetail", r -> {
            JsonObject st = byId(experts.getAsJsonArray("strategies"), "id", r.param("sid"));
            return st == null ? fail("3", "策略不存在") : ok(strategy(st, user(r)));
        });
        // expert live rooms: messages, publishing, the expert's live
        s.on("zuhe/live/content", r -> ok(newer(r.param("expertId"), r.param("lastId"))));
        s.on("zuhe/live/more", this::older);
        s.on("zuhe/live/reply", this::reply);
        s.on("zuhe/live/comment", this::reply);
        s.on("zuhe/live/head", this::liveHead);
        s.on("zuhe/live/start", this::startLive);
        s.on("zuhe/live/rename", this::startLive);
        s.on("expert/type", this::expertType);
        s.on("expert/detail", this::expertDetail);
        // the expert summary's rows, from the expert's portfolio (data/community-experts.json's) at the closes
        s.on("horn/getNInfo", r -> { // no oxhorns are given in the stand-in: who gave (thList) and the last five, empty
            JsonObject d = new JsonObject();
            d.add("thList", new JsonArray());
            d.add("lastedFiveData", new JsonArray());
            return ok(d);
        });
        s.on("expert/totalTrend", r -> {
            JsonObject p = portfolioOf(r.param("expertId"));
            JsonArray vals = new JsonArray();
            JsonArray dates = market.getAsJsonArray("dates");
            for (int i = 0; p != null && i < dates.size(); i++) vals.add(obj("date", dates.get(i).getAsString(), "value", fmt(returnAt(p, i))));
            JsonObject d = new JsonObject();
            d.add("vals", vals);
            return ok(d);
        });
        s.on("expert/package/score", r -> {
            JsonObject p = portfolioOf(r.param("expertId"));
            if (p == null) return fail("3", "没有组合");
            JsonObject d = obj("income", String.format(java.util.Locale.US, "%.2f%%", 100 * returnAt(p, market.getAsJsonArray("dates").size() - 1)), "incomeLable", "收益");
            d.addProperty("display", true);
            return ok(d);
        });
        s.on("expert/earnings/ascribe", this::ascribe);
        // an expert's articles: drafts and published ones, title and content kept in the Base64 form the app sends
        s.on("article/saveDraft", r -> saveArticle(r, true));
        s.on("article/publishArticle", r -> saveArticle(r, false));
        s.on("article/modifyArticle", this::modifyArticle);
        s.on("article/getDetailArticle", r -> {
            JsonObject a = articles.get(nz(r.param("id")));
            return a == null ? fail("3", "文章不存在") : ok(a);
        });
        s.on("article/getDraft", r -> ok(drafts.get(user(r))));
        s.on("article/getArticleListByPage", this::articleList);
        s.on("news/search", this::newsSearch);
        // smart selection in the stock search: indexes and the stocks they pick
        s.on("quantization/indicators/smart", r -> ok(smartIndexes()));
        s.on("quantization/indicators/smart/stocks", this::smartStocks);
        s.on("quantization/schema/detail", this::schemaDetail);
        s.on("quantization/schema/stocks", this::schemaStocks);
        s.on("quantization/schema/hot", this::hotSchemes);
        s.on("quantization/indicators", r -> indicators(i -> str(i, "factor").equals(r.param("factor"))));
        s.on("quantization/indicators/search", r -> indicators(i -> !nz(r.param("s")).isEmpty() && str(i, "name").contains(r.param("s"))));
        s.on("quantization/indicators/stocks", this::indicatorStocks);
        s.on("quantization/range", this::ranges);
        s.on("quantization/schema/save", this::saveScheme);
        s.on("quantization/schema/list", this::ownSchemeList);
        s.on("quantization/schema/delete", r -> {
            ownSchemes.computeIfAbsent(user(r), k -> new LinkedHashMap<>()).remove(nz(r.param("schemaId")));
            return ok(null);
        });
        // portfolios
        s.on("portfolio/creatPortfolio", this::createPortfolio);
        s.on("portfolio/isCreatPortfolio", this::isCreated);
        s.on("portfolio/updatePortfolio", this::updatePortfolio);
        s.on("portfolio/buildPosition", this::buildPosition);
        s.on("portfolio/getPortfolio", this::getPortfolio);
        s.on("portfolio/portfolioHolds", this::holds);
        s.on("portfolio/hisProfit", this::hisProfit);
        s.on("portfolio/hisTrade", this::hisTrades);
        s.on("portfolio/getPortfoliosByType", this::portfoliosByType);
        s.on("portfolio/portfolioUserAsset", this::userPortfolios);
        s.on("pay/attention/getAttProfolios", this::followedPortfolios);
        // the talents page's portfolio profit tab: every portfolio by its return since bought
        s.on("portfolio/rank/profitList", this::profitRank);
        // a portfolio's analysis tab: its holds by industry at the last closes, with its cash
        s.on("portfolio/holdAnalysis", this::holdAnalysis);
        // a stock's discussion page: the topics of its industry
        s.on("topic/singleStockQueryTopic.html", this::stockTopics);
        // an expert's package: build, rebalance, its stocks
        s.on("expert/indices", this::expertIndices);
        s.on("expert/indices/package/time", r -> {
            // the index's days, newest first
            JsonArray dates = market.getAsJsonArray("dates");
            JsonArray out = new JsonArray();
            for (int i = dates.size() - 1; i >= 0; i--) out.add(obj("time", dates.get(i).getAsString(), "label", dates.get(i).getAsString()));
            return ok(out);
        });
        s.on("expert/indices/package/history", this::indexContributors);
        s.on("expert/package/build", this::buildPackage);
        s.on("expert/package/adjust", this::buildPackage);
        s.on("expert/package/stocks", this::packageStocks);
        s.on("expert/package/convertHistory", this::packageChanges);
    }

    // ---- news

    private JsonArray banners() {
        JsonArray out = new JsonArray();
        for (JsonElement e : news.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("focusImgUrl") && out.size() < 3) {
                out.add(obj("articleId", str(a, "articleId"), "title", str(a, "title"), "url", articleUrl(a), "focusImgUrl", str(a, "focusImgUrl")));
            }
        }
        return out;
    }

    private String newsList(StubServer.Request r) {
        int pn = (int) Math.max(1, num(r.param("pn")));
        int ps = (int) Math.max(1, num(r.param("ps"), 10));
        String channel = r.param("channel");
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : news.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (channel == null || channel.isEmpty() || channel.equals(str(a, "channel"))) all.add(a);
        }
        JsonArray result = new JsonArray();
        for (JsonObject a : page(all, pn, ps)) {
            JsonObject article = obj("articleId", str(a, "articleId"), "title", str(a, "title"), "url", articleUrl(a),
                    "source", str(a, "source"), "publishTime", String.valueOf(millis(str(a, "publishTime"))), "top", str(a, "top"));
            if (a.has("focusImgUrl")) article.addProperty("focusImgUrl", str(a, "focusImgUrl"));
            JsonObject item = obj("type", "ARTICLE");
            item.add("article", article);
            // a tap opens the article's address on the web page (route /jdRouterGroupCore/w, its "p")
            item.add("jumpInfo", obj("t", "/jdRouterGroupCore/w", "p", articleUrl(a)));
            result.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        return ok(data);
    }

    /** A channel's articles in NewsTopicBean's form, paged by pageNum/pageSize. */
    private String channelNews(StubServer.Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : list(news.getAsJsonArray("articles"))) {
            if (str(a, "channel").equals(r.param("category"))) all.add(a);
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : page(all, (int) Math.max(1, num(r.param("pageNum"), 1)), (int) Math.max(1, num(r.param("pageSize"), 15)))) {
            out.add(obj("id", str(a, "articleId"), "title", str(a, "title"), "url", articleUrl(a), "sourceFrom", str(a, "source"),
                    "pubTime", str(a, "publishTime"), "imageURL", str(a, "focusImgUrl")));
        }
        return ok(out);
    }

    /** The news page's head: its stock topic (the first topic) as NewsHeaderBean's item. */
    private static JsonObject topicOf(JsonObject t) {
        return obj("topicId", str(t, "id"), "title", str(t, "title"), "desc", str(t, "summary"), "h5Url", "http://m.example/topic/" + str(t, "id"));
    }

    /** The pinned article (top 1) as NewsHeaderBean's item, dated by its day. */
    private JsonObject pinned() {
        for (JsonObject a : list(news.getAsJsonArray("articles"))) {
            if ("1".equals(str(a, "top"))) {
                return obj("topicId", str(a, "articleId"), "title", str(a, "title"), "h5Url", articleUrl(a), "dayDate", str(a, "publishTime").split(" ")[0]);
            }
        }
        return null;
    }

    private static JsonObject headOf(JsonObject stockTopic) {
        JsonObject head = new JsonObject();
        head.add("stockTopic", stockTopic);
        return head;
    }

    /** The news page's banners (channelType info_banner) as ad items: the articles infomation/head lists. */
    private String newsBanners(StubServer.Request r) {
        JsonArray ads = new JsonArray();
        if ("info_banner".equals(r.param("channelType"))) {
            for (JsonElement e : banners()) {
                JsonObject b = e.getAsJsonObject();
                ads.add(obj("id", str(b, "articleId"), "imageUrl", str(b, "focusImgUrl"), "linkUrl", str(b, "url"), "webTitle", str(b, "title")));
            }
        }
        JsonObject data = new JsonObject();
        data.add("advertList", ads);
        return ok(data);
    }

    /** The focus news: the articles with a focus picture, newest first. */
    private String hotNews(StubServer.Request r) {
        List<JsonObject> all = list(news.getAsJsonArray("articles"));
        all.sort((a, b) -> str(b, "publishTime").compareTo(str(a, "publishTime")));
        JsonArray out = new JsonArray();
        for (JsonObject a : all) {
            if (a.has("focusImgUrl")) out.add(obj("id", str(a, "articleId"), "title", str(a, "title"), "url", articleUrl(a)));
        }
        JsonObject data = new JsonObject();
        data.add("data", out);
        return ok(data);
    }

    private String categories(StubServer.Request r) {
        JsonArray channels = news.getAsJsonArray("channels");
        List<String> order = channelOrder.get(user(r));
        if (order == null) return ok(channels);
        JsonArray out = new JsonArray();
        for (JsonElement e : channels) {
            if (!e.getAsJsonObject().get("allowSort").getAsBoolean()) out.add(e);
        }
        for (String code : order) {
            for (JsonElement e : channels) {
                if (code.equals(str(e.getAsJsonObject(), "code")) && !out.contains(e)) out.add(e);
            }
        }
        for (JsonElement e : channels) {
            if (!out.contains(e)) out.add(e);
        }
        return ok(out);
    }

    private String saveCategories(StubServer.Request r) {
        String codes = r.param("codes");
        if (codes == null || codes.isEmpty()) return fail("2", "没有要保存的栏目");
        List<String> order = new ArrayList<>();
        for (String code : codes.split(",")) {
            boolean known = false;
            for (JsonElement e : news.getAsJsonArray("channels")) {
                known |= code.equals(str(e.getAsJsonObject(), "code"));
            }
            if (!known) return fail("2", "未知栏目 " + code);
            order.add(code);
        }
        channelOrder.put(user(r), order);
        return ok(null);
    }

    /** Flash news of a column (column 1 holds all), older than lastTime (ms), newest first. */
    /** A data file's "yyyy-MM-dd HH:mm:ss" (Beijing time) as milliseconds since 1970. */
    private static long millis(String time) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        try {
            return f.parse(time).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private String flashNews(StubServer.Request r) {
        String column = r.param("columnId");
        long before = r.param("lastTime") == null || r.param("lastTime").isEmpty() ? Long.MAX_VALUE : (long) num(r.param("lastTime"));
        int size = (int) Math.max(1, num(r.param("pageSize"), 20));
        JsonArray out = new JsonArray();
        for (JsonElement e : news.getAsJsonArray("flash")) {
            JsonObject f = e.getAsJsonObject();
            boolean inColumn = column == null || "1".equals(column) || column.equals(str(f, "column"));
            if (inColumn && num(str(f, "fastNewTime")) < before && out.size() < size) {
                JsonObject item = obj("id", str(f, "id"), "fastNewContent", str(f, "fastNewContent"), "fastNewTime", str(f, "fastNewTime"));
                JsonArray stocks = new JsonArray();
                if (f.has("stocks")) {
                    for (JsonElement code : f.getAsJsonArray("stocks")) {
                        JsonObject st = stock(code.getAsString());
                        if (st != null) stocks.add(obj("code", code.getAsString(), "na", str(st, "name"), "cr", String.valueOf(change(st))));
                    }
                }
                item.add("stocks", stocks);
                out.add(item);
            }
        }
        JsonObject answer = parse(ok(out));
        answer.addProperty("sysTime", System.currentTimeMillis()); // the name the flash page reads
        return answer.toString();
    }

    /**
     * The 24-hour live news of a market (type 1 all, else the flash items of that column), newest
     * first; ids (comma separated filter labels) keeps the items under those labels.
     */
    private String liveNews(StubServer.Request r) {
        String type = first(r.param("type"), "1");
        List<String> ids = nz(r.param("ids")).isEmpty() ? null : java.util.Arrays.asList(r.param("ids").split(","));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject f : list(news.getAsJsonArray("flash"))) {
            if (("1".equals(type) || type.equals(str(f, "column"))) && (ids == null || ids.contains(str(f, "tag")))) all.add(f);
        }
        int no = (int) Math.max(1, num(r.param("pageNo"), 1));
        int size = (int) Math.max(1, num(r.param("pageSize"), 20));
        JsonArray result = new JsonArray();
        for (JsonObject f : page(all, no, size)) {
            String time = new java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date((long) num(str(f, "fastNewTime"))));
            result.add(obj("id", str(f, "id"), "contentHtml", "<p>" + str(f, "fastNewContent") + "</p>", "createdAt", time, "imageUrls", ""));
        }
        JsonObject data = obj("pageNo", String.valueOf(no), "pageSize", String.valueOf(size), "rowCount", String.valueOf(all.size()));
        data.add("result", result);
        return ok(data);
    }

    /** The experts' position changes, all experts, newest first, with who made them. */
    private String dynamics(StubServer.Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (List<JsonObject> own : changes.values()) all.addAll(own);
        all.sort((a, b) -> Long.compare(b.get("tradeTime").getAsLong(), a.get("tradeTime").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject c : page(all, (int) Math.max(1, num(r.param("pageNum"), 1)), (int) Math.max(1, num(r.param("pageSize"), 10)))) {
            JsonObject expert = byId(experts.getAsJsonArray("experts"), "userId", str(c, "pin"));
            JsonObject item = obj("id", str(c, "id"), "packageId", str(c, "packageId"), "name", expert == null ? str(c, "pin") : str(expert, "name"),
                    "image", expert == null ? "" : str(expert, "imageS"), "desc", str(c.getAsJsonObject("ext"), "label"));
            item.addProperty("tradeTime", c.get("tradeTime").getAsLong());
            item.add("convertStocks", c.get("convertStocks"));
            out.add(item);
        }
        return ok(out);
    }

    /**
     * The market's hot discussions: the topics, hottest (most taking part) first; a page starts
     * after the topic the cursor names, and its cursor is its last topic while more follow.
     */
    private String hotspots(StubServer.Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject t : list(news.getAsJsonArray("topics"))) {
            JsonObject item = obj("id", str(t, "id"), "title", str(t, "title"), "summary", str(t, "summary"), "h5Url", "http://m.example/topic/" + str(t, "id"));
            item.addProperty("partakeNum", String.valueOf(t.get("partakeNum").getAsInt() + postsOf(str(t, "id")).size()));
            all.add(item);
        }
        all.sort((a, b) -> Integer.compare(Integer.parseInt(str(b, "partakeNum")), Integer.parseInt(str(a, "partakeNum"))));
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (str(all.get(i), "id").equals(r.param("cursor"))) from = i + 1;
        }
        int to = Math.min(all.size(), from + (int) Math.max(1, num(r.param("pageSize"), 15)));
        JsonArray items = new JsonArray();
        for (JsonObject t : all.subList(from, to)) items.add(t);
        JsonObject data = obj("cursor", to < all.size() ? str(all.get(to - 1), "id") : "");
        data.add("list", items);
        return ok(data);
    }

    private String topicList(StubServer.Request r) {
        List<JsonObject> all = list(news.getAsJsonArray("topics"));
        JsonArray out = new JsonArray();
        for (JsonObject t : page(all, (int) Math.max(1, num(r.param("p"), 1)), (int) Math.max(1, num(r.param("ps"), 10)))) {
            out.add(obj("topicName", str(t, "title"), "categoryName", str(t, "categoryName"), "h5Url", "http://m.example/topic/" + str(t, "id")));
        }
        JsonObject data = new JsonObject();
        data.add("data", out);
        return ok(data);
    }

    private String addSuggestion(StubServer.Request r) {
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) return fail("2", "请填写反馈内容");
        suggestions.add(obj("content", content, "imgs", nz(r.param("imgs")), "bussType", nz(r.param("bussType"))));
        return ok("s" + suggestions.size());
    }

    /** Each multipart file part gets an address of its own. */
    private String upload(StubServer.Request r) {
        JsonArray files = new JsonArray();
        for (String url : uploaded(r)) files.add(obj("url", url));
        JsonObject data = new JsonObject();
        data.add("file", files);
        return ok(data);
    }

    /** One picture's upload (the live room's input bar): the answer is its address. */
    private String uploadPicture(StubServer.Request r) {
        List<String> urls = uploaded(r);
        return urls.isEmpty() ? fail("2", "图片为空") : ok(urls.get(0));
    }

    private List<String> uploaded(StubServer.Request r) {
        List<String> urls = new ArrayList<>();
        String body = r.body == null ? "" : r.body;
        // Only the multipart headers are read here. Each filename="…" found in the body gives one
        // address, built from the next counter value and the file's name, and the file's bytes are
        // neither parsed nor kept. For example, a part named a.png with the counter at 1005 gets
        // an address ending in 1005-a.png.
        for (int i = body.indexOf("filename=\""); i >= 0; i = body.indexOf("filename=\"", i + 10)) {
            urls.add("http://img.example/upload/" + ids.getAndIncrement() + "-" + body.substring(i + 10, body.indexOf('"', i + 10)));
        }
        return urls;
    }

    // ---- topics, posts, likes

    private String topicSquare(StubServer.Request r) {
        JsonArray out = new JsonArray();
        List<JsonObject> all = list(news.getAsJsonArray("topics"));
        int no = (int) Math.max(1, num(r.param("pageNo"), 1));
        int size = (int) Math.max(1, num(r.param("pageSize"), 10));
        for (JsonObject t : page(all, no, size)) {
            JsonObject item = obj("id", str(t, "id"), "title", str(t, "title"), "topicTag", str(t, "topicTag"));
            item.addProperty("pv", t.get("pv").getAsInt());
            item.addProperty("partakeNum", t.get("partakeNum").getAsInt() + postsOf(str(t, "id")).size());
            out.add(item);
        }
        return ok(pageOf(out, no, size, all.size()));
    }

    private String stockTopics(StubServer.Request r) {
        // the stock by any code form the app sends ("CN-SZ-000001", "CN-SZ000001"), under the market stand-in's code
        com.alibaba.fastjson.JSONObject known = ((MarketHandlers) server.state.get("Market")).stock(r.param("stockCode"));
        JsonObject st = stock(known == null ? r.param("stockCode") : known.getString("code"));
        String industry = st == null ? "" : str(st, "industry");
        JsonArray out = new JsonArray();
        for (JsonObject t : list(news.getAsJsonArray("topics"))) {
            if (industry.isEmpty() || !str(t, "topicTag").startsWith(industry)) continue;
            JsonObject item = obj("id", str(t, "id"), "title", str(t, "title"), "summary", str(t, "summary"), "topicTag", str(t, "topicTag"),
                    "pv", str(t, "pv"), "partakeNum", String.valueOf(t.get("partakeNum").getAsInt() + postsOf(str(t, "id")).size()));
            item.addProperty("position", out.size());
            out.add(item);
        }
        return ok(out);
    }

    private String topicDetails(StubServer.Request r) {
        JsonObject t = byId(news.getAsJsonArray("topics"), "id", first(r.param("topicId"), r.param("id")));
        if (t == null) return fail("3", "话题不存在");
        JsonObject d = obj("id", str(t, "id"), "topicTag", str(t, "topicTag"), "title", str(t, "title"), "summary", str(t, "summary"));
        d.addProperty("pv", t.get("pv").getAsInt());
        d.addProperty("partakeNum", t.get("partakeNum").getAsInt() + postsOf(str(t, "id")).size());
        d.addProperty("articleTime", millis(str(t, "articleTime")));
        return ok(d);
    }

    /** The posts of a topic (or of everyone), newest first, with the asking user's likes. */
    private String topicPosts(StubServer.Request r) {
        // a topic's posts, or a stock's or portfolio's discussion (creatorSrc: what they were posted from)
        String topic = first(first(r.param("topicId"), r.param("id")), r.param("creatorSrc"));
        List<JsonObject> all = topic == null ? new ArrayList<>(posts) : postsOf(topic);
        java.util.Collections.reverse(all);
        int no = (int) Math.max(1, num(first(r.param("pageNum"), r.param("pageNo")), 1));
        int size = (int) Math.max(1, num(r.param("pageSize"), 10));
        JsonArray out = new JsonArray();
        for (JsonObject p : page(all, no, size)) out.add(withLikes(p, user(r)));
        return ok(pageOf(out, no, size, all.size()));
    }

    private String publish(StubServer.Request r) {
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) return fail("2", "内容不能为空");
        if (content.length() > 2000) return fail("3", "内容过长");
        String id = "d" + ids.getAndIncrement();
        // jumpUrl: the note's web page, which a tapped note opens
        JsonObject p = obj("id", id, "content", content, "creator", user(r), "nickName", user(r),
                "type", nz(r.param("type")), "sceneName", nz(r.param("creatorSrc")), "jumpUrl", "http://m.example/post/" + id);
        p.addProperty("pubTime", System.currentTimeMillis());
        if (r.param("labelJson") != null) p.add("labelJson", new JsonParser().parse(r.param("labelJson")));
        synchronized (posts) {
            posts.add(p);
        }
        return ok(obj("id", id, "replyNum", "0", "sayGoodNum", "0", "isSayGood", "0", "jumpUrl", str(p, "jumpUrl")));
    }

    /** Likes a post once per user; a second like of the same user changes nothing. */
    private String like(StubServer.Request r) {
        String id = first(r.param("postsId"), first(r.param("articleId"), r.param("id")));
        JsonObject post = null;
        for (JsonObject p : posts) if (str(p, "id").equals(id)) post = p;
        if (post == null) return fail("3", "动态不存在");
        Set<String> who = likes.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
        // type 1 likes, 2 takes the like back
        if ("2".equals(r.param("type"))) who.remove(user(r));
        else who.add(user(r));
        return ok(null);
    }

    /** An area's discussions, newest first, paged; each with its first two replies and its reply count. */
    private String discussions(StubServer.Request r) {
        List<JsonObject> of = new ArrayList<>();
        synchronized (discussions) {
            for (JsonObject d : discussions) if (str(d, "code").equals(nz(r.param("code")))) of.add(0, d);
        }
        int pn = (int) Math.max(1, num(r.param("pageNum"), 1));
        int ps = (int) Math.max(1, num(r.param("pageSize"), 20));
        JsonArray datas = new JsonArray();
        for (JsonObject d : page(of, pn, ps)) datas.add(discussion(d));
        return ok(pageOf(datas, pn, ps, of.size()));
    }

    private JsonObject discussion(JsonObject d) {
        JsonObject out = d.deepCopy();
        List<JsonObject> replies = repliesOf(str(d, "topicId"));
        out.add("discussionVoList", array(replies.subList(0, Math.min(2, replies.size()))));
        out.addProperty("replys", String.valueOf(replies.size()));
        return out;
    }

    private String addDiscussion(StubServer.Request r) {
        String content = nz(r.param("content")).trim();
        if (content.isEmpty()) return fail("2", "请您输入内容");
        JsonObject d = obj("topicId", "t" + ids.getAndIncrement(), "code", nz(r.param("code")), "key", nz(r.param("key")),
                "pin", user(r), "nicknameShow", user(r), "topicContent", content);
        d.addProperty("createTime", System.currentTimeMillis());
        synchronized (discussions) {
            discussions.add(d);
        }
        return ok(discussion(d));
    }

    /** The comment detail page's head: a discussion by its id, its text decoded (the page's request decodes none). */
    private String discussionById(StubServer.Request r) throws java.io.UnsupportedEncodingException {
        JsonObject d = null;
        synchronized (discussions) {
            for (JsonObject o : discussions) if (str(o, "topicId").equals(nz(r.param("topicId")))) d = o;
        }
        if (d == null) return fail("6", "该内容已被删除");
        JsonObject out = obj("topicId", str(d, "topicId"), "content", java.net.URLDecoder.decode(str(d, "topicContent"), "UTF-8"),
                "nickname", str(d, "nicknameShow"), "userId", str(d, "pin"));
        out.add("time", d.get("createTime"));
        return ok(out);
    }

    /** A reply to a discussion (parentName: the pin answered; the discussion's author when it answers the discussion itself). */
    private String addDiscussionReply(StubServer.Request r) {
        String topicId = nz(r.param("topicId"));
        JsonObject d = null;
        synchronized (discussions) {
            for (JsonObject o : discussions) if (str(o, "topicId").equals(topicId)) d = o;
        }
        if (d == null) return fail("3", "点评不存在");
        String content = nz(r.param("content")).trim();
        if (content.isEmpty()) return fail("2", "请您输入内容");
        String to = nz(r.param("parentName"));
        JsonObject reply = obj("discussionId", "r" + ids.getAndIncrement(), "topicId", topicId, "content", content,
                "pin", user(r), "nicknameShow", user(r));
        reply.addProperty("createTime", System.currentTimeMillis());
        if (!to.isEmpty() && !"null".equals(to)) {
            reply.addProperty("replyPin", to);
            reply.addProperty("replynicknameShow", to);
        }
        List<JsonObject> replies = discussionReplies.computeIfAbsent(topicId, k -> new ArrayList<>());
        synchronized (replies) {
            replies.add(reply);
        }
        return ok(reply);
    }

    private List<JsonObject> repliesOf(String topicId) {
        List<JsonObject> replies = discussionReplies.getOrDefault(nz(topicId), java.util.Collections.emptyList());
        synchronized (replies) {
            return new ArrayList<>(replies);
        }
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) out.add(o);
        return out;
    }

    private JsonObject withLikes(JsonObject p, String user) {
        JsonObject out = p.deepCopy();
        Set<String> who = likes.get(str(p, "id"));
        out.addProperty("sayGoodNum", who == null ? 0 : who.size());
        out.addProperty("isSayGood", who != null && who.contains(user) ? 1 : 0);
        // its comments, which core's stand-in keeps by theme and source (the post's id)
        int replies = 0;
        for (Map.Entry<String, List<String>> c : ((CoreHandlers) server.state.get("Core")).comments.entrySet()) {
            if (c.getKey().endsWith("|" + str(p, "id"))) replies += c.getValue().size();
        }
        out.addProperty("replyNum", replies);
        return out;
    }

    /** The posts of a topic, or of a stock's discussion whatever code form names the stock. */
    private List<JsonObject> postsOf(String topic) {
        ShellHandlers shell = (ShellHandlers) server.state.get("Shell");
        String on = shell.uniqueCode(topic);
        List<JsonObject> out = new ArrayList<>();
        synchronized (posts) {
            for (JsonObject p : posts) if (topic.equals(str(p, "sceneName")) || on.equals(shell.uniqueCode(str(p, "sceneName")))) out.add(p);
        }
        return out;
    }

    /** How many posts a stock's discussion holds (0 for a code that names no stock). */
    int discussionSize(String code) {
        return ((ShellHandlers) server.state.get("Shell")).stock(code) == null ? 0 : postsOf(code).size();
    }

    private long newestPost() {
        long newest = 0;
        synchronized (posts) {
            for (JsonObject p : posts) newest = Math.max(newest, p.get("pubTime").getAsLong());
        }
        return newest;
    }

    private static long before(StubServer.Request r) {
        long t = (long) num(r.param("lastestTime"));
        return t <= 0 ? Long.MAX_VALUE : t;
    }

    /** Posts as feed items (category 4, an article), newest first, 10 a page, of the given authors or all. */
    private JsonArray feed(Set<String> authors, int page, long before) {
        return feed(authors, page, before, 10);
    }

    private JsonArray feed(Set<String> authors, int page, long before, int size) {
        List<JsonObject> all = new ArrayList<>();
        synchronized (posts) {
            for (int i = posts.size() - 1; i >= 0; i--) {
                JsonObject p = posts.get(i);
                if ((authors == null || authors.contains(str(p, "creator"))) && p.get("pubTime").getAsLong() < before) all.add(p);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : page(all, page, size)) {
            JsonObject item = obj("hostUserId", str(p, "creator"), "nickName", str(p, "nickName"));
            item.addProperty("category", 4);
            // The likes are looked up for the empty user, so isSayGood is 0 in every feed item,
            // even for a post the asking user liked. Only sayGoodNum and replyNum reflect what has
            // been stored.
            item.add("article", withLikes(p, ""));
            out.add(item);
        }
        return out;
    }

    /** A user's page feed, newest first, 10 a page: the user's posts (category 4), package changes (1) and plans (2). */
    private JsonArray userFeed(String user, int page) {
        List<JsonObject> all = list(feed(java.util.Collections.singleton(user), 1, Long.MAX_VALUE, Integer.MAX_VALUE));
        JsonObject expert = byId(experts.getAsJsonArray("experts"), "userId", user);
        String nickName = expert == null ? java.util.Objects.toString(userName(user), user) : str(expert, "name");
        for (JsonObject c : changes.getOrDefault(user, new ArrayList<>())) {
            JsonObject convert = obj("portfolioId", str(c, "packageId"), "content", str(c.getAsJsonObject("ext"), "label"));
            convert.addProperty("createdTime", c.get("tradeTime").getAsLong());
            JsonArray stocks = new JsonArray();
            for (JsonObject st : list(c.getAsJsonArray("convertStocks"))) {
                JsonObject item = obj("stockCode", str(st, "stockCode"), "stockName", str(st, "stockName"), "stockType", "0",
                        "proportionFrom", str(st, "proportionFrom"), "proportionTo", str(st, "proportionTo"),
                        "price", stock(str(st, "stockCode")).getAsJsonArray("closes").get(0).getAsString());
                item.addProperty("increase", num(str(st, "proportionTo")) > num(str(st, "proportionFrom")) ? 1 : 0);
                item.addProperty("createdTime", c.get("tradeTime").getAsLong());
                stocks.add(item);
            }
            convert.add("convertStocks", stocks);
            JsonObject item = obj("hostUserId", user, "nickName", nickName);
            item.addProperty("category", 1);
            item.add("convert", convert);
            all.add(item);
        }
        for (JsonObject p : list(experts.getAsJsonArray("plans"))) {
            if (!str(p, "userId").equals(user)) continue;
            JsonObject plan = obj("planId", str(p, "planId"), "planName", str(p, "name"), "price", str(p, "pricePlan"),
                    "incomeRateTarget", str(p, "incomeRateTarget"), "content", str(p, "summary"));
            plan.addProperty("createdTime", p.get("createdTime").getAsLong());
            JsonObject item = obj("hostUserId", user, "nickName", nickName);
            item.addProperty("category", 2);
            item.add("plan", plan);
            all.add(item);
        }
        all.sort((a, b) -> Long.compare(feedTime(b), feedTime(a)));
        return array(page(all, page, 10));
    }

    private static long feedTime(JsonObject item) {
        int category = item.get("category").getAsInt();
        JsonObject of = item.getAsJsonObject(category == 1 ? "convert" : category == 2 ? "plan" : "article");
        return of.get(category == 4 ? "pubTime" : "createdTime").getAsLong();
    }

    /** The experts the user follows (followed), or those the user does not follow yet. */
    private JsonArray users(StubServer.Request r, boolean followed) {
        Set<String> mine = follows.getOrDefault(user(r), java.util.Collections.emptySet());
        JsonArray out = new JsonArray();
        int max = (int) num(r.param("recNum"), 10);
        for (JsonObject e : list(experts.getAsJsonArray("experts"))) {
            if (mine.contains(str(e, "userId")) == followed && out.size() < max) {
                out.add(obj("userId", str(e, "userId"), "nickName", str(e, "name"), "userHeadImage", str(e, "imageS")));
            }
        }
        return out;
    }

    private JsonArray hotTopics() {
        JsonArray out = new JsonArray();
        for (JsonObject t : list(news.getAsJsonArray("topics"))) {
            out.add(obj("id", str(t, "id"), "topicTag", str(t, "topicTag"), "summary", str(t, "summary")));
        }
        return out;
    }

    // ---- talents and following

    private String target(StubServer.Request r) {
        return first(r.param("followed"), r.param("code"));
    }

    private JsonObject relation(StubServer.Request r, String target) {
        Set<String> mine = follows.get(user(r));
        JsonObject d = obj("followed", target, "pin", user(r));
        d.addProperty("status", mine != null && mine.contains(target) ? 1 : 0);
        return d;
    }

    private String follow(StubServer.Request r, String target, boolean on) {
        if (target == null || target.isEmpty()) return fail("2", "关注对象为空");
        List<String> targets = java.util.Arrays.asList(target.split(","));
        if (targets.contains(user(r))) return fail("3", "不能关注自己");
        Set<String> mine = follows.computeIfAbsent(user(r), k -> ConcurrentHashMap.newKeySet());
        if (on) mine.addAll(targets);
        else mine.removeAll(targets);
        return ok(relation(r, target));
    }

    private StubServer server;

    /** The experts of this type the user follows, one page (pn, ps) under the list name; strategists carry their success rate. */
    private JsonObject followedOfType(StubServer.Request r, String type, String listName) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject e : list(experts.getAsJsonArray("experts"))) {
            if (!type.equals(str(e, "type")) || !follows.getOrDefault(user(r), java.util.Collections.emptySet()).contains(str(e, "userId"))) continue;
            JsonObject row = obj("id", str(e, "userId"), "pid", str(e, "userId"), "na", str(e, "nickName"), "company", str(e, "company"),
                    "position", (str(e, "company") + " " + str(e, "title")).trim(), "expertPhoto", str(e, "imageS"), "rts", str(e, "incomeRate"),
                    "fansNum", String.valueOf(fans(e)));
            JsonObject st = byId(experts.getAsJsonArray("strategies"), "pkgId", str(e, "userId"));
            if (st != null) row.addProperty("hsr", str(st, "successRate").replace("%", ""));
            all.add(row);
        }
        List<String> order = ((CoreHandlers) server.state.get("Core")).followOrder.getOrDefault(user(r) + "|" + ("1".equals(type) ? "extend1" : "strategists"), new ArrayList<>());
        all.sort(java.util.Comparator.comparingInt(o -> order.contains(str(o, "id")) ? order.indexOf(str(o, "id")) : order.size()));
        JsonArray rows = new JsonArray();
        for (JsonObject o : page(all, (int) Math.max(1, num(r.param("pn"), 1)), (int) Math.max(1, num(r.param("ps"), 20)))) rows.add(o);
        JsonObject d = new JsonObject();
        d.add(listName, rows);
        return d;
    }

    /** The users who follow the expert, a page of them (p, ps). */
    private String fansOf(StubServer.Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<String, Set<String>> f : follows.entrySet()) {
            // Each fan row carries only the follower's id, used as the nickname, with an empty
            // head portrait. The base "fans" count from the data file, which fans() adds to the
            // total, has no rows here, so this list can be shorter than the expert's fan count.
            if (f.getValue().contains(nz(r.param("expertId")))) all.add(obj("nickNameShow", f.getKey(), "headPortraitXs", ""));
        }
        JsonArray out = new JsonArray();
        for (JsonObject fan : page(all, (int) Math.max(1, num(r.param("p"), 1)), (int) Math.max(1, num(r.param("ps"), 20)))) out.add(fan);
        return ok(out);
    }

    private Set<String> followsOf(StubServer.Request r) {
        return follows.getOrDefault(first(r.param("followed"), user(r)), java.util.Collections.emptySet());
    }

    /** The users who follow "followed" (fans), or the experts "followed" (else the asking user) follows, as FansInfo rows. */
    private List<JsonObject> people(StubServer.Request r, boolean fans) {
        List<JsonObject> all = new ArrayList<>();
        if (fans) {
            for (Map.Entry<String, Set<String>> f : follows.entrySet()) {
                if (f.getValue().contains(nz(r.param("followed")))) all.add(obj("userId", f.getKey(), "nickName", f.getKey()));
            }
        } else {
            for (JsonObject e : list(experts.getAsJsonArray("experts"))) {
                if (followsOf(r).contains(str(e, "userId"))) all.add(person(e));
            }
        }
        return all;
    }

    private static JsonObject person(JsonObject e) {
        return obj("userId", str(e, "userId"), "nickName", str(e, "nickName"), "headImage", str(e, "imageS"), "authentication", (str(e, "company") + " " + str(e, "title")).trim());
    }

    /** One page (pageNo, pageSize) of rows under data.result. */
    private static String focusPage(StubServer.Request r, List<JsonObject> all) {
        int no = (int) Math.max(1, num(r.param("pageNo"), 1));
        int size = (int) Math.max(1, num(r.param("pageSize"), 20));
        JsonArray out = new JsonArray();
        for (JsonObject o : page(all, no, size)) out.add(o);
        JsonObject d = new JsonObject();
        d.addProperty("pageNo", no);
        d.addProperty("rowCount", all.size());
        d.add("result", out);
        return ok(d);
    }

    private int fans(JsonObject expert) {
        int n = expert.get("fans").getAsInt();
        for (Set<String> f : follows.values()) if (f.contains(str(expert, "userId"))) n++;
        return n;
    }

    private String expertHead(StubServer.Request r) {
        JsonObject e = byId(experts.getAsJsonArray("experts"), "userId", r.param("targetUserId"));
        String id = nz(r.param("targetUserId"));
        String name = e == null ? userName(id) : null;
        if (name != null) {
            // a signed-in user, or one who posted or built a package, has a page too, under the user's id
            e = obj("userId", id, "pin", id, "name", name, "nickName", name, "company", "", "title", "", "imageS", "");
            e.addProperty("isV", 0);
            e.addProperty("isOrg", 0);
            e.addProperty("fans", 0);
        }
        if (e == null) return fail("3", "用户不存在");
        JsonObject d = e.deepCopy();
        d.addProperty("fansNum", fans(e));
        d.addProperty("isAttention", relation(r, str(e, "userId")).get("status").getAsInt());
        // the expert's page reads the user's card and counts from baseInfo and relateInfo
        d.addProperty("userHeadImage", str(e, "imageS"));
        d.add("baseInfo", obj("userId", str(e, "userId"), "nickName", str(e, "nickName"), "userHeadImage", str(e, "imageS"),
                "authInfo", str(e, "company") + " " + str(e, "title")));
        d.getAsJsonObject("baseInfo").add("isV", e.get("isV"));
        d.getAsJsonObject("baseInfo").add("isOrg", e.get("isOrg"));
        d.getAsJsonObject("baseInfo").addProperty("status", 1); // 0 would be a banned account
        d.getAsJsonObject("baseInfo").addProperty("authType", e.get("isV").getAsInt() == 1 ? 2 : 0); // flag 2: a verified user, whose authInfo shows
        Set<String> theirs = follows.get(str(e, "userId"));
        d.add("relateInfo", obj("fans", String.valueOf(fans(e)), "userAttentions", String.valueOf(theirs == null ? 0 : theirs.size())));
        long combos = new ArrayList<>(portfolios.values()).stream().filter(p -> str(p, "userId").equals(id)).count();
        d.getAsJsonObject("relateInfo").addProperty("zuheCount", String.valueOf(combos));
        return ok(d);
    }

    /** The name of a user the stand-in knows who is no expert: an account of the sign-in service (by pin or account), a post's or a package's author; null for none. */
    private String userName(String id) {
        Object web = server.state.get("WebAccount");
        if (web instanceof WebAccountHandlers) {
            for (org.json.JSONObject u : ((WebAccountHandlers) web).users.values()) {
                if (id.equals(u.optString("pin")) || id.equals(u.optString("account"))) return u.optString("name", id);
            }
        }
        synchronized (posts) {
            for (JsonObject p : posts) if (str(p, "creator").equals(id)) return str(p, "nickName");
        }
        for (JsonObject p : new ArrayList<>(portfolios.values())) if (str(p, "userId").equals(id)) return str(p, "nickName");
        return null;
    }

    /** Experts ranked by their income rate, highest first, 10 a page. */
    private String expertRank(StubServer.Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject e : list(experts.getAsJsonArray("experts"))) {
            if (!"true".equals(r.param("online")) || live(str(e, "userId"))) all.add(e);
        }
        all.sort((a, b) -> Double.compare(num(str(b, "incomeRate")), num(str(a, "incomeRate"))));
        JsonArray out = new JsonArray();
        for (JsonObject e : page(all, (int) Math.max(1, num(r.param("p"), 1)), (int) Math.max(1, num(r.param("ps"), 10)))) {
            JsonObject item = obj("userId", str(e, "userId"), "managerName", str(e, "name"), "image", str(e, "imageS"), "company", str(e, "company"), "title", str(e, "title"), "aviMaxIncome", str(e, "incomeRate"), "returnRate", str(e, "incomeRate"));
            item.addProperty("fans", fans(e));
            out.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", out);
        return ok(data);
    }

    // ---- plans

    /** type 1: not started (status 0 and 1), 2: running (2), other: succeeded (3); failed plans (4 to 6) in none. */
    private String planList(StubServer.Request r) {
        String type = nz(r.param("type"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : list(experts.getAsJsonArray("plans"))) {
            int status = p.get("status").getAsInt();
            boolean in = "1".equals(type) ? status <= 1 : "2".equals(type) ? status == 2 : status == 3;
            if (in) all.add(plan(p));
        }
        JsonObject data = new JsonObject();
        JsonArray plans = new JsonArray();
        for (JsonObject p : page(all, (int) Math.max(1, num(r.param("p"), 1)), (int) Math.max(1, num(r.param("ps"), 10)))) plans.add(p);
        data.add("plans", plans);
        // The plan-list description block is the same fixed text on every request, whatever the
        // type or page asked for.
        data.add("vipPlanDesc", obj("introduceContent", "专家跟单计划：按计划调仓，到期结算。", "urlDesc", "了解更多", "url", "http://m.example/plan/help"));
        return ok(data);
    }

    /** A plan as the buyer sees it: never bought, so no right to its conversions. */
    private JsonObject plan(JsonObject p) {
        JsonObject out = p.deepCopy();
        out.addProperty("tradeStatus", 0);
        out.addProperty("hasRight", 0);
        out.addProperty("isGiftRoom", 0);
        out.addProperty("isRefund", 0);
        out.addProperty("pkgId", str(p, "userId"));
        JsonObject expert = byId(experts.getAsJsonArray("experts"), "userId", str(p, "userId"));
        if (expert != null) {
            out.add("expVo", obj("name", str(expert, "name"), "imageS", str(expert, "imageS"), "company", str(expert, "company"), "title", str(expert, "title")));
            out.addProperty("isV", expert.get("isV").getAsInt());
            out.addProperty("isOrg", expert.get("isOrg").getAsInt());
        }
        return out;
    }

    private String planBaseInfo(StubServer.Request r) {
        JsonObject p = byId(experts.getAsJsonArray("plans"), "planId", r.param("planId"));
        if (p == null) return fail("3", "计划不存在");
        JsonObject plan = plan(p);
        JsonObject data = new JsonObject();
        data.add("plan", plan);
        data.add("expert", plan.get("expVo"));
        return ok(data);
    }

    /** A position change's peek as the cashier sells it: its plan and its price (cvtPrice); null for no such change. */
    public String peek(String cvtId) {
        JsonObject c = byId(experts.getAsJsonArray("converts"), "id", cvtId);
        return c == null ? null : str(byId(experts.getAsJsonArray("plans"), "planId", str(c, "planId")), "name") + " 调仓偷看一眼 "
                + str(list(c.getAsJsonArray("stocks")).get(0), "cvtPrice") + "元";
    }

    /** Conversions of a plan (by id or sku), newest first. */
    private List<JsonObject> converts(String planOrSku, boolean bySku) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list(experts.getAsJsonArray("converts"))) {
            JsonObject p = byId(experts.getAsJsonArray("plans"), "planId", str(c, "planId"));
            if (p != null && (bySku ? str(p, "sku") : str(p, "planId")).equals(planOrSku)) out.add(0, c);
        }
        return out;
    }

    private String planConverts(StubServer.Request r) {
        List<JsonObject> all = converts(r.param("planId"), false);
        String lastId = nz(r.param("lastId"));
        int size = (int) Math.max(1, num(r.param("ps"), 10));
        boolean started = lastId.isEmpty();
        JsonArray cvts = new JsonArray();
        for (JsonObject c : all) {
            if (started && cvts.size() < size) {
                JsonObject cvt = obj("id", str(c, "id"));
                JsonObject logic = obj("summary", str(c, "summary"));
                logic.addProperty("createdTime", c.get("createdTime").getAsLong());
                cvt.add("logic", logic);
                // each stock's weights and a sell's return, without which stock: the peek (cvtPrice) stays unbought
                JsonArray masked = new JsonArray();
                for (JsonObject st : list(c.getAsJsonArray("stocks"))) {
                    JsonObject row = obj("cvtId", str(c, "id"), "cvtPrice", str(st, "cvtPrice"), "proportionFrom", str(st, "proportionFrom"),
                            "proportionTo", str(st, "proportionTo"), "incomeRate", str(st, "incomeRate"));
                    row.addProperty("tradeStatus", 0);
                    masked.add(row);
                }
                cvt.add("converts", masked);
                cvts.add(cvt);
            }
            if (str(c, "id").equals(lastId)) started = true;
        }
        JsonObject data = new JsonObject();
        data.add("cvts", cvts);
        return ok(data);
    }

    private String planHistory(StubServer.Request r) {
        JsonArray plans = new JsonArray();
        for (JsonObject p : list(experts.getAsJsonArray("plans"))) {
            if (str(p, "userId").equals(r.param("pin")) && !str(p, "planId").equals(r.param("planId"))) plans.add(plan(p));
        }
        JsonObject data = new JsonObject();
        data.add("plans", plans);
        return ok(data);
    }

    /** The plan's curve: the running return over the plan's days against the CSI 300. */
    private String planCurve(StubServer.Request r) {
        JsonObject p = byId(experts.getAsJsonArray("plans"), "planId", r.param("planId"));
        if (p == null) return fail("3", "计划不存在");
        JsonArray dates = market.getAsJsonArray("dates");
        JsonArray bench = market.getAsJsonArray("benchmark");
        double actual = num(str(p, "incomeRateActual"));
        JsonArray planChart = new JsonArray();
        JsonArray hsChart = new JsonArray();
        double b0 = bench.get(0).getAsDouble();
        for (int i = 0; i < dates.size(); i++) {
            String time = String.valueOf(java.time.LocalDate.parse(dates.get(i).getAsString()).toEpochDay() * 86400000L);
            // The plan's curve is a straight line from 0 to incomeRateActual across the data's
            // days, not one built from the plan's conversions. With five dates and an actual rate
            // of 0.12, the points are 0, 0.03, 0.06, 0.09 and 0.12.
            planChart.add(pair(time, String.valueOf(actual * i / (dates.size() - 1))));
            hsChart.add(pair(time, String.valueOf(bench.get(i).getAsDouble() / b0 - 1)));
        }
        JsonObject data = obj("incomeRateTarget", str(p, "incomeRateTarget"), "stopLineRate", str(p, "stopLineRate"));
        data.add("planChart", planChart);
        data.add("hsChart", hsChart);
        return ok(data);
    }

    /** A strategy with its subscriber count and whether the asking user subscribed ("1"). */
    private JsonObject strategy(JsonObject st, String user) {
        JsonObject out = st.deepCopy();
        Set<String> who = subscriptions.getOrDefault(str(st, "id"), java.util.Collections.emptySet());
        out.addProperty("currentPerson", String.valueOf(who.size()));
        out.addProperty("userState", who.contains(user) ? "1" : "0");
        // the strategy's page reads its target and best returns as these
        out.addProperty("rateWithoutUnit", str(st, "rate").replace("%", ""));
        out.addProperty("maxIncomeWithoutUnit", str(st, "maxIncome").replace("%", ""));
        return out;
    }

    private JsonObject strategies(String expertId, StubServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject st : list(experts.getAsJsonArray("strategies"))) {
            if (expertId == null || expertId.isEmpty() || expertId.equals(str(st, "pkgId"))) list.add(strategy(st, user(r)));
        }
        JsonObject data = obj("more", "0");
        data.add("strategys", list);
        return data;
    }

    /** The strategies page's header: its title and a notice per strategy. */
    private String strategyHead(StubServer.Request r) {
        JsonArray notices = new JsonArray();
        for (JsonObject st : list(experts.getAsJsonArray("strategies"))) notices.add(obj("id", str(st, "id"), "label", str(st, "strategyName")));
        // The title, subtitle wording and help link are fixed. Only the count in subTitle and the
        // list of notices follow the strategies in the data file.
        JsonObject data = obj("title", "投顾策略", "subTitle", notices.size() + "个策略", "btDesc", "策略说明", "btUrl", "http://m.example/huitou/help");
        data.add("headList", notices);
        return ok(data);
    }

    /** A strategist's head on the expert's page (expertId): name, photo, followed or not, and the success rate of the strategist's first strategy. */
    private String strategist(StubServer.Request r) {
        JsonObject e = byId(experts.getAsJsonArray("experts"), "userId", r.param("expertId"));
        if (e == null || !"2".equals(str(e, "type"))) return fail("3", "策略师不存在");
        JsonObject st = byId(experts.getAsJsonArray("strategies"), "pkgId", str(e, "userId"));
        JsonObject d = obj("id", str(e, "userId"), "pin", str(e, "pin"), "packageId", str(e, "userId"), "lcsName", str(e, "name"), "lcsPhoto", str(e, "imageS"),
                "position", (str(e, "company") + " " + str(e, "title")).trim(), "disabled", "0",
                "successRate", st == null ? "" : str(st, "successRate"), "totalSucStrategy", st == null ? "0" : str(st, "totalSucStrategy"));
        d.addProperty("fansCnt", fans(e));
        d.addProperty("att", follows.getOrDefault(user(r), java.util.Collections.emptySet()).contains(str(e, "userId")));
        return ok(d);
    }

    /** One page of the strategies at a stage (the type asked: 0 open, 2 running, 3 over). */
    private String strategiesAtStage(StubServer.Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject st : list(experts.getAsJsonArray("strategies"))) {
            if (String.valueOf(st.get("status").getAsInt()).equals(r.param("type"))) all.add(strategy(st, user(r)));
        }
        JsonArray out = new JsonArray();
        for (JsonObject st : page(all, (int) Math.max(1, num(r.param("pageNo"), 1)), (int) Math.max(1, num(r.param("pageSize"), 10)))) out.add(st);
        return ok(out);
    }

    /** Subscribes to an open strategy (status 0 or 1) while places are left (sId), or cancels (the app sends the id as sid there). */
    private String subscribe(StubServer.Request r, boolean on) {
        JsonObject st = byId(experts.getAsJsonArray("strategies"), "id", on ? r.param("sId") : r.param("sid"));
        if (st == null) return fail("3", "策略不存在");
        Set<String> who = subscriptions.computeIfAbsent(str(st, "id"), k -> ConcurrentHashMap.newKeySet());
        if (on) {
            if (st.get("status").getAsInt() > 1) return fail("8", "策略已开始运行，不能订阅");
            if (!who.contains(user(r)) && who.size() >= (int) num(str(st, "maxPerson"))) return fail("9", "订阅人数已满");
            who.add(user(r));
        } else {
            who.remove(user(r));
        }
        return ok(null);
    }

    private String subscribed(StubServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject st : list(experts.getAsJsonArray("strategies"))) {
            if (subscriptions.getOrDefault(str(st, "id"), java.util.Collections.emptySet()).contains(user(r))) out.add(strategy(st, user(r)));
        }
        return ok(out);
    }

    /** Whether the expert is live now: a room of the data that is on, or a live the expert started. */
    private boolean live(String expertId) {
        if (lives.containsKey(expertId)) return true;
        for (JsonObject o : list(experts.getAsJsonArray("rooms"))) {
            if (str(o, "expertId").equals(expertId) && "1".equals(str(o, "status"))) return true;
        }
        return false;
    }

    private String roomStatus(StubServer.Request r) {
        JsonObject room = null;
        for (JsonObject o : list(experts.getAsJsonArray("rooms"))) {
            if (str(o, "expertId").equals(r.param("packageId")) && "1".equals(str(o, "status"))) room = o;
        }
        JsonObject data = new JsonObject();
        if (room != null) data.add("room", obj("id", str(room, "id"), "title", str(room, "title")));
        JsonObject live = lives.get(nz(r.param("packageId")));
        if (live != null) data.add("live", obj("id", str(live, "id"), "title", str(live, "title")));
        return ok(data);
    }

    /** The expert's VIP room: its title, fans, messages and monthly price; never bought (isPermited false). */
    private String vipRoom(StubServer.Request r) {
        JsonObject e = byId(experts.getAsJsonArray("experts"), "userId", r.param("targetUserId"));
        JsonObject room = byId(experts.getAsJsonArray("rooms"), "expertId", r.param("targetUserId"));
        if (e == null || room == null) return fail("3", "房间不存在");
        JsonObject d = obj("roomId", str(room, "id"), "title", str(room, "title"), "userHeadImage", str(e, "imageS"), "priceM", str(room, "priceM"));
        d.addProperty("attentions", fans(e));
        d.addProperty("chatCount", messages.getOrDefault(str(e, "userId"), java.util.Collections.emptyList()).size());
        d.addProperty("isPermited", false);
        return ok(d);
    }

    // ---- expert live rooms

    /** A room message as the app reads it: type 1 the expert's post, 3 a reply. */
    private static JsonObject message(JsonObject m) {
        // Every message goes out with an empty image. Its name is the stored one, which for a
        // message posted through reply is the poster's id.
        JsonObject out = obj("id", str(m, "id"), "pin", str(m, "pin"), "name", str(m, "name"), "image", "");
        out.addProperty("type", m.get("type").getAsInt());
        out.addProperty("createdTime", m.get("createdTime").getAsLong());
        JsonObject text = obj("text", str(m, "text"));
        if (m.has("picUrl")) text.addProperty("image", str(m, "picUrl"));
        out.add(m.get("type").getAsInt() == 1 ? "liveItemTopic" : "liveItemReply", text);
        if (m.has("reference")) text.add("referenceReply", m.get("reference"));
        return out;
    }

    private List<JsonObject> room(String expertId) {
        return messages.computeIfAbsent(expertId == null ? "" : expertId, k -> new ArrayList<>());
    }

    /** The messages after lastId, newest first; without lastId the newest 20. */
    private JsonArray newer(String expertId, String lastId) {
        List<JsonObject> all = room(expertId);
        JsonArray out = new JsonArray();
        synchronized (all) {
            for (int i = all.size() - 1; i >= 0 && out.size() < 20; i--) {
                if (str(all.get(i), "id").equals(lastId)) break;
                out.add(all.get(i));
            }
        }
        return out;
    }

    private String older(StubServer.Request r) {
        List<JsonObject> all = room(r.param("expertId"));
        JsonArray out = new JsonArray();
        synchronized (all) {
            boolean before = false;
            for (int i = all.size() - 1; i >= 0 && out.size() < 20; i--) {
                if (before) out.add(all.get(i));
                if (str(all.get(i), "id").equals(r.param("olderId"))) before = true;
            }
        }
        return ok(out);
    }

    /** Publishes a message (text or picture) or an answer to one (replyId); answers the messages after lastId. */
    private String reply(StubServer.Request r) {
        String expertId = r.param("expertId");
        String content = nz(r.param("content")).trim();
        String pic = nz(r.param("picUrl"));
        if (byId(experts.getAsJsonArray("experts"), "userId", expertId) == null) return fail("3", "直播间不存在");
        if (content.isEmpty() && pic.isEmpty()) return fail("2", "内容不能为空");
        if (content.length() > 500) return fail("2", "内容过长");
        boolean expert = expertId.equals(user(r));
        JsonObject m = obj("id", "m" + ids.getAndIncrement(), "pin", user(r), "name", user(r), "text", content);
        m.addProperty("type", expert ? 1 : 3);
        m.addProperty("createdTime", System.currentTimeMillis() / 1000);
        if (!pic.isEmpty()) m.addProperty("picUrl", pic);
        String replyId = r.param("replyId");
        if (replyId != null && !replyId.isEmpty()) {
            JsonObject target = null;
            for (JsonObject o : room(expertId)) if (str(o, "id").equals(replyId)) target = o;
            if (target == null) return fail("3", "原消息已删除");
            JsonObject text = target.has("liveItemTopic") ? target.getAsJsonObject("liveItemTopic") : target.getAsJsonObject("liveItemReply");
            m.add("reference", obj("text", str(text, "text")));
        }
        List<JsonObject> all = room(expertId);
        synchronized (all) {
            all.add(message(m));
        }
        return ok(newer(expertId, r.param("lastId")));
    }

    private String liveHead(StubServer.Request r) {
        JsonObject e = byId(experts.getAsJsonArray("experts"), "userId", r.param("expertId"));
        if (e == null) return fail("3", "专家不存在");
        JsonObject live = lives.get(str(e, "userId"));
        // hornQ is always "0", which matches horn/getNInfo: that handler lists no one as having
        // given.
        JsonObject d = obj("pin", str(e, "pin"), "imageS", str(e, "imageS"), "expertName", str(e, "name"),
                "expertTitle", (str(e, "company") + " " + str(e, "title")).trim(), "fansCnt", String.valueOf(fans(e)), "hornQ", "0",
                "status", live != null ? str(live, "status") : "0",
                "liveShowId", live != null ? str(live, "id") : "", "liveShowTitle", live != null ? str(live, "title") : "");
        d.addProperty("attention", relation(r, str(e, "userId")).get("status").getAsInt() == 1);
        return ok(d);
    }

    /** The signed-in expert starts a live under a title (or renames the running one). */
    private String startLive(StubServer.Request r) {
        String me = user(r);
        if (byId(experts.getAsJsonArray("experts"), "userId", me) == null) return fail("5", "只有专家可以开直播");
        String title = nz(r.param("title")).trim();
        if (title.isEmpty()) return fail("2", "请输入直播标题");
        JsonObject live = lives.get(me);
        if (live == null || r.path.endsWith("start")) {
            live = obj("id", "l" + ids.getAndIncrement(), "pin", me, "packageId", me, "status", "1",
                    "beginTime", String.valueOf(System.currentTimeMillis()), "endTime", "");
            lives.put(me, live);
        }
        live.addProperty("title", title);
        return ok(live);
    }

    /** The expert page's kind (its tabs): "6" a strategist, "8" an expert with plans, "5" an expert without. */
    private String expertType(StubServer.Request r) {
        JsonObject e = byId(experts.getAsJsonArray("experts"), "userId", r.param("expertId"));
        if (e == null) return fail("3", "专家不存在");
        boolean plans = byId(experts.getAsJsonArray("plans"), "userId", str(e, "userId")) != null;
        return ok(obj("type", "2".equals(str(e, "type")) ? "6" : plans ? "8" : "5"));
    }

    /** An expert's package as the expert's page heads it: the expert, followed or not, returns, last change, articles. */
    private String expertDetail(StubServer.Request r) {
        JsonObject e = byId(experts.getAsJsonArray("experts"), "userId", r.param("expertId"));
        if (e == null) return fail("3", "专家不存在");
        String id = str(e, "userId");
        JsonObject pkg = obj("id", id, "pin", str(e, "pin"), "disabled", "0");
        pkg.addProperty("att", follows.getOrDefault(user(r), java.util.Collections.emptySet()).contains(id));
        pkg.add("expert", obj("name", str(e, "name"), "type", str(e, "type"), "imageS", str(e, "imageS"), "disabled", "0"));
        pkg.add("value", obj("returnRateSum", str(e, "incomeRate")));
        JsonObject data = obj("articleCnt", String.valueOf(articles.values().stream().filter(a -> id.equals(str(a, "packageId"))).count()));
        data.add("pkg", pkg);
        List<JsonObject> cvts = changes.getOrDefault(id, new ArrayList<>());
        if (!cvts.isEmpty()) data.add("cvt", cvts.get(0));
        return ok(data);
    }

    private static String articleResult(boolean success, String message, String id) {
        JsonObject d = obj("code", success ? "200" : "3", "message", message, "data", id);
        d.addProperty("success", success);
        return ok(d);
    }

    /** A draft (one per user) or a published article; publishing the draft's id takes the draft. */
    private String saveArticle(StubServer.Request r, boolean draft) {
        String id = nz(r.param("id"));
        JsonObject mine = drafts.get(user(r));
        JsonObject a = draft && mine != null ? mine : obj("id", draft || id.isEmpty() ? "a" + ids.getAndIncrement() : id, "pin", user(r),
                "createdTime", String.valueOf(System.currentTimeMillis()), "comment", "0");
        a.addProperty("title", nz(r.param("title")));
        a.addProperty("contentBase64", nz(r.param("content")));
        a.addProperty("packageId", first(r.param("packageId"), user(r)));
        a.addProperty("lastUpdateNo", "1");
        a.addProperty("status", draft ? "0" : "1");
        if (draft) {
            drafts.put(user(r), a);
            return articleResult(true, "草稿已保存", str(a, "id"));
        }
        if (mine != null && str(mine, "id").equals(id)) drafts.remove(user(r));
        a.addProperty("publishTime", String.valueOf(System.currentTimeMillis()));
        articles.put(str(a, "id"), a);
        return articleResult(true, "发表成功", str(a, "id"));
    }

    /** An article changed by its writer, refused when it was changed since the writer read it (lastUpdateNo). */
    private String modifyArticle(StubServer.Request r) {
        JsonObject a = articles.get(nz(r.param("id")));
        if (a == null || !str(a, "pin").equals(user(r))) return articleResult(false, "文章不存在", null);
        if (!str(a, "lastUpdateNo").equals(r.param("lastUpdateNo"))) return articleResult(false, "文章已被修改，请重新打开", null);
        a.addProperty("title", nz(r.param("title")));
        a.addProperty("contentBase64", nz(r.param("content")));
        a.addProperty("lastUpdateNo", String.valueOf((int) num(str(a, "lastUpdateNo")) + 1));
        return articleResult(true, "修改成功", str(a, "id"));
    }

    /** A package's published articles, newest first, with their titles as text (the list shows them as they come), created at a date-time such as 2018-2-8 0:14:33. */
    private String articleList(StubServer.Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : articles.values()) {
            if (!str(a, "packageId").equals(r.param("packageId"))) continue;
            JsonObject row = a.deepCopy();
            row.addProperty("title", new String(java.util.Base64.getMimeDecoder().decode(str(a, "title")), java.nio.charset.StandardCharsets.UTF_8));
            row.remove("contentBase64");
            row.addProperty("publishTime", Long.parseLong(str(a, "publishTime")));
            row.addProperty("createdTime", new java.text.SimpleDateFormat("yyyy-M-d H:mm:ss", java.util.Locale.US).format(new java.util.Date(Long.parseLong(str(a, "createdTime")))));
            all.add(0, row);
        }
        int pn = (int) Math.max(1, num(r.param("PageNum"), 1));
        int ps = (int) Math.max(1, num(r.param("PageSize"), 20));
        return ok(pageOf(array(page(all, pn, ps)), pn, ps, all.size()));
    }

    private String newsSearch(StubServer.Request r) {
        String key = nz(r.param("keyword")).toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : list(news.getAsJsonArray("articles"))) {
            if (!key.isEmpty() && str(a, "title").toLowerCase().contains(key)) found.add(a);
        }
        JsonArray out = new JsonArray();
        for (JsonObject a : page(found, (int) Math.max(1, num(r.param("p"), 1)), (int) Math.max(1, num(r.param("ps"), 10)))) {
            out.add(obj("id", str(a, "articleId"), "title", str(a, "title"), "url", articleUrl(a), "sourceFrom", str(a, "source"), "pubTime", str(a, "publishTime")));
        }
        JsonObject data = new JsonObject();
        data.add("data", out);
        return ok(data);
    }

    // ---- smart selection

    private static final String[][] SMART = {{"up", "今日上涨"}, {"down", "今日下跌"}};

    private JsonArray smartIndexes() {
        JsonArray out = new JsonArray();
        for (String[] index : SMART) out.add(obj("code", index[0], "name", index[1], "indicatorCode", index[0], "indicatorName", index[1]));
        return out;
    }

    /** A stock selection scheme with its conditions (latest price, change today in %). */
    private String schemaDetail(StubServer.Request r) {
        JsonObject scheme = ownSchemes.computeIfAbsent(user(r), k -> new LinkedHashMap<>()).get(nz(r.param("schemaId")));
        if (scheme == null) scheme = byId(market.getAsJsonArray("schemes"), "id", r.param("schemaId"));
        if (scheme == null) return fail("3", "选股方案不存在");
        JsonObject out = scheme.deepCopy();
        out.add("quotationIndicators", out.remove("conditions"));
        return ok(out);
    }

    /** The stocks that meet all of a scheme's conditions, ordered by the asked column (price unless "change"), one page. */
    /** The selection indexes (data: indicators) that the filter keeps. */
    private String indicators(java.util.function.Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonObject i : list(market.getAsJsonArray("indicators"))) if (keep.test(i)) out.add(i);
        return ok(out);
    }

    /** The recommended schemes, each with its conditions and the stocks meeting them (code, name, price, change in %). */
    private String hotSchemes(StubServer.Request r) {
        JsonArray schemas = new JsonArray();
        for (JsonObject scheme : list(market.getAsJsonArray("schemes"))) {
            JsonObject met = stocksMeeting(scheme.getAsJsonArray("conditions"), scheme.getAsJsonArray("ranges"), r);
            JsonObject item = obj("id", str(scheme, "id"), "name", str(scheme, "name"), "summary", str(scheme, "summary"));
            item.add("indicators", scheme.get("conditions"));
            item.add("stocks", stockCards(met, Integer.MAX_VALUE));
            item.add("stockSize", met.get("size"));
            schemas.add(item);
        }
        JsonObject data = obj("slogan", "每日精选方案");
        data.add("schemas", schemas);
        return ok(data);
    }

    /** The first stocks of a page of stocksMeeting as cards (code, name, price, change). */
    private static JsonArray stockCards(JsonObject met, int max) {
        JsonArray stocks = new JsonArray();
        for (JsonElement row : met.getAsJsonArray("lBody")) {
            JsonArray cells = row.getAsJsonArray();
            if (stocks.size() == max) break;
            JsonObject st = obj("code", cells.get(0).getAsString(), "name", cells.get(1).getAsString());
            st.addProperty("current", cells.get(3).getAsDouble());
            st.addProperty("change1Range", cells.get(4).getAsDouble() / 100);
            stocks.add(st);
        }
        return stocks;
    }

    private String schemaStocks(StubServer.Request r) {
        JsonObject scheme = byId(market.getAsJsonArray("schemes"), "id", r.param("schema"));
        if (scheme == null) return fail("3", "选股方案不存在");
        return ok(stocksMeeting(scheme.getAsJsonArray("conditions"), scheme.getAsJsonArray("ranges"), r));
    }

    /** The stocks that meet the conditions the selection editor sends (indicators: [{indicatorCode, floorDisplay, ceilingDisplay}]). */
    private String indicatorStocks(StubServer.Request r) {
        return ok(stocksMeeting(new JsonParser().parse(first(r.param("indicators"), "[]")).getAsJsonArray(),
                new JsonParser().parse(first(r.param("ranges"), "[]")).getAsJsonArray(), r));
    }

    /** Saves the editor's scheme (schema: {name, summary, indicators, ranges, id when editing one of the user's}) under the user. */
    private String saveScheme(StubServer.Request r) {
        JsonObject sent = parse(first(r.param("schema"), "{}"));
        Map<String, JsonObject> own = ownSchemes.computeIfAbsent(user(r), k -> new LinkedHashMap<>());
        String id = own.containsKey(str(sent, "id")) ? str(sent, "id") : "my" + ids.incrementAndGet();
        JsonArray conditions = new JsonArray();
        for (JsonObject c : list(sent.has("indicators") ? sent.getAsJsonArray("indicators") : new JsonArray())) {
            JsonObject known = byId(market.getAsJsonArray("indicators"), "code", str(c, "indicatorCode"));
            if (known != null) c.add("indicatorName", known.get("name"));
            if (known != null) c.add("unit", known.get("unit"));
            conditions.add(c);
        }
        JsonObject scheme = obj("id", id, "name", str(sent, "name"), "summary", str(sent, "summary"));
        scheme.add("conditions", conditions);
        scheme.add("ranges", sent.has("ranges") ? sent.get("ranges") : new JsonArray());
        own.put(id, scheme);
        return ok(obj("id", id));
    }

    /** The user's saved schemes (page p of ps), each with its conditions and the first two stocks meeting them. */
    private String ownSchemeList(StubServer.Request r) {
        JsonArray out = new JsonArray();
        List<JsonObject> own = new ArrayList<>(ownSchemes.computeIfAbsent(user(r), k -> new LinkedHashMap<>()).values());
        for (JsonObject scheme : page(own, (int) Math.max(1, num(r.param("p"), 1)), (int) Math.max(1, num(r.param("ps"), 10)))) {
            JsonObject met = stocksMeeting(scheme.getAsJsonArray("conditions"), scheme.getAsJsonArray("ranges"), r);
            JsonObject item = obj("id", str(scheme, "id"), "name", str(scheme, "name"), "summary", str(scheme, "summary"));
            item.add("indicators", scheme.get("conditions"));
            item.add("ranges", scheme.get("ranges"));
            item.add("stocks", stockCards(met, 2));
            item.add("stockSize", met.get("size"));
            out.add(item);
        }
        return ok(out);
    }

    /** The selection scopes of one range (Index, Industry or Concept), without their stocks. */
    private String ranges(StubServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject g : list(market.getAsJsonArray("ranges"))) if (str(g, "range").equals(r.param("range"))) out.add(g);
        return ok(pick(out, "range", "code", "name"));
    }

    /** The stocks that meet the conditions and lie, for each range sent (ranges: [{range, code}]), in one of its scopes (code ALL: every stock). */
    private JsonObject stocksMeeting(JsonArray conditions, JsonArray ranges, StubServer.Request r) {
        List<String[]> rows = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : market.getAsJsonObject("stocks").entrySet()) {
            JsonObject st = e.getValue().getAsJsonObject();
            double price = num(last(st.getAsJsonArray("closes"))), change = change(st) * 100;
            boolean in = true;
            Map<String, Boolean> scoped = new java.util.HashMap<>();
            for (JsonObject g : list(ranges == null ? new JsonArray() : ranges)) {
                JsonObject scope = byId(market.getAsJsonArray("ranges"), "code", str(g, "code"));
                scoped.merge(str(g, "range"), "ALL".equals(str(g, "code")) || scope != null && scope.getAsJsonArray("stocks").contains(new JsonPrimitive(e.getKey())), Boolean::logicalOr);
            }
            in &= !scoped.containsValue(false);
            for (JsonObject c : list(conditions)) {
                // Only two measures are evaluated. An indicatorCode of "price" is checked against
                // the last close, and any other code, whatever it names, is checked against the
                // day's change in percent. For example, a condition {code "pe", floor 0, ceiling
                // 5} keeps the stocks that rose between 0 and 5 % on the last day.
                double v = "price".equals(str(c, "indicatorCode")) ? price : change;
                in &= v >= c.get("floorDisplay").getAsDouble() && v <= c.get("ceilingDisplay").getAsDouble();
            }
            // The third cell is always "0". stockCards reads only cells 0, 1, 3 and 4, which hold
            // the code, the name, the last close and the change in percent.
            if (in) rows.add(new String[]{e.getKey(), str(st, "name"), "0", last(st.getAsJsonArray("closes")), String.format(java.util.Locale.US, "%.2f", change)});
        }
        int col = "change".equals(r.param("orderBy")) ? 4 : 3;
        rows.sort((x, y) -> Double.compare(Double.parseDouble(y[col]), Double.parseDouble(x[col])) * ("asc".equals(r.param("orderType")) ? -1 : 1));
        JsonArray body = new JsonArray();
        for (String[] row : page(rows, (int) Math.max(1, num(r.param("pageNo"), 1)), (int) Math.max(1, num(r.param("pageSize"), 20)))) {
            JsonArray cells = new JsonArray();
            for (String cell : row) cells.add(cell);
            body.add(cells);
        }
        JsonArray header = new JsonArray();
        header.add(obj("name", "最新价", "code", "price", "unit", "元"));
        header.add(obj("name", "涨跌幅", "code", "change", "unit", "%"));
        for (JsonElement h : header) {
            h.getAsJsonObject().addProperty("sortable", true);
            h.getAsJsonObject().addProperty("colored", "change".equals(str(h.getAsJsonObject(), "code")));
        }
        JsonObject data = new JsonObject();
        data.addProperty("size", rows.size());
        data.add("header", header);
        data.add("lBody", body);
        return data;
    }

    /** The stocks whose change today fits the index, the largest move first. */
    private String smartStocks(StubServer.Request r) {
        String code = nz(r.param("indicator"));
        String label = null;
        for (String[] index : SMART) if (index[0].equals(code)) label = index[1];
        if (label == null) return fail("3", "没有这个指标");
        List<Map.Entry<String, JsonElement>> picked = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : market.getAsJsonObject("stocks").entrySet()) {
            double c = change(e.getValue().getAsJsonObject());
            if ("up".equals(code) ? c > 0 : c < 0) picked.add(e);
        }
        picked.sort((a, b) -> Double.compare(Math.abs(change(b.getValue().getAsJsonObject())), Math.abs(change(a.getValue().getAsJsonObject()))));
        JsonArray stocks = new JsonArray();
        for (Map.Entry<String, JsonElement> e : picked) {
            // Every stock is marked with market "CN", and vcode is the code without its first two
            // characters, whatever form the code has.
            stocks.add(obj("code", e.getKey(), "na", str(e.getValue().getAsJsonObject(), "name"), "vcode", e.getKey().substring(2),
                    "m", "CN", "smartValue", fmt(change(e.getValue().getAsJsonObject()))));
        }
        JsonObject o = new JsonParser().parse(ok(null)).getAsJsonObject();
        o.addProperty("label", label);
        o.add("stockList", stocks);
        return o.toString();
    }

    // ---- portfolios

    private String createPortfolio(StubServer.Request r) {
        String name = r.param("name");
        if (name == null || name.trim().isEmpty()) return fail("2", "请输入组合名称");
        if (name.length() > 20) return fail("3", "组合名称不能超过20个字");
        for (JsonObject p : portfolios.values()) {
            if (str(p, "userId").equals(user(r)) && !str(p, "portfolioId").equals(user(r)) && str(p, "groupId").equals(nz(r.param("groupId")))) {
                return fail("4", "该分组已创建组合");
            }
        }
        String id = "pf" + ids.getAndIncrement();
        JsonObject p = obj("portfolioId", id, "groupId", nz(r.param("groupId")), "name", name.trim(), "info", nz(r.param("info")),
                "userId", user(r), "nickName", user(r), "status", "0", "buildTime", market.getAsJsonArray("dates").get(0).getAsString());
        p.add("holds", new JsonObject());
        synchronized (portfolios) {
            portfolios.put(id, p);
        }
        return ok(obj("portfolioId", id, "isCreat", "1"));
    }

    private String isCreated(StubServer.Request r) {
        for (JsonObject p : portfolios.values()) {
            if (str(p, "userId").equals(user(r)) && !str(p, "portfolioId").equals(user(r)) && str(p, "groupId").equals(nz(r.param("groupId")))) {
                return ok(obj("portfolioId", str(p, "portfolioId"), "isCreat", "1"));
            }
        }
        return ok(obj("portfolioId", "", "isCreat", "0"));
    }

    private String updatePortfolio(StubServer.Request r) {
        JsonObject p = portfolios.get(nz(r.param("portfolioId")));
        if (p == null) return fail("3", "组合不存在");
        if (!str(p, "userId").equals(user(r))) return fail("5", "只能修改自己的组合");
        if (r.param("name") != null && !r.param("name").trim().isEmpty()) p.addProperty("name", r.param("name").trim());
        if (r.param("info") != null) p.addProperty("info", r.param("info"));
        return ok(null);
    }

    /**
     * Sets the stocks of a portfolio: "code$weight|code$weight", weights as fractions adding up
     * to at most 1; the rest stays cash. The stand-in's market runs over the data file's days and
     * a portfolio starts on the first of them, so each stock is bought at that day's close.
     */
    private String buildPosition(StubServer.Request r) {
        JsonObject p = portfolios.get(nz(r.param("portfolioId")));
        if (p == null) return fail("3", "组合不存在");
        if (!str(p, "userId").equals(user(r))) return fail("5", "只能调整自己的组合");
        JsonObject holds = new JsonObject();
        double total = 0;
        String stocks = nz(r.param("stocks"));
        for (String part : stocks.isEmpty() ? new String[0] : stocks.split("\\|")) {
            String[] cw = part.split("\\$");
            JsonObject st = cw.length == 2 ? stock(cw[0]) : null;
            if (st == null) return fail("2", "未知股票 " + cw[0]);
            double w = num(cw[1]);
            if (w < 0) return fail("2", "仓位不能为负");
            total += w;
            holds.add(cw[0], obj("weight", cw[1], "cost", st.getAsJsonArray("closes").get(0).getAsString()));
        }
        if (total > 1.0001) return fail("6", "仓位合计不能超过100%");
        p.add("holds", holds);
        return ok(null);
    }

    /**
     * Builds (or, with its packageId, rebalances) the signed-in expert's package; the package's
     * id is the expert's. A package holds at least three stocks.
     */
    private String buildPackage(StubServer.Request r) {
        String me = user(r);
        if (r.param("packageId") != null && !r.param("packageId").equals(me)) return fail("5", "只能调整自己的组合");
        if (nz(r.param("stocks")).split("\\|").length < 3) return fail("7", "组合中的股票不能少于3支");
        JsonObject p = portfolios.get(me);
        if (p == null) {
            p = obj("portfolioId", me, "groupId", "", "name", me, "info", nz(r.param("reason")), "userId", me, "nickName", me, "status", "0",
                    "buildTime", market.getAsJsonArray("dates").get(0).getAsString());
            p.add("holds", new JsonObject());
            portfolios.put(me, p);
        }
        JsonObject before = p.getAsJsonObject("holds").deepCopy();
        StubServer.Request build = new StubServer.Request(r.method, r.path, new LinkedHashMap<>(r.params), r.body, r.headers);
        build.params.put("portfolioId", me);
        String answer = buildPosition(build);
        if (!answer.contains("\"code\":\"1\"")) return answer;
        JsonObject after = p.getAsJsonObject("holds");
        JsonArray stocks = new JsonArray();
        java.util.Set<String> codes = new java.util.LinkedHashSet<>(before.keySet());
        codes.addAll(after.keySet());
        for (String code : codes) {
            String from = before.has(code) ? str(before.getAsJsonObject(code), "weight") : "0";
            String to = after.has(code) ? str(after.getAsJsonObject(code), "weight") : "0";
            if (num(from) != num(to)) stocks.add(obj("stockCode", code, "stockName", str(stock(code), "name"), "proportionFrom", from, "proportionTo", to));
        }
        JsonObject change = obj("id", "c" + ids.getAndIncrement(), "pin", me, "packageId", me);
        change.addProperty("tradeTime", System.currentTimeMillis());
        change.add("ext", obj("type", r.path.endsWith("build") ? "build" : "adjust", "label", nz(r.param("reason"))));
        change.add("convertStocks", stocks);
        changes.computeIfAbsent(me, k -> new ArrayList<>()).add(0, change);
        return ok(me);
    }

    /**
     * The experts' index: 1000 at the data's first close, moving with the mean return of the
     * experts' packages (a package's id is its expert's). The data holds a few days, so the
     * week's, month's and three months' changes all run from its first day.
     */
    private String expertIndices(StubServer.Request r) {
        int last = market.getAsJsonArray("dates").size() - 1;
        double now = 1000 * (1 + meanPackageReturn(last));
        double before = 1000 * (1 + meanPackageReturn(Math.max(0, last - 1)));
        // rates in percent, as the page shows them
        String sinceStart = fmt((now / 1000 - 1) * 100);
        JsonObject indices = obj("indices", fmt(now), "dayChange", fmt(now - before), "dayChangeRate", fmt((now / before - 1) * 100),
                "weekChangeRate", sinceStart, "termChangeRate", sinceStart, "quartChangeRate", sinceStart, "indexRate", sinceStart);
        JsonObject data = obj("helpUrl", "http://m.example/expert/indices/help");
        data.add("indices", indices);
        return ok(data);
    }

    /** The packages in the index on a day, by their share of its rise since the start (influFactor: the package's return / packages), largest first. */
    private String indexContributors(StubServer.Request r) {
        int day = -1;
        JsonArray dates = market.getAsJsonArray("dates");
        for (int i = 0; i < dates.size(); i++) if (dates.get(i).getAsString().equals(r.param("time"))) day = i;
        if (day < 0) return fail("3", "无此日期");
        List<JsonObject> packages = new ArrayList<>();
        for (JsonObject p : new ArrayList<>(portfolios.values())) {
            if (str(p, "portfolioId").equals(str(p, "userId")) && p.getAsJsonObject("holds").size() > 0) packages.add(p);
        }
        List<JsonObject> experts = new ArrayList<>();
        for (JsonObject p : packages) {
            JsonObject e = obj("userId", str(p, "userId"), "name", str(p, "nickName"), "packageId", str(p, "portfolioId"), "pin", str(p, "userId"));
            e.addProperty("influFactor", returnAt(p, day) / packages.size());
            // the days it has been in the index by then (its cost is the first day's close)
            e.addProperty("count", String.valueOf(day + 1));
            experts.add(e);
        }
        experts.sort((a, b) -> Double.compare(b.get("influFactor").getAsDouble(), a.get("influFactor").getAsDouble()));
        JsonObject data = new JsonObject();
        data.add("experts", array(experts));
        return ok(data);
    }

    private double meanPackageReturn(int day) {
        double sum = 0;
        int n = 0;
        for (JsonObject p : new ArrayList<>(portfolios.values())) {
            if (str(p, "portfolioId").equals(str(p, "userId")) && p.getAsJsonObject("holds").size() > 0) {
                sum += returnAt(p, day);
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    private String packageChanges(StubServer.Request r) {
        List<JsonObject> all = changes.getOrDefault(nz(r.param("expertId")), new ArrayList<>());
        JsonArray out = new JsonArray();
        for (JsonObject c : page(all, (int) Math.max(1, num(r.param("p"), 1)), (int) Math.max(1, num(r.param("ps"), 10)))) out.add(c);
        return ok(out);
    }

    /** A package's trades, newest first: each stock of each change, bought (1) or sold (2) at the close it is bought at. */
    private String hisTrades(StubServer.Request r) {
        List<JsonObject> all = new ArrayList<>();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        for (JsonObject c : changes.getOrDefault(nz(r.param("portfolioId")), new ArrayList<>())) {
            for (JsonObject st : list(c.getAsJsonArray("convertStocks"))) {
                double from = num(str(st, "proportionFrom")), to = num(str(st, "proportionTo"));
                JsonObject t = obj("code", str(st, "stockCode"), "name", str(st, "stockName"), "stockType", "0", "packageId", str(c, "packageId"),
                        "tradeDate", day.format(new java.util.Date(c.get("tradeTime").getAsLong())), "price", stock(str(st, "stockCode")).getAsJsonArray("closes").get(0).getAsString());
                t.addProperty("direction", to > from ? 1 : 2);
                t.addProperty("proportionBefore", from);
                t.addProperty("proportionAfter", to);
                all.add(t);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : page(all, (int) Math.max(1, num(r.param("pn"), 1)), (int) Math.max(1, num(r.param("ps"), 20)))) out.add(t);
        JsonObject d = new JsonObject();
        d.add("datas", out);
        return ok(d);
    }

    private String packageStocks(StubServer.Request r) {
        JsonObject p = portfolios.get(nz(r.param("packageId")));
        JsonArray list = new JsonArray();
        if (p != null) {
            for (Map.Entry<String, JsonElement> h : p.getAsJsonObject("holds").entrySet()) {
                JsonObject st = stock(h.getKey());
                JsonObject item = obj("code", h.getKey(), "name", str(st, "name"), "percent", str(h.getValue().getAsJsonObject(), "weight"),
                        "changeRange", fmt(change(st)), "tradeType", "1", "limit", "0");
                item.addProperty("isInServer", true);
                list.add(item);
            }
        }
        return ok(list);
    }

    private String getPortfolio(StubServer.Request r) {
        JsonObject p = portfolios.get(nz(r.param("portfolioId")));
        if (p == null) return fail("3", "组合不存在");
        JsonObject out = p.deepCopy();
        out.remove("holds");
        out.addProperty("isOwn", str(p, "userId").equals(user(r)) ? "1" : "0");
        // ranking is always "-", because no rank is computed. Both returns come from the data
        // file's closes, not from the present market: the accumulated return uses the last close,
        // and todayRatio uses the last close against the one before it.
        JsonObject profit = obj("accumulatedRatio", fmt(returnAt(p, market.getAsJsonArray("dates").size() - 1)), "todayRatio", todayRatio(p), "ranking", "-");
        out.add("profit", profit);
        return ok(out);
    }

    private String todayRatio(JsonObject p) {
        double ratio = returnAt(p, market.getAsJsonArray("dates").size() - 1);
        double yesterday = returnAt(p, market.getAsJsonArray("dates").size() - 2);
        return fmt((1 + ratio) / (1 + yesterday) - 1);
    }

    private String holds(StubServer.Request r) {
        JsonObject p = portfolios.get(nz(r.param("portfolioId")));
        if (p == null) return fail("3", "组合不存在");
        JsonObject data = new JsonObject();
        data.add("stockHoldLists", holdRows(p));
        return ok(data);
    }

    /** The share (a fraction) of each industry in the portfolio's value at the last closes; the weight left unbought stays as cash. */
    private String holdAnalysis(StubServer.Request r) {
        JsonObject p = portfolios.get(nz(r.param("portfolioId")));
        if (p == null) return fail("3", "组合不存在");
        Map<String, Double> shares = new LinkedHashMap<>();
        double cash = 1, total = 0;
        for (Map.Entry<String, JsonElement> h : p.getAsJsonObject("holds").entrySet()) {
            JsonObject st = stock(h.getKey()), hold = h.getValue().getAsJsonObject();
            double value = num(str(hold, "weight")) * num(last(st.getAsJsonArray("closes"))) / num(str(hold, "cost"));
            cash -= num(str(hold, "weight"));
            total += value;
            shares.merge(str(st, "industry"), value, Double::sum);
        }
        if (cash > 0.0001) shares.put("现金", cash);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Double> e : shares.entrySet()) {
            JsonObject row = obj("industry", e.getKey());
            row.addProperty("percent", e.getValue() / (total + Math.max(0, cash)));
            list.add(row);
        }
        return ok(list);
    }

    private JsonArray holdRows(JsonObject p) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> h : p.getAsJsonObject("holds").entrySet()) {
            JsonObject st = stock(h.getKey());
            JsonObject hold = h.getValue().getAsJsonObject();
            double now = num(last(st.getAsJsonArray("closes")));
            list.add(obj("secuCode", h.getKey(), "secuName", str(st, "name"), "stockType", "0", "holdRate", str(hold, "weight"),
                    "currentCost", str(hold, "cost"), "mktPrice", fmt(now), "allChangeRange", fmt(now / num(str(hold, "cost")) - 1)));
        }
        return list;
    }

    /** A user's portfolios (the user's page), each with its return since bought and today's and its stocks. */
    private String userPortfolios(StubServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject p : new ArrayList<>(portfolios.values())) {
            if (!str(p, "userId").equals(nz(r.param("targetUserId")))) continue;
            JsonObject item = summary(p);
            item.addProperty("todayRatio", todayRatio(p));
            item.add("stockVo", holdRows(p));
            list.add(item);
        }
        return ok(list);
    }

    /** A user's portfolios of the given types (those the user makes are professional, type "0"), with their return. */
    private String portfoliosByType(StubServer.Request r) throws Exception {
        List<String> types = java.util.Arrays.asList(nz(r.param("types")).split(","));
        JsonArray list = new JsonArray();
        // the user's simulated account (type "1") is the trade stand-in's, which the trade pages open as "P" + nick name
        String simu = types.contains("1") ? ((TradeHandlers) server.state.get("Trade")).simuPortfolio(nz(r.param("targetUserId"))) : null;
        if (simu != null) list.add(parse(simu));
        for (JsonObject p : new ArrayList<>(portfolios.values())) {
            if (str(p, "userId").equals(nz(r.param("targetUserId"))) && types.contains("0")) list.add(summary(p));
        }
        return ok(list);
    }

    /** The portfolios the user follows, one page of 10; the month's return stands in the list. */
    private String followedPortfolios(StubServer.Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (String id : follows.getOrDefault(user(r), java.util.Collections.emptySet())) {
            JsonObject p = portfolios.get(id);
            if (p != null) all.add(obj("portfolioId", id, "portfolioName", str(p, "name"), "nickName", str(p, "nickName"), "type", "0",
                    "monthlyRatio", str(summary(p), "accumulatedRatio")));
        }
        int pageNo = (int) Math.max(1, num(r.param("pageNo"), 1));
        JsonArray result = new JsonArray();
        for (JsonObject p : page(all, pageNo, 10)) result.add(p);
        JsonObject data = new JsonObject();
        data.add("result", result);
        data.addProperty("nextPage", all.size() > pageNo * 10 ? pageNo + 1 : 0);
        return ok(data);
    }

    /** The portfolios ranked by their return since bought (a fraction), with the last 21 trading days' return and the owner's follow state. */
    private String profitRank(StubServer.Request r) {
        // When the data holds fewer than 22 days, month is 0. Holds costed at the first close then
        // have returnAt(p, 0) equal to 0, so returnRateM equals returnRate.
        int last = market.getAsJsonArray("dates").size() - 1, month = Math.max(0, last - 21);
        List<JsonObject> all = new ArrayList<>(portfolios.values());
        all.sort((a, b) -> Double.compare(returnAt(b, last), returnAt(a, last)));
        JsonArray out = new JsonArray();
        for (JsonObject p : page(all, (int) Math.max(1, num(r.param("p"), 1)), (int) Math.max(1, num(r.param("ps"), 10)))) {
            JsonObject row = obj("userId", str(p, "userId"), "nickName", str(p, "nickName"), "title", str(p, "name"));
            JsonObject expert = byId(experts.getAsJsonArray("experts"), "userId", str(p, "userId"));
            if (expert != null) row.addProperty("headImage", str(expert, "imageS"));
            row.addProperty("state", relation(r, str(p, "userId")).get("status").getAsInt());
            row.addProperty("ranking", all.indexOf(p) + 1);
            row.addProperty("returnRate", returnAt(p, last));
            row.addProperty("returnRateM", (1 + returnAt(p, last)) / (1 + returnAt(p, month)) - 1);
            out.add(row);
        }
        return ok(out);
    }

    private JsonObject summary(JsonObject p) {
        return obj("portfolioId", str(p, "portfolioId"), "name", str(p, "name"), "nickName", str(p, "nickName"), "type", "0",
                "status", str(p, "status"), "accumulatedRatio", fmt(returnAt(p, market.getAsJsonArray("dates").size() - 1)));
    }

    /** The daily return of the portfolio since its stocks were bought, against the CSI 300. */
    private String hisProfit(StubServer.Request r) {
        JsonObject p = portfolios.get(nz(r.param("portfolioId")));
        if (p == null) return fail("3", "组合不存在");
        JsonArray dates = market.getAsJsonArray("dates");
        JsonArray bench = market.getAsJsonArray("benchmark");
        JsonArray his = new JsonArray();
        double b0 = bench.get(0).getAsDouble();
        for (int i = 0; i < dates.size(); i++) {
            his.add(obj("dates", dates.get(i).getAsString(), "accumulatedRatio", fmt(returnAt(p, i)), "benchmark", fmt(bench.get(i).getAsDouble() / b0 - 1)));
        }
        JsonObject data = obj("accumulatedRatio", fmt(returnAt(p, dates.size() - 1)), "benchmark", fmt(bench.get(dates.size() - 1).getAsDouble() / b0 - 1));
        data.add("his", his);
        return ok(data);
    }

    /** The expert's portfolio (its userId), or null. */
    private JsonObject portfolioOf(String expertId) {
        for (JsonObject p : portfolios.values()) if (str(p, "userId").equals(nz(expertId))) return p;
        return null;
    }

    /** The earnings' attribution: the month of the last close and the star stock, the hold that gained most since bought. */
    private String ascribe(StubServer.Request r) {
        JsonObject p = portfolioOf(r.param("expertId"));
        if (p == null) return fail("3", "没有组合");
        JsonArray dates = market.getAsJsonArray("dates");
        int last = dates.size() - 1;
        String star = null;
        double best = -Double.MAX_VALUE;
        for (Map.Entry<String, JsonElement> h : p.getAsJsonObject("holds").entrySet()) {
            double gain = stock(h.getKey()).getAsJsonArray("closes").get(last).getAsDouble() / num(str(h.getValue().getAsJsonObject(), "cost")) - 1;
            if (gain > best) {
                best = gain;
                star = h.getKey();
            }
        }
        String month = dates.get(last).getAsString().substring(0, 7);
        JsonObject d = new JsonObject();
        d.add("barra", obj("month", month));
        d.add("star", obj("month", month, "name", str(stock(star), "name"),
                "descstr", str(stock(star), "name") + String.format(java.util.Locale.US, " %+.2f%%", 100 * best)));
        return ok(d);
    }

    /** Weighted return of the holds at the close of day index i. */
    private double returnAt(JsonObject p, int i) {
        double ratio = 0;
        for (Map.Entry<String, JsonElement> h : p.getAsJsonObject("holds").entrySet()) {
            JsonObject hold = h.getValue().getAsJsonObject();
            JsonArray closes = stock(h.getKey()).getAsJsonArray("closes");
            ratio += num(str(hold, "weight")) * (closes.get(i).getAsDouble() / num(str(hold, "cost")) - 1);
        }
        return ratio;
    }

    private JsonObject stock(String code) {
        JsonObject stocks = market.getAsJsonObject("stocks");
        return code != null && stocks.has(code) ? stocks.getAsJsonObject(code) : null;
    }

    private double change(JsonObject stock) {
        JsonArray closes = stock.getAsJsonArray("closes");
        // The day's change is always taken from the last two closes in the data file, whatever
        // date the request is made on. For example, closes ending 10.0 and 10.5 give 0.05.
        return closes.get(closes.size() - 1).getAsDouble() / closes.get(closes.size() - 2).getAsDouble() - 1;
    }

    // ---- helpers

    private static String user(StubServer.Request r) {
        // No sign-in is checked here: whoever the request names through userId, pin or the userid
        // header is taken as that user. A request that names nobody acts as the single user
        // "guest", so the follows, likes, drafts and saved channel orders of all such callers
        // share that one key.
        String u = first(r.param("userId"), r.param("pin"));
        if (u == null) u = r.headers.get("userid");
        return u == null || u.isEmpty() ? "guest" : u;
    }

    private static String articleUrl(JsonObject a) {
        return "http://m.example/news/" + str(a, "articleId");
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static <T> List<T> page(List<T> all, int no, int size) {
        int from = Math.min(all.size(), (no - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject pageOf(JsonArray datas, int no, int size, int total) {
        int pages = (total + size - 1) / size;
        JsonObject d = obj("pageNum", String.valueOf(no), "pageSize", String.valueOf(size), "totalCount", String.valueOf(total),
                "pageCount", String.valueOf(pages), "nextPage", String.valueOf(Math.min(pages, no + 1)), "previousPage", String.valueOf(Math.max(1, no - 1)));
        d.add("datas", datas);
        return d;
    }

    private static JsonObject byId(JsonArray a, String key, String id) {
        for (JsonElement e : a) {
            if (id != null && id.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray pick(JsonArray a, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            JsonObject o = new JsonObject();
            for (String k : keys) o.add(k, e.getAsJsonObject().get(k));
            out.add(o);
        }
        return out;
    }

    private static JsonArray pair(String a, String b) {
        JsonArray p = new JsonArray();
        p.add(a);
        p.add(b);
        return p;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String last(JsonArray a) {
        return a.get(a.size() - 1).getAsString();
    }

    private static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : b;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static double num(String s) {
        return num(s, 0);
    }

    private static double num(String s, double dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String fmt(double d) {
        return String.format(java.util.Locale.US, "%.4f", d);
    }

    private static JsonObject parse(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }

    /** The envelope the app's tasks read: code "1" (and success) for a good answer. */
    private static String ok(Object data) {
        JsonObject o = obj("code", "1", "msg", "");
        o.addProperty("success", true);
        o.addProperty("systime", System.currentTimeMillis());
        o.add("data", new Gson().toJsonTree(data));
        return o.toString();
    }

    private static String fail(String code, String msg) {
        JsonObject o = obj("code", code, "msg", msg);
        o.addProperty("success", false);
        o.addProperty("systime", System.currentTimeMillis());
        return o.toString();
    }
}
