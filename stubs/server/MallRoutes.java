/*
 * Part of the stand-in for the app's server (AppServer): the paths of the mall, coins and orders,
 * answered from the store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The daily sign-in ("signins": userid, date) and its rewards by the rules of "signinConfig"; the
 * users' coins ("coins" of the user row) and their records ("coin_records"); the coin mall's
 * products ("products", each with its specifications), what coins buy ("coin_commodities"), the
 * delivery areas ("areas"), the users' addresses ("addresses") and orders ("orders"); the wallet
 * ("wallet_bills"); the sign-up for paid work ("employees"); the mall guide's commodities
 * ("guide_specials", "guide_commodities", their likes, collections and comments); the older
 * screens' shops, goods, menus and offers ("goods_shops", "shop_goods", "goods_menus",
 * "preferentials").
 */
final class MallRoutes {

    /** Order states: 0 unpaid, 1 paid and waiting to be sent, 2 sent, 3 done, 6 refund asked, 7 refunded. */
    private static final Set<String> OPEN_STATES = new HashSet<>(java.util.Arrays.asList("0", "1", "2", "4", "6"));

    private MallRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        signIn(server, store);
        mall(server, store);
        addresses(server, store);
        orders(server, store);
        wallet(server, store);
        guide(server, store);
        goods(server, store);
    }

    // ------------------------------------------------------------------ sign-in and coins

    private static void signIn(AppServer server, Store store) {
        server.on("signinConfig.shtml", ex -> {
            JsonObject config = store.object("signinConfig");
            JsonObject user = user(store, ex);
            JsonArray list = new JsonArray();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -6);
            for (int i = 0; i < 14; i++) {
                list.add(obj("date", date(day.getTime()) + " 00:00:00"));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            // the days from the last sign-in shown (or the day before the list) to the day of the next gift
            int gift = config.get("giftDays").getAsInt();
            int streak = user == null ? 0 : streak(store, user);
            int days = gift - streak % gift;
            if (streak == 0) {
                Set<String> dates = new HashSet<>();
                store.where("signins", "userid", user == null ? "" : id(user)).forEach(r -> dates.add(str(r, "date")));
                int since = 1;
                day = Calendar.getInstance();
                for (day.add(Calendar.DAY_OF_MONTH, -1); since < 7 && !dates.contains(date(day.getTime())); since++) {
                    day.add(Calendar.DAY_OF_MONTH, -1);
                }
                days = since + gift - 1;
            }
            return obj("state", "200", "detail", obj("description", str(config, "description"), "list", list,
                    "encourage", obj("days", days)));
        });
        server.on("signinDetail.shtml signInStatus.shtml", ex -> signInDetail(store, user(store, ex)));
        server.on("changSigninStatus.shtml remindSwitch.shtml", ex -> {
            JsonObject user = user(store, ex);
            if (user == null) {
                return obj("state", "401", "message", "请先登录");
            }
            boolean open = "1".equals(ex.param("isOpen"));
            user.addProperty("signinRemind", open ? 1 : 0);
            return obj("state", "200", "message", open ? "已开启签到提醒" : "已关闭签到提醒");
        });
        // the sign-in of the mission page (a BaseResult) and of the older sign-in page
        server.on("usr/sign/additional/bonus", ex -> {
            JsonObject user = user(store, ex);
            String refused = user == null ? "请先登录" : signedToday(store, user) ? "今天已经签到过了" : null;
            if (refused != null) {
                return obj("code", 1, "state", "1", "msg", refused, "data", JsonNull.INSTANCE);
            }
            int[] reward = sign(store, user);
            return obj("code", 0, "state", "0", "msg", "签到成功", "data", obj("days", reward[0], "rewardCoins", reward[1],
                    "additionalCoins", store.object("signinConfig").get("videoCoins").getAsInt()));
        });
        server.on("api/signIn.shtml", ex -> {
            JsonObject user = user(store, ex);
            if (user == null) {
                return obj("state", "401", "message", "请先登录");
            }
            if (signedToday(store, user)) {
                return obj("state", "201", "message", "今天已经签到过了");
            }
            int[] reward = sign(store, user);
            return obj("state", "200", "coins", String.valueOf(reward[1]), "days", String.valueOf(reward[0]));
        });
        server.on("getDailyTasks.shtml", ex -> {
            JsonObject user = user(store, ex);
            JsonArray list = new JsonArray();
            for (JsonObject task : store.where("daily_tasks", r -> true)) {
                JsonObject row = task.deepCopy();
                row.addProperty("isDone", user != null && !store.where("coin_records", r -> str(r, "userid").equals(id(user))
                        && str(r, "task").equals(str(task, "id")) && str(r, "time").startsWith(date(new Date()))).isEmpty() ? 1 : 0);
                list.add(row);
            }
            return obj("state", "200", "list", list);
        });
        // the coin records, as the web page the app opens
        server.on("page/coindetails", ex -> {
            JsonObject user = user(store, ex);
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>厨币明细</title></head><body>");
            if (user == null) {
                html.append("<p>请先登录</p>");
            } else {
                html.append("<h3>厨币余额：").append(coins(user)).append("</h3><ul>");
                List<JsonObject> records = store.where("coin_records", "userid", id(user));
                for (int i = records.size() - 1; i >= 0; i--) {
                    JsonObject record = records.get(i);
                    html.append("<li>").append(str(record, "time")).append(' ').append(str(record, "description"))
                            .append(' ').append(record.get("coins").getAsInt() > 0 ? "+" : "").append(str(record, "coins")).append("</li>");
                }
                html.append("</ul>");
            }
            return new okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "text/html;charset=utf-8")
                    .setBody(html.append("</body></html>").toString());
        });
        server.on("api/banners.shtml", ex -> Store.array(store.where("mark_banners", r -> true)));
    }

    private static JsonObject signInDetail(Store store, JsonObject user) {
        if (user == null) {
            return obj("state", "401", "message", "请先登录", "coins", "0", "days", "0", "datelist", new JsonArray(), "isOpen", 0);
        }
        JsonArray dates = new JsonArray();
        store.where("signins", "userid", id(user)).forEach(r -> dates.add(str(r, "date")));
        return obj("state", "200", "message", "", "coins", String.valueOf(coins(user)), "days", String.valueOf(streak(store, user)),
                "datelist", dates, "isOpen", user.has("signinRemind") ? user.get("signinRemind").getAsInt() : 0);
    }

    /** Signs the user in for today; returns the days in a row and the coins won by the config's rules. */
    private static int[] sign(Store store, JsonObject user) {
        store.insert("signins", obj("userid", id(user), "date", date(new Date())));
        JsonObject config = store.object("signinConfig");
        JsonArray daily = config.getAsJsonArray("dailyCoins");
        int days = streak(store, user);
        int reward = daily.get(Math.min(days, daily.size()) - 1).getAsInt();
        addCoins(store, user, reward, "第" + days + "天签到", "signin");
        if (days % config.get("giftDays").getAsInt() == 0) {
            addCoins(store, user, config.get("giftCoins").getAsInt(), "连续签到" + days + "天礼包", "gift");
        }
        return new int[]{days, reward};
    }

    static boolean signedToday(Store store, JsonObject user) {
        String today = date(new Date());
        return !store.where("signins", r -> str(r, "userid").equals(id(user)) && str(r, "date").equals(today)).isEmpty();
    }

    /** The days signed in a row, up to today (or up to yesterday while today is not yet signed). */
    private static int streak(Store store, JsonObject user) {
        Set<String> dates = new HashSet<>();
        store.where("signins", "userid", id(user)).forEach(r -> dates.add(str(r, "date")));
        Calendar day = Calendar.getInstance();
        if (!dates.contains(date(day.getTime()))) {
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        int days = 0;
        while (dates.contains(date(day.getTime()))) {
            days++;
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return days;
    }

    private static int coins(JsonObject user) {
        return user.has("coins") ? user.get("coins").getAsInt() : 0;
    }

    static void addCoins(Store store, JsonObject user, int coins, String description, String task) {
        user.addProperty("coins", coins(user) + coins);
        store.insert("coin_records", obj("userid", id(user), "coins", coins, "description", description, "task", task,
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())));
    }

    // ------------------------------------------------------------------ the coin mall

    private static void mall(AppServer server, Store store) {
        // the customer services ("customer_services": uid, title, description): each opens a private
        // chat with its user, whose avatar it shows
        server.on("getCustomerServicesList.shtml", ex -> {
            JsonArray list = new JsonArray();
            for (JsonObject service : store.where("customer_services", r -> true)) {
                JsonObject user = store.byId("users", str(service, "uid"));
                list.add(obj("title", str(service, "title"), "description", str(service, "description"),
                        "imageid", user == null ? "" : str(user, "imageid"), "url", "belrivel://secret?uid=" + str(service, "uid")));
            }
            return obj("state", "200", "list", list);
        });
        // whether the user may buy: the mine page then opens the coin mall, else the sign-in page
        server.on("usermall/check/interior/qualification", ex -> obj("code", 0, "state", "0", "msg", "",
                "data", String.valueOf(user(store, ex) != null)));
        server.on("mall/list/product", ex -> {
            List<JsonObject> products = new ArrayList<>(store.where("products", r -> true));
            if ("1".equals(ex.param("sellNumberSort"))) {
                products.sort((a, b) -> b.get("sellNumber").getAsInt() - a.get("sellNumber").getAsInt());
            }
            JsonArray list = new JsonArray();
            for (JsonObject product : Store.page(products, ex.intParam("page", 1), ex.intParam("size", 10))) {
                JsonObject spec = product.getAsJsonArray("productSpecificationList").get(0).getAsJsonObject();
                list.add(obj("id", str(product, "id"), "productName", str(product, "productName"),
                        "bigImgs", str(product, "bigImgs"), "payType", str(spec, "payType"),
                        "casePrice", str(spec, "casePrice"), "coinPrice", str(spec, "coinPrice"),
                        "referencePrice", str(spec, "referencePrice")));
            }
            return obj("code", 200, "message", "", "data", obj("list", list));
        });
        server.on("mall/product/detail", ex -> {
            JsonObject product = store.byId("products", ex.param("productId"));
            if (product == null) {
                return obj("code", 404, "message", "商品不存在");
            }
            JsonObject data = product.deepCopy();
            data.remove("noMail");
            JsonObject user = user(store, ex);
            data.addProperty("coin", user == null ? 0 : coins(user));
            return obj("code", 200, "message", "", "data", data);
        });
        server.on("pub/coin/commodity/list", ex -> obj("code", 0, "message", "",
                "data", Store.array(store.where("coin_commodities", r -> true))));
        server.on("exchangeCommodityByCoin.shtml", ex -> {
            JsonObject user = user(store, ex);
            JsonObject commodity = store.byId("coin_commodities", ex.param("commodityid"));
            if (user == null || commodity == null) {
                return obj("state", "400", "message", user == null ? "请先登录" : "没有这件商品");
            }
            int coin = Integer.parseInt(str(commodity, "coin"));
            if (coins(user) < coin) {
                return obj("state", "201", "message", "厨币不足");
            }
            addCoins(store, user, -coin, "兑换" + str(commodity, "title"), "exchange");
            CourseRoutes.extendMembership(user, commodity.get("days").getAsInt());
            return obj("state", "200", "message", "兑换成功");
        });
        server.on("mall/area/info", ex -> obj("code", 200, "message", "", "data", Store.array(store.where("areas", r -> true))));
    }

    // ------------------------------------------------------------------ addresses

    private static void addresses(AppServer server, Store store) {
        server.on("usermall/shipping/address/list/info", ex -> {
            JsonObject user = user(store, ex);
            if (user == null) {
                return obj("code", 401, "message", "请先登录");
            }
            return obj("code", 200, "message", "", "data", Store.array(store.where("addresses", "userid", id(user))));
        });
        server.on("usermall/shipping/address/add usermall/shipping/address/update", ex -> {
            JsonObject user = user(store, ex);
            if (user == null) {
                return obj("code", 401, "message", "请先登录");
            }
            String[] fields = {"consigneeName", "consigneeMobile", "province", "city", "area", "detailedAddress"};
            for (String field : fields) {
                if (ex.param(field).trim().isEmpty()) {
                    return obj("code", 400, "message", "请填写完整的收货信息");
                }
            }
            JsonObject address;
            if (ex.path.endsWith("update")) {
                address = mine(store, "addresses", ex.param("id"), user);
                if (address == null) {
                    return obj("code", 404, "message", "地址不存在");
                }
            } else {
                address = store.insert("addresses", obj("userid", id(user), "defaultAddressStatus",
                        store.where("addresses", "userid", id(user)).isEmpty() ? "1" : "0"));
            }
            for (String field : fields) {
                address.addProperty(field, ex.param(field).trim());
            }
            return obj("code", 200, "message", "保存成功");
        });
        server.on("usermall/shipping/address/delete", ex -> {
            JsonObject user = user(store, ex);
            JsonObject address = user == null ? null : mine(store, "addresses", ex.param("id"), user);
            if (address == null) {
                return obj("state", "404", "code", 404, "message", "地址不存在");
            }
            store.delete("addresses", r -> r == address);
            List<JsonObject> left = store.where("addresses", "userid", id(user));
            if ("1".equals(str(address, "defaultAddressStatus")) && !left.isEmpty()) {
                left.get(0).addProperty("defaultAddressStatus", "1");
            }
            return obj("state", "200", "code", 200, "message", "删除成功");
        });
    }

    // ------------------------------------------------------------------ orders

    private static void orders(AppServer server, Store store) {
        server.on("usermall/check/area/mail", ex -> {
            JsonObject user = user(store, ex);
            if (user == null) {
                return obj("code", 401, "message", "请先登录");
            }
            String refused = orderRefused(store, ex, user);
            if (refused != null) {
                return obj("code", 400, "message", refused);
            }
            JsonObject product = store.byId("products", ex.param("productId"));
            String province = mine(store, "addresses", ex.param("shippingAddressId"), user).get("province").getAsString();
            for (JsonElement no : product.has("noMail") ? product.getAsJsonArray("noMail") : new JsonArray()) {
                if (no.getAsString().equals(province)) {
                    return obj("code", 201, "message", province + "暂不支持配送");
                }
            }
            return obj("code", 200, "message", "");
        });
        server.on("usermall/create/product/order", ex -> {
            JsonObject user = user(store, ex);
            if (user == null) {
                return obj("code", 401, "message", "请先登录");
            }
            String refused = orderRefused(store, ex, user);
            if (refused != null) {
                return obj("code", 400, "message", refused);
            }
            JsonObject product = store.byId("products", ex.param("productId"));
            JsonObject spec = spec(product, ex.param("specificationId"));
            JsonObject address = mine(store, "addresses", ex.param("shippingAddressId"), user);
            int number = ex.intParam("productNum", 1);
            String payType = ex.param("payType");
            BigDecimal cash = "2".equals(payType) ? BigDecimal.ZERO : new BigDecimal(str(spec, "casePrice"));
            int coin = "1".equals(payType) ? 0 : spec.get("coinPrice").getAsInt();
            String orderNum = "M" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                    + String.format("%03d", store.table("orders").size() + 1);
            store.insert("orders", obj("orderNum", orderNum, "userid", id(user), "productId", str(product, "id"),
                    "bigImgs", str(product, "bigImgs"), "productName", str(product, "productName"),
                    "productSpecificationName", str(spec, "specificationName"), "productNum", String.valueOf(number),
                    "referencePrice", str(spec, "referencePrice"), "payType", payType, "status", "0",
                    "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()),
                    "consigneeName", str(address, "consigneeName"), "consigneeMobile", str(address, "consigneeMobile"),
                    "shippingAddress", str(address, "province") + str(address, "city") + str(address, "area")
                            + str(address, "detailedAddress"),
                    "productCasePrice", str(spec, "casePrice"), "productCoinPrice", str(spec, "coinPrice"),
                    "payCasePrice", cash.multiply(new BigDecimal(number)).setScale(2, RoundingMode.HALF_UP).toString(),
                    "payCoinPrice", String.valueOf(coin * number), "pastDue", false));
            return obj("code", 200, "message", "", "data", orderNum);
        });
        server.on("usermall/pay/coin", ex -> {
            JsonObject user = user(store, ex);
            JsonObject order = user == null ? null : order(store, ex.param("orderNum"), user);
            if (order == null || !"0".equals(str(order, "status")) || !"2".equals(str(order, "payType"))) {
                return obj("code", 400, "message", order == null ? "订单不存在" : "该订单不能用厨币支付");
            }
            int coin = Integer.parseInt(str(order, "payCoinPrice"));
            if (coins(user) < coin) {
                return obj("code", 201, "message", "厨币不足");
            }
            addCoins(store, user, -coin, "兑换" + str(order, "productName"), "exchange");
            order.addProperty("status", "1");
            JsonObject product = store.byId("products", str(order, "productId"));
            product.addProperty("sellNumber", product.get("sellNumber").getAsInt() + Integer.parseInt(str(order, "productNum")));
            return obj("code", 200, "message", "支付成功");
        });
        server.on("usermall/order/status", ex -> {
            JsonObject user = user(store, ex);
            JsonObject order = user == null ? null : order(store, ex.param("orderNum"), user);
            if (order == null) {
                return obj("code", 404, "message", "订单不存在");
            }
            return obj("code", 200, "message", "", "data", obj("orderNum", str(order, "orderNum"),
                    "payCasePrice", str(order, "payCasePrice"), "payCoinPrice", str(order, "payCoinPrice"),
                    "accountBalance", String.valueOf(coins(user))));
        });
        server.on("usermall/order/info", ex -> {
            JsonObject user = user(store, ex);
            JsonObject order = user == null ? null : order(store, ex.param("orderNum"), user);
            return order == null ? obj("code", 404, "message", "订单不存在") : obj("code", 200, "message", "", "data", order);
        });
        server.on("usermall/product/order", ex -> {
            JsonObject user = user(store, ex);
            if (user == null) {
                return obj("code", 401, "message", "请先登录");
            }
            boolean open = "0".equals(ex.param("status"));
            List<JsonObject> mine = new ArrayList<>(store.where("orders", r -> str(r, "userid").equals(id(user))
                    && OPEN_STATES.contains(str(r, "status")) == open));
            java.util.Collections.reverse(mine);
            return obj("code", 200, "message", "", "data", obj("list",
                    Store.array(Store.page(mine, ex.intParam("page", 1), ex.intParam("size", 10)))));
        });
        server.on("usermall/express/search", ex -> {
            JsonObject user = user(store, ex);
            JsonObject order = user == null ? null : order(store, ex.param("orderNum"), user);
            if (order == null) {
                return obj("code", 1, "message", "订单不存在");
            }
            // an order's parcel: none until it is sent
            return obj("code", 0, "data", order.has("express") ? order.get("express") : obj("deliveries", new JsonArray()));
        });
        server.on("refund", ex -> {
            JsonObject user = user(store, ex);
            JsonObject order = user == null ? null : order(store, ex.param("orderNum"), user);
            if (order == null || !"1".equals(str(order, "status"))) {
                return obj("code", 1, "message", order == null ? "订单不存在" : "该订单不能取消");
            }
            order.addProperty("status", "6");
            return obj("code", 0, "message", "");
        });
    }

    /** Why an order of the request can't be made, or null: the product, its specification, the number, the address. */
    private static String orderRefused(Store store, Exchange ex, JsonObject user) {
        JsonObject product = store.byId("products", ex.param("productId"));
        JsonObject spec = product == null ? null : spec(product, ex.param("specificationId"));
        if (spec == null) {
            return "商品不存在";
        }
        String payType = ex.param("payType");
        String allowed = str(spec, "payType");
        if (!(payType.equals(allowed) || "3".equals(allowed) && ("1".equals(payType) || "2".equals(payType)))) {
            return "支付方式异常";
        }
        int number = ex.intParam("productNum", 0);
        if (number < 1 || "2".equals(payType) && number > 1) {
            return "购买数量有误";
        }
        return mine(store, "addresses", ex.param("shippingAddressId"), user) == null ? "请选择收货地址" : null;
    }

    private static JsonObject spec(JsonObject product, String id) {
        for (JsonElement spec : product.getAsJsonArray("productSpecificationList")) {
            if (str(spec.getAsJsonObject(), "id").equals(id)) {
                return spec.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject order(Store store, String orderNum, JsonObject user) {
        List<JsonObject> rows = store.where("orders", r -> str(r, "orderNum").equals(orderNum) && str(r, "userid").equals(id(user)));
        return rows.isEmpty() ? null : rows.get(0);
    }

    // ------------------------------------------------------------------ the wallet and the sign-up for paid work

    private static void wallet(AppServer server, Store store) {
        server.on("getWalletPageData.shtml", ex -> {
            JsonObject user = user(store, ex);
            double balance = 0;
            double income = 0;
            for (JsonObject bill : user == null ? new ArrayList<JsonObject>() : store.where("wallet_bills", "userid", id(user))) {
                balance += bill.get("amount").getAsInt();
                income += Math.max(0, bill.get("amount").getAsInt());
            }
            return obj("state", user == null ? "401" : "200", "data", obj("balance", (int) balance, "income", income));
        });
        server.on("getWalletBillList.shtml", ex -> {
            JsonObject user = user(store, ex);
            List<JsonObject> bills = user == null ? new ArrayList<>() : new ArrayList<>(store.where("wallet_bills", "userid", id(user)));
            java.util.Collections.reverse(bills);
            int before = ex.intParam("id", Integer.MAX_VALUE);
            bills.removeIf(b -> Integer.parseInt(str(b, "id")) >= before);
            return obj("list", Store.array(Store.page(bills, 1, 10)));
        });
        server.on("usr/user/employee", ex -> {
            JsonObject user = user(store, ex);
            List<JsonObject> rows = user == null ? new ArrayList<>() : store.where("employees", "userid", id(user));
            if (rows.isEmpty()) {
                return obj("state", "1", "message", user == null ? "请先登录" : "还没有填写收款信息");
            }
            return obj("state", "0", "message", "", "data", employeeIds(rows.get(0)));
        });
        server.on("usr/save/employee", ex -> {
            JsonObject user = user(store, ex);
            if (user == null) {
                return obj("state", "401", "message", "请先登录");
            }
            String[] fields = {"name", "phone", "papers", "bankCard", "bankPhone"};
            for (String field : fields) {
                if (ex.param(field).trim().isEmpty()) {
                    return obj("state", "400", "message", "请填写完整的收款信息");
                }
            }
            List<JsonObject> rows = store.where("employees", "userid", id(user));
            JsonObject employee = rows.isEmpty() ? store.insert("employees", obj("userid", id(user),
                    "userToken", Long.toHexString(Double.doubleToLongBits(Math.random())))) : rows.get(0);
            for (String field : fields) {
                employee.addProperty(field, ex.param(field).trim());
            }
            // the contract is signed on the outside service's page, so the review waits for it
            employee.addProperty("contractStatus", 2);
            return obj("state", "0", "message", "", "data", employeeIds(employee));
        });
        server.on("usr/employee/info", ex -> {
            JsonObject employee = store.byId("employees", ex.param("employeeId"));
            JsonObject user = user(store, ex);
            if (employee == null || user == null || !str(employee, "userid").equals(id(user))) {
                return obj("state", "1", "message", "没有收款信息");
            }
            return obj("state", "0", "data", obj("contractStatus", employee.get("contractStatus").getAsInt(),
                    "name", str(employee, "name"), "bankCardNo", str(employee, "bankCard"), "phone", str(employee, "phone"),
                    "papersNo", str(employee, "papers"), "bankPhone", str(employee, "bankPhone")));
        });
    }

    private static JsonObject employeeIds(JsonObject employee) {
        return obj("employeeId", str(employee, "id"), "userToken", str(employee, "userToken"));
    }

    // ------------------------------------------------------------------ the mall guide's commodities

    private static void guide(AppServer server, Store store) {
        server.on("initHomePageByConfig.shtml", ex -> {
            JsonArray commodities = new JsonArray();
            Store.page(store.where("guide_commodities", r -> true), 1, 10).forEach(c -> commodities.add(commodity(store, c)));
            return obj("commodity", commodities, "special", Store.array(store.where("guide_specials", r -> true)));
        });
        server.on("getHomePageRemainderCommodity.shtml", ex -> {
            JsonArray commodities = new JsonArray();
            // the commodities after the cursor; without one, those after the home page's first ten
            List<JsonObject> all = store.where("guide_commodities", r -> true);
            String cursor = ex.param("commodityid");
            Store.page(cursor.isEmpty() ? Store.page(all, 2, 10) : after(all, cursor), 1, 10)
                    .forEach(c -> commodities.add(commodity(store, c)));
            return obj("state", "200", "list", commodities);
        });
        server.on("getMallGuideCommoditySpecialRelationById.shtml", ex -> obj("state", "200",
                "list", Store.array(store.where("guide_commodities", "specialid", ex.param("specialid")))));
        server.on("getCommodityById.shtml", ex -> {
            JsonObject commodity = store.byId("guide_commodities", ex.param("commodityid"));
            return commodity == null ? obj("state", "404") : obj("state", "200", "obj", commodity(store, commodity));
        });
        server.on("getMallGuideCommentByCommodityId.shtml", ex -> {
            List<JsonObject> comments = new ArrayList<>(store.where("guide_comments", "commodityid", ex.param("commodityid")));
            java.util.Collections.reverse(comments);
            String before = ex.param("commentid");
            if (!before.isEmpty()) {
                comments.removeIf(c -> Integer.parseInt(str(c, "id")) >= Integer.parseInt(before));
            }
            return obj("state", "200", "list", Store.array(Store.page(comments, 1, 10)));
        });
        // likes and collections: state 1 when the user likes (has collected) it, or when the change is made
        server.on("isLikecommodity.shtml", ex -> obj("state", marked(store, "guide_likes", user(store, ex), ex.param("id")) ? 1 : 0));
        server.on("isCollectioncommodity.shtml", ex -> obj("state",
                marked(store, "guide_collections", user(store, ex), ex.param("id")) ? 1 : 0));
        server.on("addMallGuideCommodityLike.shtml addMallGuideCommodityCollection.shtml", ex -> {
            JsonObject user = user(store, ex);
            String table = ex.path.endsWith("Like.shtml") ? "guide_likes" : "guide_collections";
            if (user == null || store.byId("guide_commodities", ex.param("id")) == null || marked(store, table, user, ex.param("id"))) {
                return obj("state", 0, "message", user == null ? "请先登录" : "操作失败");
            }
            store.insert(table, obj("userid", id(user), "commodityid", ex.param("id")));
            return obj("state", 1, "message", "操作成功");
        });
        server.on("deleteMallGuideCommodityCollection.shtml", ex -> {
            JsonObject user = user(store, ex);
            int gone = user == null ? 0 : store.delete("guide_collections",
                    r -> str(r, "userid").equals(id(user)) && str(r, "commodityid").equals(ex.param("id")));
            return obj("state", gone > 0 ? 1 : 0, "message", gone > 0 ? "已取消收藏" : "操作失败");
        });
        server.on("getCommodityCollectionByUserid.shtml", ex -> {
            JsonObject user = user(store, ex);
            List<JsonObject> collected = new ArrayList<>();
            if (user != null) {
                store.where("guide_collections", "userid", id(user))
                        .forEach(c -> collected.add(store.byId("guide_commodities", str(c, "commodityid"))));
            }
            JsonArray list = new JsonArray();
            Store.page(after(collected, ex.param("commodityid")), 1, 10).forEach(c -> list.add(commodity(store, c)));
            return obj("state", user == null ? "401" : "200", "list", list);
        });
        server.on("addAmbryComment.shtml", ex -> {
            JsonObject user = user(store, ex);
            String content = ex.param("content").trim();
            if (user == null || content.isEmpty() || store.byId("guide_commodities", ex.param("commodityid")) == null) {
                return obj("state", 0, "message", user == null ? "请先登录" : "评论不能为空");
            }
            store.insert("guide_comments", obj("commodityid", ex.param("commodityid"), "content", content,
                    "userid", id(user), "usernickname", str(user, "nickname"), "userimageid", str(user, "imageid"),
                    "commentlikecount", "0", "lastcommentid", "",
                    "addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date())));
            return obj("state", 1, "message", "评论成功");
        });
    }

    /** A commodity with its counts of likes, collections and comments. */
    private static JsonObject commodity(Store store, JsonObject row) {
        JsonObject commodity = row.deepCopy();
        commodity.addProperty("likecount", String.valueOf(store.where("guide_likes", "commodityid", id(row)).size()));
        commodity.addProperty("collectedcount", String.valueOf(store.where("guide_collections", "commodityid", id(row)).size()));
        commodity.addProperty("commentcount", String.valueOf(store.where("guide_comments", "commodityid", id(row)).size()));
        return commodity;
    }

    private static boolean marked(Store store, String table, JsonObject user, String commodityid) {
        return user != null && !store.where(table, r -> str(r, "userid").equals(id(user))
                && str(r, "commodityid").equals(commodityid)).isEmpty();
    }

    /** The rows after the one with that id (all of them for an empty id). */
    private static List<JsonObject> after(List<JsonObject> rows, String id) {
        for (int i = 0; i < rows.size(); i++) {
            if (id(rows.get(i)).equals(id)) {
                return rows.subList(i + 1, rows.size());
            }
        }
        return id.isEmpty() ? rows : new ArrayList<>();
    }

    // ------------------------------------------------------------------ the older screens' shops, goods and offers

    private static void goods(AppServer server, Store store) {
        server.on("getGoodsShopListByType.shtml", ex -> {
            String type = ex.param("type");
            JsonArray shops = new JsonArray();
            for (JsonObject shop : Store.page(store.where("goods_shops", r -> "9".equals(type) || str(r, "type").equals(type)),
                    ex.intParam("pageno", 1), 10)) {
                JsonObject row = shop.deepCopy();
                row.add("goodsList", Store.array(store.where("shop_goods", "shopid", id(shop))));
                shops.add(row);
            }
            return shops;
        });
        server.on("getGoodsListByShopid.shtml", ex -> Store.array(Store.page(store.where("shop_goods", "shopid", ex.param("shopid")),
                ex.intParam("pageno", 1), 10)));
        server.on("getGoodById.shtml", ex -> store.byId("shop_goods", ex.param("id")));
        server.on("getGoodsListByKeyWordAndSortAndPageNo.shtml", ex -> {
            String words = ex.param("keywords").trim();
            List<JsonObject> found = new ArrayList<>(store.where("mall_goods", r -> str(r, "title").contains(words)));
            if ("price_asc".equals(ex.param("sort"))) {
                found.sort((a, b) -> new BigDecimal(str(a, "price")).compareTo(new BigDecimal(str(b, "price"))));
            }
            JsonArray list = new JsonArray();
            for (JsonObject goods : Store.page(found, ex.intParam("pageno", 1), 10)) {
                list.add(obj("title", str(goods, "title"), "price", str(goods, "price"), "promotionPrice", str(goods, "price"),
                        "picUrl", str(goods, "picUrl"), "clickUrl", str(goods, "url"), "volume", str(goods, "volume"),
                        "itemLocation", str(goods, "itemLocation")));
            }
            return obj("list", list);
        });
        server.on("selectFirstLayerGoodsMenuPo.shtml", ex -> Store.array(store.where("goods_menus", "parentid", "")));
        server.on("selectSecondLayerGoodsMenuPoByMenuId.shtml", ex -> Store.array(store.where("goods_menus", "parentid", ex.param("id"))));
        server.on("selectTaoIdByMenuId.shtml", ex -> taoids(store.where("mall_goods", "menuid", ex.param("id"))));
        server.on("selectShopTaoIdListByShopId.shtml", ex -> taoids(store.where("mall_goods", "shopid", ex.param("id"))));
        server.on("selectTaobaoDetailListByTaoIdList.shtml", ex -> {
            List<String> ids = java.util.Arrays.asList(ex.param("ids").split(","));
            return Store.array(store.where("mall_goods", r -> ids.contains(str(r, "taoid"))));
        });
        server.on("selectShopPoByTaoId.shtml", ex -> {
            List<JsonObject> goods = store.where("mall_goods", "taoid", ex.param("id"));
            return goods.isEmpty() ? null : store.byId("mall_shops", str(goods.get(0), "shopid"));
        });
        server.on("selectLatestPreferentialList.shtml", ex -> Store.array(store.where("preferentials", r -> true)));
        server.on("selectPreferentialModuleByBid.shtml", ex -> {
            JsonObject offer = store.byId("preferentials", ex.param("id"));
            return offer == null ? new JsonArray() : offer.get("modules");
        });
        server.on("joinPreferentialAction.shtml", ex -> {
            JsonObject user = user(store, ex);
            JsonObject offer = store.byId("preferentials", ex.param("id"));
            if (user == null || offer == null || marked(store, "preferential_joins", user, id(offer))) {
                return obj("state", 0, "message", user == null ? "请先登录" : "您已经参加过了");
            }
            store.insert("preferential_joins", obj("userid", id(user), "commodityid", id(offer)));
            offer.addProperty("joincount", offer.get("joincount").getAsInt() + 1);
            return obj("state", 1, "message", "参加成功");
        });
        server.on("shopBasketLog.shtml", ex -> {
            store.insert("basket_logs", obj("userid", ex.param("userId"),
                    "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())));
            return obj("state", "200");
        });
    }

    private static JsonArray taoids(List<JsonObject> goods) {
        JsonArray ids = new JsonArray();
        goods.forEach(g -> ids.add(str(g, "taoid")));
        return ids;
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The signed-in user: the request's session, else the user last signed in on the asking
     * device (the "machine" the app sends; its clients send no session to /public/ and /mall/).
     */
    private static JsonObject user(Store store, Exchange ex) {
        String machine = ex.header("machine").isEmpty() ? ex.param("machine") : ex.header("machine");
        List<JsonObject> devices = machine.isEmpty() ? new ArrayList<>() : store.where("devices", "machine", machine);
        JsonObject user = ex.user();
        if (user != null && !machine.isEmpty()) {
            JsonObject device = devices.isEmpty() ? store.insert("devices", obj("machine", machine)) : devices.get(0);
            device.addProperty("userid", id(user));
        }
        if (user != null || devices.isEmpty()) {
            return user;
        }
        return store.byId("users", str(devices.get(0), "userid"));
    }

    /** The row of the table with that id when it is the user's, else null. */
    private static JsonObject mine(Store store, String table, String id, JsonObject user) {
        JsonObject row = store.byId(table, id);
        return row != null && str(row, "userid").equals(id(user)) ? row : null;
    }

    private static String id(JsonObject row) {
        return str(row, "id");
    }

    private static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    private static String date(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            String name = (String) pairs[i];
            if (value instanceof JsonElement) {
                object.add(name, (JsonElement) value);
            } else if (value instanceof Number) {
                object.addProperty(name, (Number) value);
            } else if (value instanceof Boolean) {
                object.addProperty(name, (Boolean) value);
            } else {
                object.addProperty(name, value == null ? null : String.valueOf(value));
            }
        }
        return object;
    }
}
