/*
 * Part of the stand-in for the app's server (AppServer): the paths of accounts,
 * answered from the store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

/**
 * Users ("users": nickname, phone, email, password, imageid, gender, region, intro, vip and
 * vipEnd (CourseRoutes.member), specialities, interests, pmdnd and the notification switches),
 * their third-party accounts ("thirdparty": userid, platform, name), black lists ("blacklist":
 * userid, blackuid), the interests and cooking specialities to choose from ("interests",
 * "specialities"), push keys ("pushDevices") and feedback ("feedback"). Codes go out by the store's
 * SMS stand-in: four digits for the older screens' four boxes, six for the others. A log-in opens a
 * session of the store.
 */
final class AccountRoutes {

    private static final String[] NOTIFICATIONS = {"comment", "thumb", "privateMessage", "interest", "dynamicState", "pmdnd"};

    private AccountRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;

        // --- codes
        server.on("pub/send/mobile/login/code", ex -> {
            String phone = phone(ex, "mobile");
            if (!phone.matches("1\\d{10}")) {
                return code(400, "手机号格式不正确");
            }
            store.sendCode(phone);
            return code(200, "验证码已发送");
        });
        server.on("sendCode.shtml", ex -> sent(store, phone(ex, "mobile"), 4));
        server.on("sendMobileRegisterCode.shtml", ex -> userByPhone(store, phone(ex, "mobile")) != null
                ? state(0, "该手机号已注册") : sent(store, phone(ex, "mobile"), 4));
        server.on("sendMobileVoiceCode.shtml", ex -> sent(store, phone(ex, "mobile"), 6));
        server.on("sendResetCode.shtml", ex -> userByPhone(store, phone(ex, "mobile")) == null
                ? state(0, "该手机号未注册") : sent(store, phone(ex, "mobile"), 6));
        server.on("sendMobileBindCode.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return state(0, "请登录");
            }
            JsonObject owner = userByPhone(store, phone(ex, "mobile"));
            return owner != null && owner != user ? state(0, "该手机号已被绑定") : sent(store, phone(ex, "mobile"), 4);
        });
        server.on("verifyCode.shtml", ex -> store.checkCode(phone(ex, "mobile"), ex.param("code"))
                ? state(1, "验证成功") : state(0, "验证码错误"));

        // --- sign-up and log-in
        server.on("createUser.shtml completeInfo.shtml", ex -> {
            String phone = phone(ex, "mobile");
            if (!store.checkCode(phone, ex.param("code"))) {
                return state(0, "验证码错误");
            }
            if (userByPhone(store, phone) != null) {
                return state(0, "该手机号已注册");
            }
            JsonObject user = newUser(store, phone, ex.param("password"));
            profile(user, ex);
            JsonObject message = new JsonObject();
            message.addProperty("session", store.openSession(user));
            message.addProperty("userid", text(user, "id"));
            return state(1, message.toString());
        });
        server.on("setPassword.shtml", ex -> {
            String phone = phone(ex, "mobile");
            if (!store.checkCode(phone, ex.param("code"))) {
                return state(0, "验证码错误");
            }
            JsonObject user = userByPhone(store, phone);
            if (user == null) {
                newUser(store, phone, ex.param("password"));
            } else {
                user.addProperty("password", ex.param("password"));
            }
            return state(1, "密码设置成功");
        });
        server.on("pub/user/register", ex -> {
            String phone = phone(ex, "mobile");
            JsonObject answer = new JsonObject();
            if (!store.checkCode(phone, ex.param("code"))) {
                answer.add("data", refused("验证码错误"));
                return answer;
            }
            JsonObject user = userByPhone(store, phone);
            boolean created = user == null;
            if (created) {
                user = newUser(store, phone, "");
            }
            answer.add("data", loginUser(store, user, created));
            return answer;
        });
        server.on("pub/username/password/login", ex -> {
            String account = ex.param("username");
            JsonObject user = userByAccount(store, account);
            JsonObject answer = new JsonObject();
            answer.add("data", user != null && md5(text(user, "password") + "{" + account + "}").equals(ex.param("password"))
                    ? loginUser(store, user, false) : refused(""));
            return answer;
        });
        server.on("api/login.shtml", ex -> {
            JsonObject answer = new JsonObject();
            if (ex.param("mobile").isEmpty() || ex.param("password").isEmpty()) {
                answer.addProperty("status", "1001");
                return answer;
            }
            JsonObject user = userByPhone(store, ex.param("mobile"));
            if (user == null || !text(user, "password").equals(ex.param("password"))) {
                answer.addProperty("status", "1002");
                return new MockResponse().setResponseCode(401).setBody(answer.toString());
            }
            answer.addProperty("status", "000");
            answer.addProperty("id", text(user, "id"));
            answer.addProperty("userId", text(user, "id"));
            answer.addProperty("nickname", text(user, "nickname"));
            return answer;
        });
        server.on("pushRegister.shtml", ex -> {
            store.delete("pushDevices", row -> text(row, "uid").equals(ex.param("uid")));
            JsonObject row = new JsonObject();
            row.addProperty("uid", ex.param("uid"));
            row.addProperty("pushkey", ex.param("pushkey"));
            store.insert("pushDevices", row);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "000");
            return answer;
        });
        server.on("public/regist.shtml", ex -> {
            String email = ex.param("emailstring").trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+") || ex.param("passwordstring").isEmpty()) {
                return state(0, "邮箱或密码有误");
            }
            if (!store.where("users", "email", email).isEmpty()) {
                return state(0, "该邮箱已注册");
            }
            JsonObject user = newUser(store, "", ex.param("passwordstring"));
            user.addProperty("email", email);
            user.addProperty("nickname", ex.param("titlestring").trim().isEmpty()
                    ? email.substring(0, email.indexOf('@')) : ex.param("titlestring").trim());
            return state(1, text(user, "id"));
        });
        server.on("emailLogin.shtml", ex -> {
            JsonObject user = userByAccount(store, ex.param("username"));
            return user != null && text(user, "password").equals(ex.param("password")) ? usersPo(user) : new JsonObject();
        });

        // --- passwords
        server.on("resetPasswordByMobileCode.shtml resetPassword.shtml", ex -> {
            JsonObject user = userByPhone(store, phone(ex, "mobile"));
            if (user == null) {
                return state(0, "该手机号未注册");
            }
            if (!store.checkCode(phone(ex, "mobile"), ex.param("code"))) {
                return state(0, "验证码错误");
            }
            user.addProperty("password", ex.param("password"));
            return state(1, "密码重置成功");
        });
        server.on("resetpasswordFromPhone.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return state(0, "请登录");
            }
            if (ex.param("password").isEmpty()) {
                return state(0, "请输入密码");
            }
            user.addProperty("password", ex.param("password"));
            return state(1, "密码修改成功");
        });

        // --- the phone of an account
        server.on("bindMobile.shtml", ex -> {
            JsonObject user = ex.user();
            String phone = phone(ex, "mobile");
            if (user == null) {
                return state(0, "请登录");
            }
            if (!store.checkCode(phone, ex.param("code"))) {
                return state(0, "验证码错误");
            }
            JsonObject owner = userByPhone(store, phone);
            if (owner != null && owner != user) {
                return state(0, "该手机号已被绑定");
            }
            user.addProperty("phone", phone);
            return state(1, "绑定成功");
        });
        server.on("hasBindMobile.shtml", ex -> {
            JsonObject user = ex.user();
            return user != null && !text(user, "phone").isEmpty() ? state(1, "已绑定") : state(0, "未绑定");
        });

        // --- the user's own data
        server.on("getMinePageData.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return state("401", "请登录");
            }
            String uid = text(user, "id");
            JsonObject data = new JsonObject();
            data.addProperty("member", CourseRoutes.member(user));
            data.addProperty("title", text(user, "nickname"));
            data.addProperty("imageid", text(user, "imageid"));
            data.addProperty("sex", text(user, "gender"));
            data.addProperty("level", Math.min(10, store.where("recipes", "userid", uid).size()
                    + store.where("talks", "userid", uid).size()));
            data.addProperty("fansCount", String.valueOf(store.where("follows", "frienduid", uid).size()));
            data.addProperty("followsCount", String.valueOf(store.where("follows", "userid", uid).size()));
            data.add("specialities", list(user, "specialities"));
            data.addProperty("hasSignin", MallRoutes.signedToday(store, user));
            JsonObject answer = state("200", "");
            answer.add("data", data);
            return answer;
        });
        server.on("getUserMessage.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return state("401", "请登录");
            }
            String uid = text(user, "id");
            int secret = store.where("privateMessages", row -> text(row, "receiveuid").equals(uid)
                    && !"1".equals(text(row, "read"))).size();
            int comment = store.where("comments", row -> text(row, "targetuserid").equals(uid)
                    && !text(row, "userid").equals(uid)).size();
            int atme = store.where("talks", row -> ("," + text(row, "atuserids") + ",").contains("," + uid + ",")).size();
            int fans = store.where("follows", "frienduid", uid).size();
            JsonObject answer = new JsonObject();
            answer.addProperty("uid", uid);
            answer.addProperty("userimageid", text(user, "imageid"));
            answer.addProperty("secret", secret);
            answer.addProperty("comment", comment);
            answer.addProperty("atme", atme);
            answer.addProperty("fans", fans);
            answer.addProperty("aboutme", comment + atme);
            answer.addProperty("common", comment + atme + fans);
            return answer;
        });
        server.on("getUserInformation.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return state("401", "请登录");
            }
            JsonObject answer = usersPo(user);
            answer.addProperty("sex", text(user, "gender"));
            answer.addProperty("isMember", CourseRoutes.member(user));
            return answer;
        });
        // another user's nickname, as a conversation's title shows it
        server.on("getUserInformationByUid.shtml", ex -> {
            JsonObject user = store.byId("users", ex.param("uid"));
            if (user == null) {
                return null;
            }
            JsonObject answer = usersPo(user);
            answer.addProperty("nickname", text(user, "nickname"));
            return answer;
        });
        server.on("usr/update/user/info", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return state("0", "请登录");
            }
            if (ex.param("title").trim().isEmpty()) {
                return state("0", "昵称不能为空");
            }
            profile(user, ex);
            return state("1", "保存成功");
        });
        server.on("getAllUserSpecialityList.shtml", ex -> {
            JsonObject user = ex.user();
            JsonObject data = new JsonObject();
            data.add("list", Store.array(store.where("specialities", row -> true)));
            data.add("specialities", user == null ? new JsonArray() : list(user, "specialities"));
            JsonObject answer = state("200", "");
            answer.add("data", data);
            return answer;
        });
        server.on("updateUserSpeciality.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return state("401", "请登录");
            }
            JsonArray chosen = new JsonArray();
            for (String title : ex.param("value").split(",")) {
                if (!store.where("specialities", "title", title.trim()).isEmpty()) {
                    chosen.add(title.trim());
                }
            }
            user.add("specialities", chosen);
            return state("200", "保存成功");
        });

        // --- settings
        server.on("getAccountSettings.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return state("401", "请登录");
            }
            JsonObject data = new JsonObject();
            data.add("mobileInfo", mobileInfo(user));
            data.addProperty("pmdnd", "1".equals(text(user, "pmdnd")) ? "1" : "0");
            JsonObject answer = state("200", "");
            answer.add("data", data);
            return answer;
        });
        server.on("updateAccountSettings.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null || !"pmdnd".equals(ex.param("type")) || !ex.param("value").matches("[01]")) {
                return state("400", "设置失败");
            }
            user.addProperty("pmdnd", ex.param("value"));
            return state("200", "设置成功");
        });
        server.on("getMyNotificationSettings.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return state("401", "请登录");
            }
            JsonObject data = new JsonObject();
            for (String name : NOTIFICATIONS) {
                // switches that were never set are on, but the stranger shield is off
                data.addProperty(name, text(user, name).isEmpty() ? ("pmdnd".equals(name) ? 0 : 1)
                        : Integer.parseInt(text(user, name)));
            }
            JsonObject answer = state("200", "");
            answer.add("data", data);
            return answer;
        });
        server.on("updateMyNotificationSettings.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null || !List.of(NOTIFICATIONS).contains(ex.param("type")) || !ex.param("value").matches("[01]")) {
                return state("400", "设置失败");
            }
            user.addProperty(ex.param("type"), ex.param("value"));
            return state("200", "设置成功");
        });
        server.on("getAccountRelation.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return state("401", "请登录");
            }
            JsonArray thirdpartys = new JsonArray();
            for (String platform : new String[]{"weixin", "qq", "sina", "huawei", "facebook", "google"}) {
                List<JsonObject> bound = bound(store, user, platform);
                JsonObject row = new JsonObject();
                row.addProperty("platform", platform);
                row.addProperty("hasbind", !bound.isEmpty());
                row.addProperty("name", bound.isEmpty() ? "" : text(bound.get(0), "name"));
                thirdpartys.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("mobileInfo", mobileInfo(user));
            data.add("thirdpartys", thirdpartys);
            JsonObject answer = state("200", "");
            answer.add("data", data);
            return answer;
        });
        for (String platform : new String[]{"Weixin", "QQ", "Sina", "Facebook", "Google"}) {
            server.on("unbind" + platform + ".shtml", ex -> unbind(store, ex, platform.toLowerCase(), "200"));
        }
        server.on("usr/unbind/account/huawei", ex -> unbind(store, ex, "huawei", "0"));
        server.on("usr/cancel/account", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return state("401", "请登录");
            }
            String uid = text(user, "id");
            store.delete("thirdparty", row -> text(row, "userid").equals(uid));
            store.delete("users", row -> text(row, "id").equals(uid));
            return state("0", "账号已注销");
        });
        server.on("isBlackUserLogin.shtml", ex -> ex.user() != null && !black(store, ex).isEmpty()
                ? state(1, "已加入黑名单") : state(0, "未加入黑名单"));
        server.on("addBlackList.shtml", ex -> {
            if (ex.user() == null || ex.param("uid").isEmpty()) {
                return state(0, "请登录");
            }
            if (black(store, ex).isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("userid", text(ex.user(), "id"));
                row.addProperty("blackuid", ex.param("uid"));
                store.insert("blacklist", row);
            }
            return state(1, "添加成功");
        });
        server.on("removeBlackList.shtml", ex -> {
            if (ex.user() == null) {
                return state(0, "请登录");
            }
            String uid = text(ex.user(), "id");
            store.delete("blacklist", row -> text(row, "userid").equals(uid) && text(row, "blackuid").equals(ex.param("uid")));
            return state(1, "移除成功");
        });

        // --- the first boot's interests, feedback
        server.on("pub/get/all/intersts", ex -> {
            JsonObject answer = code(200, "");
            answer.add("data", Store.array(store.where("interests", row -> true)));
            return answer;
        });
        server.on("pub/get/user/intersts", ex -> {
            JsonObject answer = code(200, "");
            answer.add("data", ex.user() == null ? new JsonArray() : list(ex.user(), "interests"));
            return answer;
        });
        server.on("submitInterest.shtml", ex -> {
            JsonArray chosen = new JsonArray();
            for (String name : ex.param("interest").split(",")) {
                if (!store.where("interests", "name", name.trim()).isEmpty()) {
                    chosen.add(name.trim());
                }
            }
            if (ex.user() != null) {
                ex.user().add("interests", chosen);
            }
            JsonObject answer = code(200, "提交成功");
            answer.addProperty("state", "200");
            return answer;
        });
        server.on("setFeedback.shtml", ex -> {
            if (ex.param("feedback").trim().isEmpty()) {
                return state(0, "反馈内容不能为空");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userid", text(CommunityRoutes.viewer(store, ex), "id"));
            row.addProperty("feedback", ex.param("feedback"));
            row.addProperty("email", ex.param("email"));
            row.addProperty("type", ex.param("type"));
            store.insert("feedback", row);
            return state(1, "感谢您的反馈");
        });
    }

    /** A phone number as sent: plain, or Base64 as the newer forms send it. */
    private static String phone(Exchange ex, String name) {
        String value = ex.param(name).trim();
        if (value.isEmpty() || value.matches("\\d+")) {
            return value;
        }
        try {
            return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    private static JsonObject sent(Store store, String phone, int digits) {
        if (!phone.matches("1\\d{10}")) {
            return state(0, "手机号码有误");
        }
        store.sendCode(phone, digits);
        return state(1, "验证码已发送");
    }

    private static JsonObject userByPhone(Store store, String phone) {
        List<JsonObject> rows = phone.isEmpty() ? List.of() : store.where("users", "phone", phone);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The user whose phone or email is the account. */
    private static JsonObject userByAccount(Store store, String account) {
        JsonObject user = userByPhone(store, account.trim());
        if (user == null && !account.trim().isEmpty()) {
            List<JsonObject> rows = store.where("users", "email", account.trim());
            user = rows.isEmpty() ? null : rows.get(0);
        }
        return user;
    }

    private static JsonObject newUser(Store store, String phone, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("phone", phone);
        user.addProperty("password", password);
        user.addProperty("imageid", "");
        user.addProperty("gender", "1");
        user.addProperty("region", "");
        user.addProperty("intro", "");
        user.addProperty("coins", 0);
        user.addProperty("vip", false);
        user.addProperty("createtime", String.valueOf(System.currentTimeMillis()));
        return store.insert("users", user);
    }

    /** The profile fields of a form (title, sex, region, profile, pic) written to the user. */
    private static void profile(JsonObject user, Exchange ex) {
        if (!ex.param("title").trim().isEmpty()) {
            user.addProperty("nickname", ex.param("title").trim());
        }
        if (ex.param("sex").matches("\\d")) {
            user.addProperty("gender", ex.param("sex"));
        }
        user.addProperty("region", ex.param("region"));
        user.addProperty("intro", ex.param("profile"));
        if (!ex.param("pic").isEmpty()) {
            user.addProperty("imageid", ex.param("pic"));
        }
    }

    /** The log-in's user (LoginUserBean) with a new session; a new user comes "from" 100. */
    private static JsonObject loginUser(Store store, JsonObject user, boolean created) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", text(user, "id"));
        bean.addProperty("pic", text(user, "imageid"));
        bean.addProperty("username", text(user, "phone"));
        bean.addProperty("title", text(user, "nickname"));
        bean.addProperty("session", store.openSession(user));
        bean.addProperty("createtime", text(user, "createtime"));
        bean.addProperty("hasMobile", text(user, "phone").isEmpty() ? "0" : "1");
        bean.addProperty("hasBindMobile", !text(user, "phone").isEmpty());
        bean.addProperty("fromwhere", created ? "100" : "1");
        bean.addProperty("enabled", 1);
        return bean;
    }

    private static JsonObject refused(String message) {
        JsonObject bean = new JsonObject();
        bean.addProperty("enabled", 0);
        bean.addProperty("message", message);
        return bean;
    }

    /** The user as the older screens read it (UsersPo). */
    private static JsonObject usersPo(JsonObject user) {
        JsonObject po = new JsonObject();
        po.addProperty("id", text(user, "id"));
        po.addProperty("title", text(user, "nickname"));
        po.addProperty("username", text(user, "phone").isEmpty() ? text(user, "email") : text(user, "phone"));
        po.addProperty("pic", text(user, "imageid"));
        po.addProperty("profile", text(user, "intro"));
        po.addProperty("region", text(user, "region"));
        po.addProperty("hasMobile", text(user, "phone").isEmpty() ? "0" : "1");
        po.addProperty("member", CourseRoutes.member(user));
        po.addProperty("sex", text(user, "gender").isEmpty() ? 0 : Integer.parseInt(text(user, "gender")));
        return po;
    }

    private static JsonObject mobileInfo(JsonObject user) {
        String phone = text(user, "phone");
        JsonObject info = new JsonObject();
        info.addProperty("hasBind", !phone.isEmpty());
        info.addProperty("description", phone.length() < 11 ? "" : "已绑定 " + phone.substring(0, 3) + "****" + phone.substring(7));
        return info;
    }

    private static List<JsonObject> bound(Store store, JsonObject user, String platform) {
        return store.where("thirdparty", row -> text(row, "userid").equals(text(user, "id"))
                && text(row, "platform").equals(platform));
    }

    private static JsonObject unbind(Store store, Exchange ex, String platform, String done) {
        JsonObject user = ex.user();
        if (user == null) {
            return state("401", "请登录");
        }
        int gone = store.delete("thirdparty", row -> text(row, "userid").equals(text(user, "id"))
                && text(row, "platform").equals(platform));
        return gone == 0 ? state("400", "未绑定该账号") : state(done, "解绑成功");
    }

    private static List<JsonObject> black(Store store, Exchange ex) {
        String uid = text(ex.user(), "id");
        return store.where("blacklist", row -> text(row, "userid").equals(uid) && text(row, "blackuid").equals(ex.param("uid")));
    }

    private static JsonArray list(JsonObject user, String field) {
        JsonElement value = user.get(field);
        return value != null && value.isJsonArray() ? value.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static JsonObject state(int state, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", state);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject state(String state, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", state);
        answer.addProperty("message", message);
        answer.addProperty("msg", message);
        return answer;
    }

    private static JsonObject code(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static String text(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
