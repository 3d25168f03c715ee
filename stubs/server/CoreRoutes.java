/*
 * Part of the stand-in for the app's server (AppServer): the core paths (files, images, uploads and
 * stored objects, start-up and app settings, version, ads config, statistics and reports, the web
 * mall's stand-in page), answered from the store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.time.Instant;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;

final class CoreRoutes {

    /** Where the app loads images by id (api/Constant.RECIPEPIC): uploads are served back there. */
    private static final String PICTURES = "http://pic.recipes.example/web/";

    private CoreRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;

        // uploads: the file is kept and its name is the id that the callers read ("count", "id",
        // "filename"); the picture then loads at PICTURES + id + suffix
        server.on("uploadServlet api/upload.shtml", ex -> upload(store, ex, ".jpg"));
        server.on("audioUploadServlet", ex -> upload(store, ex, ".amr"));
        server.on("pub/oss/auth", ex -> {
            JsonObject token = new JsonObject();
            token.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            token.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            token.addProperty("securityToken", UUID.randomUUID().toString());
            token.addProperty("expiration", Instant.now().plusSeconds(3600).toString());
            return result(0, "", token);
        });

        // the storage SDK's stand-in PUTs an object to its bucket's host under its key ("image/<id>.jpg"):
        // kept as an upload is, under the key's file name (<id>.jpg), which the picture paths then serve
        server.on("image/* video/*", ex -> {
            if (!"PUT".equals(ex.method)) {
                return store.file(ex.path);
            }
            store.keep(ex.path, ex.body);
            return "";
        });

        // a picture by id, and its size read from the picture itself
        server.on("getImageServlet", ex -> store.file("/" + ex.param("imageid")));
        server.on("getImageSizeByid.shtml", ex -> {
            byte[] bytes = store.file("/" + ex.param("imageid"));
            BufferedImage image = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) {
                return null;
            }
            JsonObject size = new JsonObject();
            size.addProperty("width", image.getWidth());
            size.addProperty("high", image.getHeight());
            return size;
        });

        // the latest version's code, which the callers compare with their own
        server.on("checkVersion.shtml getVersion.shtml", ex -> store.object("version").get("versionCode").getAsString());

        // start-up: the device's row keeps its signed-in user and its push registration
        server.on("user/check/machine checkMachine.shtml", ex -> {
            JsonObject user = ex.user();
            JsonObject device = device(store, ex);
            device.addProperty("userid", user == null ? "" : user.get("id").getAsString());
            // the log-in's machine binding (LoginByCaptchaFragment) counts state "1" as bound
            JsonObject answer = ok();
            answer.addProperty("state", device.get("userid").getAsString().isEmpty() ? "0" : "1");
            return answer;
        });
        server.on("clearMachineUser.shtml", ex -> {
            device(store, ex).addProperty("userid", "");
            return ok();
        });
        server.on("insertPushDevice.shtml", ex -> {
            device(store, ex).addProperty("push", ex.param("device"));
            return ok();
        });
        server.on("clearPushMessage.shtml", ex -> {
            device(store, ex).addProperty("push", "");
            return ok();
        });
        server.on("statisticDeviceApp.shtml", ex -> {
            JsonObject device = device(store, ex);
            device.addProperty("activated", device.has("activated") ? device.get("activated").getAsString()
                    : Instant.now().toString());
            return ok();
        });

        // statistics, behaviour, share records and reports are kept; the answer only says so
        server.on("pub/save/behaviour/app/activate pub/save/user/behaviour/recipe statistics/cookbook/click/data "
                + "recipe/search/click/report pub/recipe/search/report statisticWebViewRedirection.shtml "
                + "recordShareContent.shtml PostOutWithoutRedirectServlet", ex -> {
            keep(store, "statistics", ex);
            return ok();
        });
        server.on("reportContent.shtml sentWeiboReport.shtml", ex -> {
            keep(store, "reports", ex);
            JsonObject answer = ok();
            answer.addProperty("message", "举报成功，我们会尽快处理");
            return answer;
        });

        // operating materials by place ("buoy", "floating", ...); none for a place gives no data
        server.on("operating/material/info", ex -> {
            List<JsonObject> found = store.where("materials", "code", ex.param("materialId"));
            return result(0, "", found.isEmpty() ? null : found.get(0));
        });
        server.on("operating/material/report", ex -> {
            keep(store, "materialReports", ex);
            return result(0, "", null);
        });

        // ads: the ad networks are stand-ins, so there is no ad
        server.on("getRecipeAd.shtml getVideoAd.shtml getAdForAndroid.shtml", ex -> "");
        server.on("getTalkSquareAds.shtml", ex -> {
            JsonObject data = new JsonObject();
            data.add("squareList", new JsonArray());
            JsonObject answer = ok();
            answer.add("data", data);
            return answer;
        });

        // the IP lookup: the app reaches this server from this machine, whose address has no region
        server.on("ipExt/findInfoByIpMD5.json", ex -> {
            JsonObject data = new JsonObject();
            String address = ex.header("X-Forwarded-For").isEmpty() ? "127.0.0.1" : ex.header("X-Forwarded-For");
            data.addProperty("ip", address);
            data.addProperty("city", "");
            JsonObject answer = new JsonObject();
            answer.addProperty("success", false);
            answer.add("data", data);
            return answer;
        });

        server.on("pub/faq", ex -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("state", "0");
            answer.add("questionList", store.table("faq"));
            return answer;
        });
        // the text passes unless it holds one of the data file's banned words
        server.on("pub/check/text/is/compliance", ex -> {
            String text = ex.param("text");
            for (JsonElement word : store.table("bannedWords")) {
                if (text.contains(word.getAsString())) {
                    return result(1, "内容含有违规词：" + word.getAsString(), null);
                }
            }
            return result(0, "", null);
        });
        // pay signing: the pay request is kept unpaid and answered with the fields that the pay
        // SDK takes (its stand-ins then answer cancelled)
        server.on("signServlet onlineTeachSignServlet", ex -> {
            JsonObject order = new JsonObject();
            order.addProperty("out_trade_no", ex.param("type") + "-" + ex.param("id") + "-" + System.currentTimeMillis());
            order.addProperty("subject", ex.param("type"));
            order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            order.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            order.addProperty("sign", Integer.toHexString(order.toString().hashCode()));
            JsonObject row = order.deepCopy();
            row.addProperty("paytype", ex.param("paytype"));
            row.addProperty("state", "unpaid");
            store.insert("payOrders", row);
            if (!"weixinpay".equals(ex.param("paytype"))) {
                return order;
            }
            order.addProperty("prepayid", "wx" + order.get("noncestr").getAsString().substring(0, 16));
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "200");
            answer.add("data", order);
            return answer;
        });
        // the web mall's own page, an outside service: a plain page that says so
        server.on("getMallMineUrl.shtml", ex -> new MockResponse().setHeader("Content-Type", "text/html;charset=utf-8")
                .setBody("<html><head><meta charset=\"utf-8\"></head><body>"
                        + "<p>此页代替网上商城自己的页面：那是外部服务。</p></body></html>"));
        server.on("pub/market/dialog/info", ex -> result(0, "", store.object("marketDialog")));
    }

    private static Object upload(Store store, Exchange ex, String extension) {
        byte[] bytes = ex.files.isEmpty() ? ex.body : ex.files.values().iterator().next();
        if (bytes.length == 0) {
            JsonObject answer = result(1, "没有文件", null);
            answer.addProperty("ret", 1);
            return answer;
        }
        String name = store.keep(bytes, extension);
        JsonObject answer = ok();
        answer.addProperty("ret", 0);
        answer.addProperty("id", name);
        answer.addProperty("count", name);
        answer.addProperty("filename", name);
        answer.addProperty("url", PICTURES + name + extension);
        return answer;
    }

    /** The row of the device that asks (the "machine" the app sends), made on first use. */
    private static JsonObject device(Store store, Exchange ex) {
        String machine = ex.param("machine").isEmpty() ? ex.header("machine") : ex.param("machine");
        List<JsonObject> rows = store.where("devices", "machine", machine);
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        JsonObject row = new JsonObject();
        row.addProperty("machine", machine);
        return store.insert("devices", row);
    }

    /** Keeps the request's path and parameters as a row of the table. */
    private static void keep(Store store, String table, Exchange ex) {
        JsonObject row = new JsonObject();
        row.addProperty("path", ex.path);
        JsonObject params = new JsonObject();
        ex.params.forEach(params::addProperty);
        row.add("params", params);
        JsonObject user = ex.user();
        if (user != null) {
            row.addProperty("userid", user.get("id").getAsString());
        }
        store.insert(table, row);
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", "200");
        answer.addProperty("code", 0);
        answer.addProperty("message", "成功");
        return answer;
    }

    /** The { code, msg, data } answer of the newer services. */
    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.addProperty("message", msg);
        answer.add("data", data);
        return answer;
    }
}
