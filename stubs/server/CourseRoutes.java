/*
 * Part of the stand-in for the app's server (AppServer): the paths of courses and VIP,
 * answered from the store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

/**
 * Courses (the store's "courses", taught by the users of "teachers"), their tags, banners and
 * albums, evaluations and collections, orders paid with coins (the user's "coins") or left unpaid
 * for the pay stand-ins, the membership ("membership": price, days; the user's "vipEnd"), and the
 * learners' works of a recipe (the community's talks that name it).
 */
final class CourseRoutes {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final int SIZE = 10;

    private CourseRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;

        // lists: type video (paid) or live (free), by tag, ordered, ten a page from page 0
        server.on("getOnlineTeachList.shtml", ex -> {
            String order = ex.param("order");
            List<JsonObject> rows = store.where("courses", c -> c.get("type").getAsString().equals(
                    ex.param("type").isEmpty() ? "video" : ex.param("type"))
                    && (ex.param("tag").isEmpty() || has(c.getAsJsonArray("tags"), ex.param("tag"))));
            Comparator<JsonObject> byTime = Comparator.comparing(c -> s(c, "addtime"));
            rows.sort("heat".equals(order) ? Comparator.comparingInt((JsonObject c) -> -heat(store, id(c)))
                    .thenComparing(byTime.reversed()) : "past".equals(order) ? byTime : byTime.reversed());
            return list("list", page0(ex, rows).stream().map(c -> course(store, c)));
        });
        server.on("getOnlineTeachByTeacherid.shtml", ex ->
                list("list", store.where("courses", "teacherid", ex.param("id")).stream().map(c -> course(store, c))));
        server.on("getOnlineTeachTags.shtml", ex -> list("data", store.table("courseTags")));
        server.on("getOnlineTeachBannerList.shtml", ex -> list("list", store.table("courseBanners")));
        server.on("pub/course/free/switch", ex -> {
            JsonObject data = new JsonObject();
            data.addProperty("open", store.object("courseSettings").get("freeSwitch").getAsBoolean());
            return code(0, "", data);
        });
        server.on("searchOnlineTeach.shtml", ex -> {
            String word = ex.param("keyword").trim();
            return code(0, "", array(store.where("courses", c -> !word.isEmpty() && (s(c, "title").contains(word)
                    || has(c.getAsJsonArray("tags"), word))).stream().map(c -> course(store, c))));
        });
        server.on("pub/list/past/online/teach", ex -> {
            List<JsonObject> rows = store.where("courses", c -> !c.get("free").getAsBoolean());
            rows.sort(Comparator.comparing(c -> s(c, "addtime")));
            return code(0, "", array(rows.stream().map(c -> {
                JsonObject o = pick(c, "id", "title", "himg", "price");
                o.addProperty("vimg", s(c, "himg"));
                o.addProperty("pic", s(c, "himg"));
                o.addProperty("belrivelCoin", c.get("coin").getAsString());
                o.addProperty("username", s(teacher(store, s(c, "teacherid")), "nickname"));
                return o;
            })));
        });

        // one course
        server.on("pub/online/teach/detail", ex -> {
            JsonObject c = store.byId("courses", ex.param("teachId"));
            JsonObject answer = new JsonObject();
            if (c == null) {
                answer.addProperty("message", "课程不存在");
                return answer;
            }
            JsonObject user = ex.user();
            JsonObject d = course(store, c);
            for (String field : new String[]{"trailer", "difficulty", "free", "price"}) {
                d.add(field, c.get(field));
            }
            d.addProperty("vedio", c.get("free").getAsBoolean() ? s(c, "vedio") : "");
            d.addProperty("belrivelCoin", c.get("coin").getAsInt());
            d.addProperty("hasFormula", c.getAsJsonArray("formulas").size() > 0);
            d.addProperty("startTime", time(s(c, "addtime")));
            d.addProperty("evaluated", user != null && !store.where("courseEvaluations",
                    e -> s(e, "teachid").equals(id(c)) && s(e, "userid").equals(id(user))).isEmpty());
            JsonObject details = new JsonObject();
            details.addProperty("profile", s(store.byId("teachers", s(c, "teacherid")), "profile"));
            d.add("details", details);
            answer.add("data", d);
            return answer;
        });
        server.on("getOtherOnlineTeachListByTeachid.shtml", ex -> {
            JsonObject c = store.byId("courses", ex.param("id"));
            return list("list", (c == null ? new ArrayList<JsonObject>() : store.where("courses", o ->
                    s(o, "teacherid").equals(s(c, "teacherid")) && !id(o).equals(id(c))))
                    .stream().map(o -> pick(o, "id", "title", "himg")));
        });
        server.on("checkUserBuyOnlineTeach.shtml", ex -> {
            JsonObject user = ex.user();
            JsonObject c = store.byId("courses", ex.param("id"));
            if (user == null) {
                return state("401", "请登录");
            }
            if (c == null) {
                return state("500", "课程不存在");
            }
            if (!canWatch(store, user, c)) {
                return state("701", "请先购买课程");
            }
            JsonObject answer = state("200", "");
            answer.add("data", pick(c, "vedio"));
            return answer;
        });
        server.on("pub/online/teach/formulas", ex -> {
            JsonObject c = store.byId("courses", ex.param("teachId"));
            JsonObject user = ex.user();
            if (c == null || user == null || !canWatch(store, user, c)) {
                return code(1, "请先购买课程", null);
            }
            JsonArray formulas = new JsonArray();
            JsonArray given = c.getAsJsonArray("formulas");
            for (int i = 0; i < given.size(); i++) {
                JsonObject m = given.get(i).getAsJsonObject().deepCopy();
                m.addProperty("id", id(c) + "-" + (i + 1));
                m.addProperty("ordernum", i + 1);
                formulas.add(m);
            }
            return code(0, "", formulas);
        });
        server.on("evaluateOnlineTeach.shtml", ex -> {
            JsonObject user = ex.user();
            JsonObject c = store.byId("courses", ex.param("teachid"));
            int score = ex.intParam("score", 0);
            if (user == null) {
                return state("401", "请登录");
            }
            if (c == null) {
                return state("500", "课程不存在");
            }
            if (score < 1 || score > 5) {
                return state("400", "请先选择评分");
            }
            store.delete("courseEvaluations", e -> s(e, "teachid").equals(id(c)) && s(e, "userid").equals(id(user)));
            JsonObject e = new JsonObject();
            e.addProperty("teachid", id(c));
            e.addProperty("userid", id(user));
            e.addProperty("score", score);
            e.addProperty("comment", ex.param("comment"));
            store.insert("courseEvaluations", e);
            return state("200", "");
        });

        // learners' works: the talks made after a recipe (the community's "talks", "likes",
        // "follows" and "comments"), newest first, ten a page below minWorkId
        server.on("getWorkList.shtml", ex -> {
            JsonObject user = ex.user() != null ? ex.user() : store.byId("users", ex.param("userId"));
            long below = ex.param("minWorkId").matches("[1-9]\\d*") ? Long.parseLong(ex.param("minWorkId")) : Long.MAX_VALUE;
            List<JsonObject> rows = store.where("talks", t -> s(t, "recipeId").equals(ex.param("recipeId"))
                    && Long.parseLong(id(t)) < below);
            rows.sort(Comparator.comparingLong((JsonObject t) -> Long.parseLong(id(t))).reversed());
            JsonObject recipe = store.byId("recipes", ex.param("recipeId"));
            JsonObject data = new JsonObject();
            data.add("workList", array(Store.page(rows, 1, SIZE).stream().map(t -> {
                JsonObject w = pick(t, "id", "userid", "text", "imageids", "atuserids");
                JsonObject author = store.byId("users", s(t, "userid"));
                w.addProperty("username", s(author, "nickname"));
                w.addProperty("userimageid", s(author, "imageid"));
                w.addProperty("contentId", s(t, "recipeId"));
                w.addProperty("contentName", s(recipe, "name"));
                w.addProperty("contentType", "recipe");
                w.addProperty("splitText", recipe == null ? "发布了说说" : "做了菜谱");
                w.addProperty("addtime", s(t, "time"));
                w.addProperty("displaytime", s(t, "time"));
                w.addProperty("state", 1);
                w.addProperty("commentnum", String.valueOf(store.where("comments", c ->
                        "talk".equals(s(c, "type")) && s(c, "target").equals(id(t))).size()));
                w.addProperty("isUserFollowed", user != null && !store.where("follows", f -> s(f, "userid").equals(id(user))
                        && s(f, "frienduid").equals(s(t, "userid"))).isEmpty() ? "1" : "0");
                List<JsonObject> likes = store.where("likes", l -> "talk".equals(s(l, "kind")) && s(l, "target").equals(id(t)));
                JsonObject like = new JsonObject();
                like.addProperty("isLike", user != null && likes.stream().anyMatch(l -> s(l, "userid").equals(id(user))) ? "1" : "0");
                like.addProperty("likenum", String.valueOf(likes.size()));
                w.add("talkLikeWebPo", like);
                return w;
            })));
            JsonObject answer = state("200", "");
            answer.add("data", data);
            return answer;
        });

        // collections of courses and of albums: type 1 collects, type 0 takes it back
        collect(server, store, "collectOnlineTeach.shtml", "isOnlineTeachCollected.shtml", "courses", "courseCollects", "teachid");
        collect(server, store, "collectOnlineTeachAlbum.shtml", "isOnlineTeachAlbumCollected.shtml", "courseAlbums",
                "courseAlbumCollects", "albumid");
        server.on("getOnlineTeachCollectionList.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return state("401", "请登录");
            }
            List<JsonObject> rows = collected(store, "courses", "courseCollects", "teachid", id(user));
            JsonObject data = new JsonObject();
            data.add("list", array(page0(ex, rows).stream().map(c -> course(store, c))));
            data.addProperty("totalNum", rows.size());
            JsonObject answer = state("200", "");
            answer.add("data", data);
            return answer;
        });
        server.on("getCollectRecommendTeachList.shtml", ex -> {
            JsonObject user = ex.user();
            List<JsonObject> rows = store.where("courses", c -> user == null || store.where("courseCollects",
                    k -> s(k, "userid").equals(id(user)) && s(k, "teachid").equals(id(c))).isEmpty());
            int after = 0;
            for (int i = 0; i < rows.size(); i++) {
                after = id(rows.get(i)).equals(ex.param("id")) ? i + 1 : after;
            }
            return list("list", rows.subList(after, Math.min(rows.size(), after + SIZE)).stream().map(c -> {
                JsonObject o = pick(c, "id", "title");
                o.addProperty("imageid", s(c, "himg"));
                o.addProperty("teacher", s(teacher(store, s(c, "teacherid")), "nickname"));
                o.addProperty("collectNum", String.valueOf(store.where("courseCollects", "teachid", id(c)).size()));
                return o;
            }));
        });
        server.on("getMineOnlineTeachAlbumCollectionInfo.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return state("401", "请登录");
            }
            List<JsonObject> rows = collected(store, "courseAlbums", "courseAlbumCollects", "albumid", id(user));
            JsonObject data = new JsonObject();
            data.add("list", array(rows.stream().map(CourseRoutes::album)));
            data.addProperty("totalCount", String.valueOf(rows.size()));
            JsonObject answer = state("200", "");
            answer.add("data", data);
            return answer;
        });
        server.on("getOnlineTeachAlbumCollectionList.shtml", ex -> list("list", page0(ex,
                collected(store, "courseAlbums", "courseAlbumCollects", "albumid", ex.param("uid")))
                .stream().map(CourseRoutes::album)));

        // albums
        server.on("getOnlineTeachAlbumList.shtml", ex -> {
            List<JsonObject> rows = store.where("courseAlbums", a ->
                    !"recommend".equals(ex.param("type")) || a.get("recommend").getAsBoolean());
            int after = 0;
            for (int i = 0; i < rows.size(); i++) {
                after = id(rows.get(i)).equals(ex.param("id")) ? i + 1 : after;
            }
            return list("list", rows.subList(after, Math.min(rows.size(), after + SIZE)).stream().map(CourseRoutes::album));
        });
        server.on("getOnlineTeachAlbumDetails.shtml", ex -> {
            JsonObject a = store.byId("courseAlbums", ex.param("id"));
            JsonObject answer = state(a == null ? "500" : "200", a == null ? "专辑不存在" : "");
            if (a != null) {
                JsonObject d = album(a);
                d.add("teachs", array(teachs(store, a).stream().map(c -> course(store, c))));
                answer.add("data", d);
            }
            return answer;
        });
        server.on("pub/check/user/pay", ex -> {
            JsonObject a = store.byId("courseAlbums", ex.param("albumId"));
            if (a == null) {
                return code(1, "专辑不存在", null);
            }
            JsonObject user = ex.user();
            JsonObject data = new JsonObject();
            data.addProperty("userIsBuy", user != null && paid(store, user, "album", id(a)));
            data.addProperty("member", user != null && member(user));
            data.add("price", a.get("price"));
            data.add("coinPrice", a.get("coin"));
            return code(0, "", data);
        });

        // orders: made unpaid; coins pay them here, money only through the pay stand-ins
        server.on("createOnlineTeachCashOrder.shtml", ex -> {
            JsonObject user = ex.user();
            JsonObject c = store.byId("courses", ex.param("id"));
            if (user == null || c == null || c.get("free").getAsBoolean()) {
                return state(user == null ? "401" : "500", user == null ? "请登录" : "课程不可购买");
            }
            JsonObject answer = state("200", "");
            answer.addProperty("data", Integer.parseInt(id(order(store, user, "teach", c))));
            return answer;
        });
        server.on("usr/create/course/album/order", ex -> {
            JsonObject user = ex.user();
            JsonObject a = store.byId("courseAlbums", ex.param("albumId"));
            if (user == null || a == null) {
                return code(1, user == null ? "请登录" : "专辑不存在", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("orderId", id(order(store, user, "album", a)));
            return code(0, "", data);
        });
        server.on("buyOnlineTeachByCoin.shtml", ex -> {
            String refused = payWithCoins(store, ex.user(), ex.param("order"), "teach");
            return state(refused == null ? "200" : "400", refused == null ? "购买成功" : refused);
        });
        server.on("usr/pay/video/teach/album/belrivel/coin", ex -> {
            String refused = payWithCoins(store, ex.user(), ex.param("orderId"), "album");
            return code(refused == null ? 0 : 1, refused == null ? "购买成功" : refused, null);
        });
        server.on("getMyOnlineTeachOrder.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return state("401", "请登录");
            }
            return list("list", orders(store, user, "teach").stream().map(o -> {
                JsonObject row = new JsonObject();
                JsonObject c = store.byId("courses", s(o, "target"));
                row.add("onlineTeach", course(store, c));
                row.addProperty("status", c.get("status").getAsInt());
                return row;
            }));
        });
        server.on("usr/buy/album/list", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return code(1, "请登录", null);
            }
            return code(0, "", array(page0(ex, orders(store, user, "album")).stream().map(o -> {
                JsonObject a = store.byId("courseAlbums", s(o, "target"));
                JsonObject row = pick(a, "id", "title", "himg");
                row.addProperty("top", String.valueOf(a.getAsJsonArray("teachs").size()));
                row.addProperty("tags", a.getAsJsonArray("tags").get(0).getAsString());
                row.addProperty("status", o.get("paid").getAsBoolean() ? 1 : 0);
                return row;
            })));
        });

        // membership
        server.on("memberPageData.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return state("401", "请登录");
            }
            JsonObject plan = store.object("membership");
            JsonObject details = pick(plan, "privileges", "description", "poster", "customer_services", "privileges_url");
            details.add("price", pick(plan, "cash", "coin"));
            boolean member = member(user);
            JsonObject membership = new JsonObject();
            membership.addProperty("isMember", member);
            membership.addProperty("canTry", !member && !user.has("vipTried"));
            // a membership with an end is renewed by extending it; one with none has nothing to extend
            membership.addProperty("canRenew", !member || user.has("vipEnd"));
            membership.addProperty("title", member ? "续费会员" : s(plan, "title"));
            membership.addProperty("endtime", member ? s(user, "vipEnd") : "");
            membership.addProperty("description", member ? "会员有效期至" + s(user, "vipEnd") : "");
            JsonObject data = new JsonObject();
            data.add("user", pick(user, "imageid", "nickname"));
            data.add("details", details);
            data.add("membership", membership);
            JsonObject answer = state("200", "");
            answer.add("data", data);
            return answer;
        });
        // the pay parameters of the user's own unpaid order, which the pay stand-ins then leave unpaid
        server.on("usr/weixin/transaction usr/alipay/transaction", ex -> {
            JsonObject user = ex.user();
            JsonObject order = store.byId("courseOrders", ex.param("id"));
            if (user == null || order == null || !id(user).equals(order.get("userid").getAsString())
                    || order.get("paid").getAsBoolean()) {
                return code(1, "订单不存在", null);
            }
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            if (ex.path.contains("alipay")) {
                return code(0, "", new com.google.gson.JsonPrimitive("out_trade_no=" + id(order)
                        + "&total_amount=" + order.get("price").getAsString() + "&timestamp=" + timestamp));
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("prepayid", "wx" + timestamp + id(order));
            pay.addProperty("noncestr", nonce);
            pay.addProperty("timestamp", timestamp);
            pay.addProperty("sign", Integer.toHexString((id(order) + nonce + timestamp).hashCode()));
            return code(0, "", pay);
        });
        server.on("pub/create/member/order", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return code(1, "请登录", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", id(order(store, user, "member", store.object("membership"))));
            return code(0, "", data);
        });
        server.on("exchangeMemberShipByCoin.shtml", ex -> {
            JsonObject user = ex.user();
            JsonObject plan = store.object("membership");
            if (user == null) {
                return state("401", "请登录");
            }
            synchronized (store) {
                if ("Try".equals(ex.param("type"))) {
                    if (member(user) || user.has("vipTried")) {
                        return state("400", "试用机会已用过");
                    }
                    user.addProperty("vipTried", true);
                    extendMembership(user, plan.get("tryDays").getAsInt());
                    return state("200", "试用已开通");
                }
                int coins = user.get("coins").getAsInt();
                int price = plan.get("coin").getAsInt();
                if (coins < price) {
                    return state("400", "厨币不足");
                }
                spend(store, user, price, "兑换会员");
                extendMembership(user, plan.get("days").getAsInt());
                return state("200", "兑换成功");
            }
        });
    }

    /** The collect and is-collected paths of one kind of item. */
    private static void collect(AppServer server, Store store, String change, String check, String items,
                                String table, String field) {
        server.on(change, ex -> {
            JsonObject user = ex.user();
            JsonObject item = store.byId(items, ex.param("id"));
            if (user == null) {
                return state("401", "请登录");
            }
            if (item == null) {
                return state("500", "内容不存在");
            }
            store.delete(table, k -> s(k, "userid").equals(id(user)) && s(k, field).equals(id(item)));
            if ("1".equals(ex.param("type"))) {
                JsonObject k = new JsonObject();
                k.addProperty("userid", id(user));
                k.addProperty(field, id(item));
                store.insert(table, k);
            }
            return state("200", "");
        });
        server.on(check, ex -> {
            JsonObject user = ex.user();
            JsonObject answer = state("200", "");
            answer.addProperty("data", user != null && !store.where(table, k -> s(k, "userid").equals(id(user))
                    && s(k, field).equals(ex.param("id"))).isEmpty());
            return answer;
        });
    }

    /** The items that the user collected, last collected first. */
    private static List<JsonObject> collected(Store store, String items, String table, String field, String userid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject k : store.where(table, "userid", userid)) {
            JsonObject item = store.byId(items, s(k, field));
            if (item != null) {
                rows.add(0, item);
            }
        }
        return rows;
    }

    /** A new unpaid order of the user for the course, album or membership. */
    private static JsonObject order(Store store, JsonObject user, String kind, JsonObject target) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", id(user));
        o.addProperty("kind", kind);
        o.addProperty("target", "member".equals(kind) ? "" : id(target));
        o.add("price", target.get("member".equals(kind) ? "cash" : "price"));
        o.add("coin", target.get("coin"));
        o.addProperty("paid", false);
        o.addProperty("time", new SimpleDateFormat(TIME).format(new Date()));
        return store.insert("courseOrders", o);
    }

    /** Pays the user's unpaid order with coins; the reason it is refused, or null once paid. */
    private static String payWithCoins(Store store, JsonObject user, String orderId, String kind) {
        if (user == null) {
            return "请登录";
        }
        synchronized (store) {
            JsonObject o = store.byId("courseOrders", orderId);
            if (o == null || !s(o, "userid").equals(id(user)) || !s(o, "kind").equals(kind)) {
                return "订单不存在";
            }
            if (o.get("paid").getAsBoolean() || paid(store, user, kind, s(o, "target"))) {
                return "已经购买过了";
            }
            int coins = user.get("coins").getAsInt();
            int price = o.get("coin").getAsInt();
            if (coins < price) {
                return "厨币不足";
            }
            spend(store, user, price, "album".equals(kind) ? "购买课程专辑" : "购买课程");
            o.addProperty("paid", true);
            o.addProperty("payType", "coin");
            store.log("order " + orderId + " paid with " + price + " coins by user " + id(user));
            return null;
        }
    }

    /** Takes the coins from the user, with a line in the coin records (the mall's "coin_records"). */
    private static void spend(Store store, JsonObject user, int coins, String description) {
        user.addProperty("coins", user.get("coins").getAsInt() - coins);
        JsonObject record = new JsonObject();
        record.addProperty("userid", id(user));
        record.addProperty("coins", -coins);
        record.addProperty("description", description);
        record.addProperty("task", "course");
        record.addProperty("time", new SimpleDateFormat(TIME).format(new Date()));
        store.insert("coin_records", record);
    }

    /** The user's paid orders of that kind, last first. */
    private static List<JsonObject> orders(Store store, JsonObject user, String kind) {
        List<JsonObject> rows = store.where("courseOrders", o -> s(o, "userid").equals(id(user))
                && s(o, "kind").equals(kind) && o.get("paid").getAsBoolean());
        Collections.reverse(rows);
        return rows;
    }

    private static boolean paid(Store store, JsonObject user, String kind, String target) {
        return orders(store, user, kind).stream().anyMatch(o -> s(o, "target").equals(target));
    }

    /** Free, bought, in a bought album, or the user is a member. */
    private static boolean canWatch(Store store, JsonObject user, JsonObject course) {
        return course.get("free").getAsBoolean() || member(user) || paid(store, user, "teach", id(course))
                || orders(store, user, "album").stream().anyMatch(o ->
                has(store.byId("courseAlbums", s(o, "target")).getAsJsonArray("teachs"), id(course)));
    }

    /** A membership that runs until vipEnd, or one given with no end: every route tells the app this. */
    static boolean member(JsonObject user) {
        return "true".equals(s(user, "vip")) && (!user.has("vipEnd")
                || s(user, "vipEnd").compareTo(new SimpleDateFormat(TIME).format(new Date())) > 0);
    }

    /** Membership from now, or from its end if it runs, for that many more days. */
    static void extendMembership(JsonObject user, int days) {
        long from = member(user) && user.has("vipEnd") ? time(s(user, "vipEnd")) : System.currentTimeMillis();
        user.addProperty("vipEnd", new SimpleDateFormat(TIME).format(new Date(from + days * 86_400_000L)));
        user.addProperty("vip", true);
    }

    /** A course as the lists show it. */
    private static JsonObject course(Store store, JsonObject c) {
        JsonObject o = pick(c, "id", "title", "himg", "status");
        o.addProperty("score", score(store, id(c)));
        o.add("teacher", teacher(store, s(c, "teacherid")));
        return o;
    }

    private static JsonObject teacher(Store store, String userid) {
        JsonObject user = store.byId("users", userid);
        JsonObject t = store.byId("teachers", userid);
        JsonObject o = pick(user, "id", "nickname", "imageid");
        o.addProperty("star", t == null ? 0 : t.get("star").getAsInt());
        return o;
    }

    private static JsonObject album(JsonObject a) {
        JsonObject o = pick(a, "id", "title", "himg", "vimg", "tags", "description");
        o.addProperty("teachNum", a.getAsJsonArray("teachs").size());
        return o;
    }

    private static List<JsonObject> teachs(Store store, JsonObject album) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement id : album.getAsJsonArray("teachs")) {
            rows.add(store.byId("courses", id.getAsString()));
        }
        return rows;
    }

    /** The average of the course's evaluations, to one place. */
    private static double score(Store store, String courseId) {
        List<JsonObject> rows = store.where("courseEvaluations", "teachid", courseId);
        double sum = rows.stream().mapToInt(e -> e.get("score").getAsInt()).sum();
        return rows.isEmpty() ? 0 : Math.round(sum * 10 / rows.size()) / 10.0;
    }

    /** How much a course is wanted: collections, evaluations and paid orders. */
    private static int heat(Store store, String courseId) {
        return store.where("courseCollects", "teachid", courseId).size()
                + store.where("courseEvaluations", "teachid", courseId).size()
                + store.where("courseOrders", o -> s(o, "target").equals(courseId) && o.get("paid").getAsBoolean()).size();
    }

    private static List<JsonObject> page0(Exchange ex, List<JsonObject> rows) {
        return Store.page(rows, ex.intParam("page", 0) + 1, SIZE);
    }

    private static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String field : fields) {
            if (row != null && row.has(field)) {
                o.add(field, row.get(field));
            }
        }
        return o;
    }

    private static boolean has(JsonArray values, String value) {
        for (JsonElement each : values) {
            if (each.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat(TIME).parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String id(JsonObject row) {
        return row.get("id").getAsString();
    }

    private static String s(JsonObject row, String field) {
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? "" : row.get(field).getAsString();
    }

    private static JsonObject state(String state, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject code(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", message);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonArray array(Stream<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private static JsonObject list(String name, Stream<JsonObject> rows) {
        JsonObject o = state("200", "");
        o.add(name, array(rows));
        return o;
    }

    private static JsonObject list(String name, JsonArray rows) {
        JsonObject o = state("200", "");
        o.add(name, rows);
        return o;
    }
}
