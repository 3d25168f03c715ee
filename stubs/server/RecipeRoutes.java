/*
 * Part of the stand-in for the app's server (AppServer): the paths of recipes, collections and search,
 * answered from the store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Recipes (table "recipes": name, imageid, userid, kind, classid, description, materials, steps,
 * time), kinds and classes, likes ("recipe_likes": userid, recipeid), collections ("collections"),
 * grades, albums of recipes ("albums", "album_recipes", "album_collects"), video recipes ("videos"),
 * drafts, the home tab's quick entries ("home_items") and search words ("search_words").
 */
final class RecipeRoutes {

    private RecipeRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;

        // the home tab (its channels are the interests, answered with the accounts): quick entries,
        // recommendations, newest and hottest
        server.on("pub/home/item/data", ex -> ok(0, Store.array(store.where("home_items", r -> true))));
        server.on("pub/home/recommend/data/disorder", ex -> {
            JsonArray list = new JsonArray();
            for (JsonObject recipe : newest(store, r -> true)) {
                JsonObject user = store.byId("users", str(recipe, "userid"));
                list.add(obj("data", obj("id", str(recipe, "id"), "imageid", str(recipe, "imageid"),
                                "name", str(recipe, "name"), "editname", user == null ? "" : str(user, "nickname")),
                        "authorImage", user == null ? "" : str(user, "imageid"),
                        "collectionNumber", collects(store, str(recipe, "id"))));
            }
            return ok(0, list);
        });
        // newest or hottest, after the recipe of the given id (the last one shown)
        server.on("getRecipeListByType.shtml", ex -> {
            List<JsonObject> rows = ex.param("type").startsWith("hot") ? hottest(store, r -> true)
                    : newest(store, r -> true);
            JsonObject answer = ok(0, listBeans(store, Store.page(after(rows, ex.param("id")), 1, ex.intParam("size", 10))));
            answer.add("list", answer.get("data"));
            return answer;
        });
        // a kind's recipes (a home channel, a class), all or of the last days
        server.on("getContentsBySubClassid.shtml", ex -> ok(0, listBeans(store,
                Store.page(newest(store, ofKind(ex.param("id"))), ex.intParam("page", 1), 10))));
        server.on("pub/category/recipe", ex -> {
            long since = System.currentTimeMillis() - ex.intParam("days", 0) * 86_400_000L;
            Predicate<JsonObject> kind = ofKind(ex.param("categoryId"));
            return ok(0, listBeans(store, Store.page(hottest(store, r -> kind.test(r) && time(r) >= since),
                    ex.intParam("page", 1), ex.intParam("size", 20))));
        });
        server.on("pub/video/recipe/data", ex -> {
            List<JsonObject> videos = store.where("videos", r -> !"1".equals(str(r, "draft")));
            JsonArray list = new JsonArray();
            for (JsonObject video : Store.page(videos, ex.intParam("page", 1), ex.intParam("size", 20))) {
                list.add(videoBean(store, video));
            }
            return obj("code", 0, "data", list);
        });

        // kinds and their classes
        server.on("pub/getRecipeHomeData menuClassification.shtml api/menuList.shtml", ex -> {
            JsonArray kinds = new JsonArray();
            for (JsonObject kind : store.where("kinds", r -> true)) {
                JsonArray classes = new JsonArray();
                for (JsonObject c : store.where("classes", "kind", str(kind, "id"))) {
                    classes.add(obj("id", str(c, "id"), "name", str(c, "name"), "icon", str(c, "imageid"), "itemType", 0));
                }
                kinds.add(obj("name", str(kind, "name"), "list", classes));
            }
            List<JsonObject> latest = newest(store, r -> true);
            List<JsonObject> hot = hottest(store, r -> true);
            JsonObject answer = ok(0, kinds);
            answer.add("list", kinds);
            answer.addProperty("latest", latest.isEmpty() ? "" : str(latest.get(0), "imageid"));
            answer.addProperty("hotest", hot.isEmpty() ? "" : str(hot.get(0), "imageid"));
            return answer;
        });
        server.on("subClassList.shtml", ex -> {
            JsonArray classes = new JsonArray();
            for (JsonObject c : Store.page(store.where("classes", "kind", ex.param("id")), ex.intParam("page", 0) + 1, 20)) {
                classes.add(obj("id", str(c, "id"), "name", str(c, "name")));
            }
            return classes;
        });

        // rankings ("rankings": name, title, type count/selective/label, kind, by likes/collects)
        server.on("pub/all/recipe/ranking", ex -> {
            JsonArray groups = new JsonArray();
            for (String type : new String[]{"count", "selective", "label"}) {
                JsonArray rankings = new JsonArray();
                for (JsonObject r : store.where("rankings", "type", type)) {
                    rankings.add(obj("rankingId", Integer.parseInt(str(r, "id")), "rankingName", str(r, "name"),
                            "rankingTitle", str(r, "title"), "rankingType", type,
                            "rankingSize", String.valueOf(ranked(store, r).size()), "rankingSort", rankings.size() + 1,
                            "rankingMessage", str(r, "message"), "rankingCover", str(r, "imageid"), "rankingImage", str(r, "imageid")));
                }
                groups.add(obj("rankingType", type, "recipeRanking", rankings));
            }
            return ok(0, groups);
        });
        server.on("pub/recipe/ranking/list", ex -> {
            JsonObject ranking = store.byId("rankings", ex.param("rankingId"));
            if (ranking == null) {
                return fail(404, "没有这个榜单");
            }
            List<JsonObject> rows = ranked(store, ranking);
            int page = ex.intParam("page", 1);
            int size = ex.intParam("size", 20);
            JsonObject user = viewer(store, ex);
            JsonArray list = new JsonArray();
            int n = (Math.max(page, 1) - 1) * size;
            for (JsonObject r : Store.page(rows, page, size)) {
                JsonObject author = store.byId("users", str(r, "userid"));
                list.add(obj("recipeId", Integer.parseInt(str(r, "id")), "serialNumber", ++n,
                        "rankingValue", rankValue(store, ranking, str(r, "id")),
                        "collectState", collected(store, user, str(r, "id")) ? 1 : 0,
                        "recipeTitle", str(r, "name"), "recipeAuthorId", str(r, "userid"),
                        "recipeAuthorName", str(author, "nickname"), "recipeAuthorImage", str(author, "imageid"),
                        "recipeImage", str(r, "imageid")));
            }
            return ok(0, list);
        });

        // a recipe's detail, its counts and the user's marks, related recipes, the albums holding it
        server.on("pub/recipe/details/*", ex -> {
            JsonObject recipe = store.byId("recipes", ex.path.substring(ex.path.lastIndexOf('/') + 1));
            if (recipe == null) {
                return obj("message", "菜谱不存在");
            }
            JsonObject user = ex.user();
            store.insert("recipe_views", obj("recipeid", str(recipe, "id"), "userid", user == null ? "" : str(user, "id"), "time", now()));
            return obj("list", detail(store, recipe));
        });
        server.on("getRecipeInfoById.shtml", ex -> {
            String id = ex.param("id");
            JsonObject recipe = store.byId("recipes", id);
            if (recipe == null) {
                return obj("message", "菜谱不存在");
            }
            JsonObject user = viewer(store, ex);
            String uid = user == null ? "" : str(user, "id");
            JsonArray works = new JsonArray();
            for (JsonObject talk : store.where("talks", "recipeId", id)) {
                JsonObject author = store.byId("users", str(talk, "userid"));
                String images = str(talk, "imageids");
                works.add(obj("id", str(talk, "id"), "text", str(talk, "text"), "nickname", str(author, "nickname"),
                        "imageid", images.split(",")[0]));
            }
            return obj("info", obj("canGrade", user != null && store.where("grades",
                            g -> str(g, "recipeid").equals(id) && str(g, "userid").equals(uid)).isEmpty(),
                    "collected", collected(store, user, id),
                    "like", user != null && !store.where("recipe_likes",
                            l -> str(l, "recipeid").equals(id) && str(l, "userid").equals(uid)).isEmpty(),
                    "authorFollowed", user != null && !store.where("follows",
                            f -> str(f, "userid").equals(uid) && str(f, "frienduid").equals(str(recipe, "userid"))).isEmpty(),
                    "collectionCount", String.valueOf(collects(store, id)), "likeCount", String.valueOf(likes(store, id)),
                    "work", works));
        });
        server.on("getRecipeRelatedList.shtml", ex -> {
            JsonObject recipe = store.byId("recipes", ex.param("id"));
            JsonArray list = new JsonArray();
            if (recipe != null) {
                for (JsonObject r : newest(store, r -> !str(r, "id").equals(str(recipe, "id"))
                        && (str(r, "kind").equals(str(recipe, "kind")) || str(r, "userid").equals(str(recipe, "userid"))))) {
                    JsonObject author = store.byId("users", str(r, "userid"));
                    list.add(obj("id", str(r, "id"), "name", str(r, "name"), "imageid", str(r, "imageid"),
                            "user", obj("id", str(r, "userid"), "nickname", str(author, "nickname"), "imageid", str(author, "imageid"))));
                }
            }
            return obj("state", "200", "list", list);
        });
        server.on("likeRecipe.shtml", ex -> mark(store, ex, "recipe_likes", ex.param("id"), true));
        server.on("cancelLikeRecipe.shtml", ex -> mark(store, ex, "recipe_likes", ex.param("id"), false));
        server.on("addCollection.shtml", ex -> mark(store, ex, "collections", ex.param("cid"), true));
        server.on("removeCollection.shtml", ex -> mark(store, ex, "collections", ex.param("cid"), false));
        server.on("gradeRecipeById.shtml", ex -> {
            JsonObject user = ex.user();
            String id = ex.param("id");
            if (user == null) {
                return fail(401, "请先登录");
            }
            if (store.byId("recipes", id) == null) {
                return fail(404, "菜谱不存在");
            }
            if (!store.where("grades", g -> str(g, "recipeid").equals(id) && str(g, "userid").equals(str(user, "id"))).isEmpty()) {
                return fail(400, "已经评价过这道菜谱");
            }
            store.insert("grades", obj("userid", str(user, "id"), "recipeid", id, "type", ex.param("type"), "time", now()));
            return obj("state", "200", "code", 0, "message", "评价成功");
        });
        // a recipe shared to a bound service (wtypes 1 Weibo, 3 QQ zone) with the user's text, kept in "shares"
        server.on("shareCaipu.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null || store.byId("recipes", ex.param("id")) == null || ex.param("message").trim().isEmpty()) {
                return obj("state", 0, "message", user == null ? "请先登录" : "分享失败");
            }
            store.insert("shares", obj("userid", str(user, "id"), "recipeid", ex.param("id"), "wtype", ex.param("wtypes"),
                    "message", ex.param("message"), "time", now()));
            return obj("state", 1, "message", "分享成功");
        });

        // albums of recipes ("albums": userid, name, description, tags; "album_recipes": sortid,
        // recipeid; "album_collects": userid, sortid)
        server.on("addCollectionSort.shtml insertCollectionSort.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return fail(401, "请先登录");
            }
            if (ex.param("name").trim().isEmpty()) {
                return fail(400, "请填写专辑名称");
            }
            JsonObject album = store.insert("albums", obj("userid", str(user, "id"), "name", ex.param("name").trim(),
                    "description", ex.param("description"), "tags", ex.param("tags"), "time", now()));
            return obj("state", "200", "message", "创建成功", "id", str(album, "id"));
        });
        server.on("usr/created/albums", ex -> {
            JsonObject user = ex.user();
            List<JsonObject> rows = user == null ? new ArrayList<>() : albumsOf(store, str(user, "id"));
            JsonArray list = new JsonArray();
            for (JsonObject a : Store.page(rows, ex.intParam("page", 1), ex.intParam("size", 20))) {
                JsonObject bean = albumBean(store, a);
                bean.addProperty("itemType", 1);
                list.add(bean);
            }
            return obj("code", 0, "state", "200", "data", list, "total", rows.size());
        });
        server.on("addRecipeToCollectionSort.shtml", ex -> {
            JsonObject album = ownAlbum(store, ex, ex.param("sortid"));
            if (album == null) {
                return fail(403, "不是你的专辑");
            }
            String cid = ex.param("cid");
            if (store.byId("recipes", cid) == null) {
                return fail(404, "菜谱不存在");
            }
            if (!store.where("album_recipes", r -> str(r, "sortid").equals(str(album, "id")) && str(r, "recipeid").equals(cid)).isEmpty()) {
                return fail(400, "专辑里已经有这道菜谱了");
            }
            store.insert("album_recipes", obj("sortid", str(album, "id"), "recipeid", cid));
            return obj("state", "200", "message", "已加入专辑");
        });
        server.on("getCollectionSortDetailById.shtml", ex -> {
            JsonObject album = store.byId("albums", ex.param("id"));
            if (album == null) {
                return obj("message", "专辑不存在");
            }
            JsonObject owner = store.byId("users", str(album, "userid"));
            JsonArray recipes = new JsonArray();
            for (JsonObject r : albumRecipes(store, str(album, "id"))) {
                JsonObject author = store.byId("users", str(r, "userid"));
                recipes.add(obj("id", str(r, "id"), "name", str(r, "name"), "imageid", str(r, "imageid"),
                        "description", str(r, "description"), "user", userBean(author)));
            }
            JsonObject details = albumBean(store, album);
            details.add("user", userBean(owner));
            details.addProperty("usernickname", str(owner, "nickname"));
            details.addProperty("description", str(album, "description"));
            details.addProperty("tags", str(album, "tags"));
            details.add("recipeList", recipes);
            return obj("details", details);
        });
        server.on("getCollectionSortRelationship.shtml", ex -> {
            JsonObject album = store.byId("albums", ex.param("id"));
            JsonObject user = ex.user();
            if (album == null) {
                return fail(404, "专辑不存在");
            }
            return obj("state", "200", "data", obj("canRecommend", user != null && str(user, "id").equals(str(album, "userid")),
                    "collected", user != null && !store.where("album_collects", c -> str(c, "sortid").equals(str(album, "id"))
                            && str(c, "userid").equals(str(user, "id"))).isEmpty()));
        });
        server.on("collectCollectionSort.shtml", ex -> {
            JsonObject user = ex.user();
            JsonObject album = store.byId("albums", ex.param("id"));
            if (user == null) {
                return fail(401, "请先登录");
            }
            if (album == null || str(user, "id").equals(str(album, "userid"))) {
                return fail(400, album == null ? "专辑不存在" : "不能收藏自己的专辑");
            }
            Predicate<JsonObject> mine = c -> str(c, "sortid").equals(str(album, "id")) && str(c, "userid").equals(str(user, "id"));
            boolean cancel = "cancel".equals(ex.param("type"));
            if (cancel) {
                store.delete("album_collects", mine);
            } else if (store.where("album_collects", mine).isEmpty()) {
                store.insert("album_collects", obj("userid", str(user, "id"), "sortid", str(album, "id"), "time", now()));
            }
            return obj("state", "200", "message", cancel ? "已取消收藏" : "收藏成功");
        });
        // edit and delete answer state "1", as their callers check
        server.on("updateCollectionSort.shtml", ex -> {
            JsonObject album = ownAlbum(store, ex, ex.param("id"));
            if (album == null) {
                return obj("state", "0", "message", "不是你的专辑");
            }
            if (ex.param("name").trim().isEmpty()) {
                return obj("state", "0", "message", "请填写专辑名称");
            }
            album.addProperty("name", ex.param("name").trim());
            for (String field : new String[]{"description", "tags"}) {
                if (ex.params.containsKey(field)) {
                    album.addProperty(field, ex.param(field));
                }
            }
            if (ex.params.containsKey("ids")) {
                // the recipes that stay, in their new order
                store.delete("album_recipes", r -> str(r, "sortid").equals(str(album, "id")));
                for (String cid : ex.param("ids").split(",")) {
                    if (!cid.trim().isEmpty()) {
                        store.insert("album_recipes", obj("sortid", str(album, "id"), "recipeid", cid.trim()));
                    }
                }
            }
            return obj("state", "1", "message", "编辑成功");
        });
        server.on("deleteCollectionSort.shtml", ex -> {
            JsonObject album = ownAlbum(store, ex, ex.param("sortid"));
            if (album == null) {
                return obj("state", "0", "message", "不是你的专辑");
            }
            String id = str(album, "id");
            store.delete("albums", a -> str(a, "id").equals(id));
            store.delete("album_recipes", r -> str(r, "sortid").equals(id));
            store.delete("album_collects", r -> str(r, "sortid").equals(id));
            return obj("state", "1", "message", "删除成功");
        });
        server.on("getCollectionSortListByRecipeId.shtml", ex -> {
            JsonArray list = new JsonArray();
            for (JsonObject link : store.where("album_recipes", "recipeid", ex.param("cid"))) {
                JsonObject album = store.byId("albums", str(link, "sortid"));
                if (album != null) {
                    list.add(albumBean(store, album));
                }
            }
            return obj("state", "200", "data", list);
        });
        server.on("usr/collection/album", ex -> {
            List<JsonObject> rows = collectedAlbums(store, ex.user());
            JsonArray list = new JsonArray();
            for (JsonObject a : Store.page(rows, ex.intParam("page", 1), ex.intParam("size", 20))) {
                list.add(obj("albumId", str(a, "id"), "name", str(a, "name"), "title", str(a, "name"),
                        "cookbookSum", String.valueOf(albumRecipes(store, str(a, "id")).size()), "imageid", albumImage(store, a),
                        "author", str(store.byId("users", str(a, "userid")), "nickname")));
            }
            return obj("code", 0, "state", "200", "data", list, "total", rows.size());
        });
        // albums the user neither made nor collected, after the one of the given id
        server.on("getCollectRecommendSortList.shtml", ex -> {
            JsonObject user = ex.user();
            List<JsonObject> mine = collectedAlbums(store, user);
            List<JsonObject> rows = after(store.where("albums", a -> (user == null || !str(a, "userid").equals(str(user, "id")))
                    && !mine.contains(a)), ex.param("id"));
            JsonArray list = new JsonArray();
            for (JsonObject a : Store.page(rows, 1, 10)) {
                JsonObject bean = albumBean(store, a);
                bean.add("user", userBean(store.byId("users", str(a, "userid"))));
                bean.addProperty("collectNum", String.valueOf(store.where("album_collects", "sortid", str(a, "id")).size()));
                bean.addProperty("itemType", 2);
                list.add(bean);
            }
            return obj("state", "200", "list", list);
        });
        // the collection tab: albums made and collected, collected recipes, recommendations
        server.on("getMineRecipeAlbumInfo.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return fail(401, "请先登录");
            }
            List<JsonObject> made = albumsOf(store, str(user, "id"));
            List<JsonObject> collected = collectedAlbums(store, user);
            JsonArray list = new JsonArray();
            List<JsonObject> both = new ArrayList<>(made);
            both.addAll(collected);
            for (JsonObject a : both) {
                JsonObject bean = albumBean(store, a);
                bean.add("user", userBean(store.byId("users", str(a, "userid"))));
                bean.addProperty("description", str(a, "description"));
                list.add(bean);
            }
            return obj("state", "200", "data", obj("list", list, "collectedCount", String.valueOf(collected.size()),
                    "createdCount", String.valueOf(made.size())));
        });
        server.on("getCollectionRecipeListByUserid.shtml", ex -> {
            String uid = ex.param("userid").isEmpty() && ex.user() != null ? str(ex.user(), "id") : ex.param("userid");
            List<JsonObject> rows = collectedRecipes(store, uid);
            JsonArray list = new JsonArray();
            for (JsonObject r : Store.page(rows, ex.intParam("page", 1), ex.intParam("size", 20))) {
                list.add(obj("id", str(r, "id"), "name", str(r, "name"), "imageid", str(r, "imageid"),
                        "user", userBean(store.byId("users", str(r, "userid")))));
            }
            return obj("state", "200", "data", obj("list", list, "count", String.valueOf(rows.size())));
        });
        server.on("getCollectRecommendRecipeList.shtml", ex -> {
            JsonObject user = ex.user();
            List<JsonObject> mine = user == null ? new ArrayList<>() : collectedRecipes(store, str(user, "id"));
            List<JsonObject> rows = after(hottest(store, r -> !mine.contains(r)), ex.param("id"));
            JsonObject answer = obj("state", "200");
            answer.add("list", listBeans(store, Store.page(rows, 1, 10)));
            return answer;
        });
        // the collection of the recipes that a signed-out user kept on the phone
        server.on("usr/collect/recipes", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return fail(401, "请先登录");
            }
            for (String id : ex.param("ids").split("、")) {
                if (store.byId("recipes", id) != null && !collected(store, user, id)) {
                    store.insert("collections", obj("userid", str(user, "id"), "recipeid", id, "time", now()));
                }
            }
            return ok(0, null);
        });
        server.on("searchCollectionContent.shtml", ex -> {
            String uid = ex.param("userid").isEmpty() && ex.user() != null ? str(ex.user(), "id") : ex.param("userid");
            String word = ex.param("keyword").trim();
            JsonArray list = new JsonArray();
            List<JsonElement> found = new ArrayList<>();
            for (JsonObject a : albumsOf(store, uid)) {
                if (!word.isEmpty() && str(a, "name").contains(word)) {
                    JsonObject bean = obj("id", str(a, "id"), "name", str(a, "name"), "imageid", albumImage(store, a),
                            "author", str(store.byId("users", uid), "nickname"));
                    found.add(obj("collectionSort", bean));
                }
            }
            for (JsonObject r : collectedRecipes(store, uid)) {
                if (!word.isEmpty() && (str(r, "name").contains(word) || materialNames(r).contains(word))) {
                    JsonObject bean = obj("id", str(r, "id"), "name", str(r, "name"), "imageid", str(r, "imageid"),
                            "user", userBean(store.byId("users", str(r, "userid"))));
                    found.add(obj("recipe", bean));
                }
            }
            for (JsonElement e : Store.page(found, ex.intParam("page", 1), 20)) {
                list.add(e);
            }
            return obj("state", "200", "data", list);
        });

        // video recipes ("videos": title, coverid, url, userid, recipeid, intro, draft; likes and
        // collects in "video_likes", "video_collects")
        server.on("pub/video/recipe/detail", ex -> {
            JsonObject video = store.byId("videos", ex.param("recipeId"));
            if (video == null) {
                return obj("code", 404, "msg", "视频菜谱不存在");
            }
            JsonObject bean = videoBean(store, video);
            bean.addProperty("videoPlayUrl", str(video, "url"));
            return obj("code", 0, "data", bean);
        });
        server.on("usr/video/recipe/like", ex -> videoMark(store, ex, "video_likes"));
        server.on("usr/video/recipe/collect", ex -> videoMark(store, ex, "video_collects"));
        server.on("usr/video/recipe/collect/list", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return obj("code", 401, "msg", "请先登录");
            }
            List<JsonObject> links = store.where("video_collects", "userid", str(user, "id"));
            links.sort(Comparator.comparingLong(RecipeRoutes::time).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject link : Store.page(links, ex.intParam("page", 1), ex.intParam("size", 10))) {
                JsonObject video = store.byId("videos", str(link, "recipeid"));
                if (video != null) {
                    list.add(videoBean(store, video));
                }
            }
            return obj("code", 0, "data", list);
        });
        server.on("pub/user/video/recipe/list", ex -> {
            String uid = ex.param("userId").isEmpty() ? ex.param("userid") : ex.param("userId");
            List<JsonObject> rows = store.where("videos", v -> str(v, "userid").equals(uid) && !"1".equals(str(v, "draft")));
            JsonArray list = new JsonArray();
            for (JsonObject v : Store.page(rows, ex.intParam("page", 1), ex.intParam("size", 10))) {
                JsonObject bean = videoBean(store, v);
                bean.addProperty("status", 1);
                list.add(bean);
            }
            return obj("code", 0, "data", obj("total", String.valueOf(rows.size()), "list", list));
        });
        // the recipes that have a video, after the one of the given id
        server.on("getRecommendContentsByType.shtml", ex -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : Store.page(after(newest(store, r -> !str(r, "videoid").isEmpty()), ex.param("id")), 1, 10)) {
                list.add(obj("id", str(r, "id"), "name", str(r, "name"), "imageid", str(r, "imageid"),
                        "likeCount", String.valueOf(likes(store, str(r, "id"))),
                        "collectCount", String.valueOf(collects(store, str(r, "id")))));
            }
            return obj("state", "200", "list", list);
        });

        // writing a recipe: its helps, publishing, drafts, the user's recipes, deleting
        server.on("pub/recipe/deliver/step", ex -> {
            JsonArray steps = new JsonArray();
            for (JsonObject level : store.where("step_levels", r -> true)) {
                steps.add(obj("type", str(level, "type"), "step", Integer.parseInt(str(level, "step"))));
            }
            return obj("code", 0, "data", steps);
        });
        // the materials of published recipes whose name shares a character with the one given
        server.on("getRecommendMaterialsByRecipeName.shtml", ex -> {
            String name = ex.param("name").trim();
            JsonArray list = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject r : newest(store, r -> !name.isEmpty() && str(r, "name").chars().anyMatch(c -> name.indexOf(c) >= 0))) {
                for (JsonElement m : r.getAsJsonArray("materials")) {
                    String material = str(m.getAsJsonObject(), "name");
                    if (!seen.contains(material)) {
                        seen.add(material);
                        list.add(obj("name", material, "dosage", str(m.getAsJsonObject(), "amount")));
                    }
                }
            }
            return obj("state", "200", "data", list);
        });
        // the kinds with their classes; a class whose recipes share a character with the name is offered
        server.on("getRecommendClassByName.shtml", ex -> {
            String name = ex.param("name");
            JsonArray kinds = new JsonArray();
            for (JsonObject kind : store.where("kinds", r -> true)) {
                JsonArray tags = new JsonArray();
                for (JsonObject c : store.where("classes", "kind", str(kind, "id"))) {
                    boolean rec = !newest(store, r -> str(r, "classid").equals(str(c, "id"))
                            && str(r, "name").chars().anyMatch(ch -> name.indexOf(ch) >= 0)).isEmpty();
                    tags.add(obj("title", str(c, "name"), "selected", false, "rec", rec));
                }
                kinds.add(obj("title", str(kind, "name"), "tags", tags));
            }
            return obj("state", "200", "data", kinds);
        });
        server.on("pub/recipe/collection/category/list", ex -> {
            JsonArray list = new JsonArray();
            for (JsonObject levy : store.where("levies", r -> true)) {
                list.add(obj("id", str(levy, "id"), "imageid", str(levy, "imageid")));
            }
            return obj("code", 0, "data", list);
        });
        // the dishes asked for that no published recipe has yet
        server.on("pub/recipe/collection/title/list", ex -> {
            JsonObject levy = store.byId("levies", ex.param("id"));
            if (levy == null) {
                return obj("code", 404, "message", "没有这个征集");
            }
            JsonArray titles = new JsonArray();
            for (String title : str(levy, "titles").split(",")) {
                if (newest(store, r -> str(r, "name").equals(title)).isEmpty()) {
                    titles.add(title);
                }
            }
            return obj("code", 0, "data", titles);
        });
        server.on("usr/save/img/txt/recipe", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return obj("code", "401", "msg", "请先登录");
            }
            boolean issue = "true".equals(ex.param("issue"));
            if (issue && ex.param("title").trim().isEmpty()) {
                return obj("code", "1", "msg", "请填写菜谱名称");
            }
            JsonObject recipe = ownRecipe(store, user, ex.param("id"));
            if (recipe == null) {
                recipe = store.insert("recipes", obj("userid", str(user, "id"), "kind", "", "classid", ""));
            }
            recipe.addProperty("name", ex.param("title").trim());
            recipe.addProperty("imageid", ex.param("coverId"));
            recipe.addProperty("description", ex.param("intro"));
            recipe.addProperty("videoid", ex.param("videoId"));
            recipe.addProperty("time", now());
            recipe.addProperty("draft", issue ? "0" : "1");
            JsonArray materials = new JsonArray();
            for (JsonElement m : jsonArray(ex.param("materials"))) {
                materials.add(obj("name", str(m.getAsJsonObject(), "name"), "amount", str(m.getAsJsonObject(), "dosage")));
            }
            JsonArray steps = new JsonArray();
            for (JsonElement st : jsonArray(ex.param("recipeSteps"))) {
                steps.add(obj("text", str(st.getAsJsonObject(), "describe"), "imageid", str(st.getAsJsonObject(), "stepImg")));
            }
            recipe.add("materials", materials);
            recipe.add("steps", steps);
            JsonArray tips = jsonArray(ex.param("recipeTips"));
            recipe.addProperty("tips", tips.size() == 0 ? "" : str(tips.get(0).getAsJsonObject(), "details"));
            // a tag that names a class puts the recipe in it
            store.log("recipe " + str(recipe, "id") + " tagged " + ex.param("tags"));
            for (JsonElement tag : jsonArray(ex.param("tags"))) {
                JsonObject t = tag.getAsJsonObject();
                for (JsonObject c : store.where("classes", "name", str(t, t.has("Details") ? "Details" : "details"))) {
                    recipe.addProperty("classid", str(c, "id"));
                    recipe.addProperty("kind", str(c, "kind"));
                }
            }
            return obj("code", "0", "msg", "", "data", obj("id", str(recipe, "id")));
        });
        // a draft: the editor's whole recipe as JSON text ("content")
        server.on("saveRecipeDraft.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return obj("state", "401", "message", "请先登录");
            }
            JsonObject content;
            try {
                content = JsonParser.parseString(ex.param("content")).getAsJsonObject();
            } catch (RuntimeException e) {
                return obj("state", "400", "message", "草稿内容有误");
            }
            JsonObject recipe = ownRecipe(store, user, str(content, "id"));
            if (recipe == null) {
                recipe = store.insert("recipes", obj("userid", str(user, "id"), "kind", "", "classid", ""));
            }
            JsonArray materials = new JsonArray();
            for (JsonElement m : content.has("materials") ? content.getAsJsonArray("materials") : new JsonArray()) {
                materials.add(obj("name", str(m.getAsJsonObject(), "name"), "amount", str(m.getAsJsonObject(), "dosage")));
            }
            JsonArray steps = new JsonArray();
            for (JsonElement st : content.has("steps") ? content.getAsJsonArray("steps") : new JsonArray()) {
                steps.add(obj("text", str(st.getAsJsonObject(), "details"), "imageid", str(st.getAsJsonObject(), "imageid")));
            }
            recipe.addProperty("name", str(content, "name"));
            recipe.addProperty("imageid", str(content, "imageid"));
            recipe.addProperty("description", str(content, "description"));
            recipe.addProperty("tips", str(content, "tips"));
            recipe.addProperty("videoid", str(content, "videopath"));
            recipe.add("materials", materials);
            recipe.add("steps", steps);
            recipe.addProperty("time", now());
            recipe.addProperty("draft", "1");
            return obj("state", "200", "recipeid", str(recipe, "id"), "message", "");
        });
        server.on("pub/getUserDrafts", ex -> {
            JsonObject user = viewer(store, ex);
            String uid = user == null ? ex.param("userId") : str(user, "id");
            JsonArray list = new JsonArray();
            for (JsonObject r : store.where("recipes", r -> str(r, "userid").equals(uid) && "1".equals(str(r, "draft")))) {
                list.add(obj("id", str(r, "id"), "name", str(r, "name"), "imageid", str(r, "imageid"),
                        "videoid", str(r, "videoid"), "content", str(r, "description"), "gettime", str(r, "time"),
                        "recipeType", str(r, "videoid").isEmpty() ? "0" : "1"));
            }
            return obj("code", 0, "data", list);
        });
        server.on("pub/user/recipe/list", ex -> {
            JsonObject user = viewer(store, ex);
            String uid = ex.param("userId");
            boolean mine = user != null && str(user, "id").equals(uid);
            String word = ex.param("recipeName").trim();
            List<JsonObject> rows = newest(store, r -> str(r, "userid").equals(uid) && str(r, "name").contains(word));
            JsonArray list = new JsonArray();
            for (JsonObject r : Store.page(rows, ex.intParam("page", 1), ex.intParam("size", 10))) {
                list.add(obj("id", str(r, "id"), "state", "1", "name", str(r, "name"), "content", str(r, "description"),
                        "imageid", str(r, "imageid"), "videoid", str(r, "videoid"), "exclusive", false));
            }
            return obj("code", 0, "data", obj("list", list, "total", rows.size(), "self", mine));
        });
        server.on("delMyRecipe.shtml deleteRecipe.shtml", ex -> {
            JsonObject user = ex.user();
            JsonObject recipe = ownRecipe(store, user, ex.param("id"));
            if (recipe == null) {
                return obj("state", "403", "message", user == null ? "请先登录" : "不是你的菜谱");
            }
            String id = str(recipe, "id");
            store.delete("recipes", r -> str(r, "id").equals(id));
            for (String table : new String[]{"collections", "recipe_likes", "album_recipes", "grades"}) {
                store.delete(table, r -> str(r, "recipeid").equals(id));
            }
            return obj("state", "200", "code", 0, "message", "删除成功");
        });
        // a video recipe: the video and cover that the app stored through the OSS replacement
        server.on("usr/save/video/recipe", ex -> {
            JsonObject user = ex.user();
            if (user == null) {
                return obj("code", "401", "msg", "请先登录");
            }
            boolean issue = "true".equals(ex.param("issue"));
            if (issue && (ex.param("title").trim().isEmpty() || ex.param("videoId").isEmpty())) {
                return obj("code", "1", "msg", ex.param("title").trim().isEmpty() ? "请填写菜谱名称" : "请上传视频");
            }
            JsonObject video = store.byId("videos", ex.param("id"));
            if (video == null || !str(video, "userid").equals(str(user, "id"))) {
                video = store.insert("videos", obj("userid", str(user, "id"), "recipeid", ""));
            }
            video.addProperty("title", ex.param("title").trim());
            video.addProperty("coverid", ex.param("coverId"));
            video.addProperty("url", ex.param("videoId"));
            video.addProperty("intro", ex.param("intro"));
            video.addProperty("time", now());
            video.addProperty("draft", issue ? "0" : "1");
            return obj("code", "0", "msg", "", "data", obj("id", str(video, "id")));
        });
        server.on("usr/video/recipe/drafts/list", ex -> {
            JsonObject user = ex.user();
            JsonArray list = new JsonArray();
            if (user != null) {
                for (JsonObject v : Store.page(store.where("videos", v -> str(v, "userid").equals(str(user, "id"))
                        && "1".equals(str(v, "draft"))), ex.intParam("page", 1), 20)) {
                    list.add(obj("id", str(v, "id"), "title", str(v, "title"), "coverId", str(v, "coverid"), "createTime", str(v, "time")));
                }
            }
            return obj("code", user == null ? 401 : 0, "data", list);
        });
        server.on("usr/remove/video/recipe", ex -> {
            JsonObject user = ex.user();
            String id = ex.param("recipeId");
            int gone = user == null ? 0 : store.delete("videos", v -> str(v, "id").equals(id) && str(v, "userid").equals(str(user, "id")));
            return gone == 0 ? obj("code", 403, "msg", "不是你的视频菜谱") : obj("code", 0, "msg", "删除成功");
        });

        server.on("api/userRecipes.shtml", ex -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : newest(store, r -> str(r, "userid").equals(ex.param("userid")))) {
                list.add(obj("id", str(r, "id"), "name", str(r, "name"), "imageid", str(r, "imageid")));
            }
            return obj("state", "200", "list", list);
        });

        // search (its reports are kept with the core's statistics): suggestions, the combined search,
        // an ingredient's cooking ways, hot words
        server.on("pub/search/recommend", ex -> {
            String word = ex.param("searchKeyword").trim();
            JsonArray tips = new JsonArray();
            boolean ingredient = false;
            for (JsonObject r : newest(store, r -> true)) {
                if (!word.isEmpty() && str(r, "name").contains(word) && !tips.contains(new JsonPrimitive(str(r, "name")))) {
                    tips.add(str(r, "name"));
                }
                for (JsonElement m : r.getAsJsonArray("materials")) {
                    String material = str(m.getAsJsonObject(), "name");
                    ingredient |= material.equals(word);
                    if (!word.isEmpty() && material.contains(word) && !tips.contains(new JsonPrimitive(material))) {
                        tips.add(material);
                    }
                }
            }
            return ok(0, obj("isIngredient", ingredient, "recipeTipsSearchList", tips));
        });
        server.on("pub/recipe/synthesize/search/v2", ex -> {
            String word = ex.param("keyword").trim();
            String type = ex.param("searchType");
            String way = ex.param("cookingWay");
            if (!word.isEmpty()) {
                store.insert("search_words", obj("word", word, "time", now()));
            }
            List<JsonObject> rows = newest(store, r -> !word.isEmpty() && ("2".equals(type) || type.isEmpty()
                    ? str(r, "name").contains(word) || materialNames(r).contains(word)
                    : Arrays.asList(materialNames(r).split("、")).contains(word) && ("4".equals(type) ? ways(r).contains(way) : true)));
            if ("1".equals(ex.param("orderType"))) {
                rows.sort(Comparator.comparingInt((JsonObject r) -> -collects(store, str(r, "id"))));
            } else if ("2".equals(ex.param("orderType"))) {
                rows.sort(Comparator.comparingInt((JsonObject r) -> -likes(store, str(r, "id"))));
            } else {
                rows.sort(Comparator.comparingInt((JsonObject r) -> str(r, "name").contains(word) ? 0 : 1));
            }
            // the tourist mode counts its pages from 0 and sends no order
            int page = ex.intParam("page", 1) + (ex.params.containsKey("orderType") ? 0 : 1);
            JsonObject category = null;
            for (String table : new String[]{"kinds", "classes"}) {
                for (JsonObject k : store.where(table, "name", word)) {
                    category = obj("categoryName", str(k, "name"), "description", newest(store, ofKind(str(k, "id"))).size() + "道菜谱");
                }
            }
            JsonObject result = obj("recipeResultList2", listBeans(store, Store.page(rows, page, ex.intParam("size", 10))));
            if (category != null) {
                result.add("recipeCategoryBo", category);
            }
            return ok(0, result);
        });
        server.on("pub/ingredient/cooking/way", ex -> {
            String material = ex.param("ingredientName").trim();
            JsonArray list = new JsonArray();
            for (JsonObject r : newest(store, r -> Arrays.asList(materialNames(r).split("、")).contains(material))) {
                for (String way : ways(r)) {
                    if (!list.contains(new JsonPrimitive(way))) {
                        list.add(way);
                    }
                }
            }
            return ok(0, list);
        });
        // the words searched most
        server.on("getHotSearchKeywords.shtml", ex -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject w : store.where("search_words", r -> true)) {
                counts.merge(str(w, "word"), 1, Integer::sum);
            }
            List<String> words = new ArrayList<>(counts.keySet());
            words.sort(Comparator.comparingInt(w -> -counts.get(w)));
            JsonArray list = new JsonArray();
            words.forEach(list::add);
            return obj("state", "200", "list", list);
        });
        // recipes by ids (the tourist mode's detail)
        server.on("getRecipeListByIds.shtml", ex -> {
            JsonArray list = new JsonArray();
            for (String id : ex.param("ids").split(",")) {
                JsonObject recipe = store.byId("recipes", id.trim());
                if (recipe != null) {
                    list.add(detail(store, recipe));
                }
            }
            return obj("state", "200", "list", list);
        });
        // the older screens' search: by kind or class (id or name), by an ingredient tag's id
        // (table "tags", Season's), by keyword
        server.on("typeSearch.shtml", ex -> {
            String tag = ex.param("tags");
            String ingredient = str(store.byId("tags", tag), "name");
            List<JsonObject> rows = newest(store, r -> ofKind(tag).test(r) || tag.equals(str(store.byId("kinds", str(r, "kind")), "name"))
                    || tag.equals(str(store.byId("classes", str(r, "classid")), "name"))
                    || !ingredient.isEmpty() && materialNames(r).contains(ingredient));
            return contentBeans(store, rows, ex.intParam("start", 0));
        });
        server.on("getQueryContent.shtml", ex -> {
            String word = ex.param("keyword").trim();
            if (!word.isEmpty()) {
                store.insert("search_words", obj("word", word, "time", now()));
            }
            List<JsonObject> rows = newest(store, r -> !word.isEmpty() && (str(r, "name").contains(word) || materialNames(r).contains(word)));
            JsonArray found = contentBeans(store, rows, ex.intParam("start", 0));
            for (JsonElement e : found) {
                JsonObject bean = e.getAsJsonObject();
                bean.addProperty("name", str(bean, "name").replace(word, "<span class='belrivel'>" + word + "</span>"));
            }
            JsonArray pages = new JsonArray();
            for (int i = 0; i * 10 < rows.size(); i++) {
                pages.add(new JsonObject());
            }
            JsonArray answer = new JsonArray();
            answer.add(found);
            answer.add(pages);
            answer.add(rows.isEmpty() && !word.isEmpty() ? suggest(store, word) : "");
            return answer;
        });

        // the older screens' recipe and its video: the recipe, its video's address and steps,
        // related recipes, more video recipes
        server.on("getViewContent.shtml", ex -> {
            JsonObject recipe = store.byId("recipes", ex.param("contentid"));
            return recipe == null ? null : contentBeans(store, Collections.singletonList(recipe), 0).get(0);
        });
        server.on("getVideoInfo.shtml", ex -> {
            JsonObject recipe = store.byId("recipes", ex.param("id"));
            JsonObject video = recipe == null ? null : store.byId("videos", str(recipe, "videoid"));
            if (video == null) {
                return null;
            }
            String url = str(video, "url");
            return obj("urlprefix", url.substring(0, url.lastIndexOf('/') + 1), "name", url.substring(url.lastIndexOf('/') + 1));
        });
        // each step of the recipe a half minute of its video
        server.on("selectVideoStepByRecipeid.shtml", ex -> {
            JsonObject recipe = store.byId("recipes", ex.param("id"));
            if (recipe == null || str(recipe, "videoid").isEmpty()) {
                return null;
            }
            JsonArray steps = new JsonArray();
            for (int i = 0; i < recipe.getAsJsonArray("steps").size(); i++) {
                steps.add(obj("ordernum", i + 1, "starttime", i * 30_000));
            }
            return steps;
        });
        // an image's size, read from its PNG header
        server.on("getImageSizeByid.shtml", ex -> {
            byte[] png = store.file(ex.param("imageid"));
            if (png == null || png.length < 24) {
                return null;
            }
            java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(png, 16, 8);
            return obj("width", header.getInt(), "high", header.getInt());
        });
        // how many talks show a recipe made (its "works")
        server.on("getCountReferByContentId.shtml", ex -> String.valueOf(store.where("talks", "recipeId", ex.param("cid")).size()));
        server.on("hasVideoOrNot.shtml", ex -> {
            JsonObject recipe = store.byId("recipes", ex.param("id"));
            return recipe == null ? null : obj(str(recipe, "id"), !str(recipe, "videoid").isEmpty());
        });
        server.on("getRelatedByRecipeId.shtml", ex -> {
            JsonObject recipe = store.byId("recipes", ex.param("id"));
            return recipe == null ? new JsonArray() : contentBeans(store, newest(store, r -> !str(r, "id").equals(str(recipe, "id"))
                    && str(r, "kind").equals(str(recipe, "kind"))), 0);
        });
        // the list's address, then its pages (from 0)
        server.on("moreVideoList.shtml", ex -> ex.params.containsKey("start")
                ? contentBeans(store, newest(store, r -> !str(r, "videoid").isEmpty()), ex.intParam("start", 0) * 10)
                : obj("url", "http://" + ex.host + ex.path));

        // the older home feed ("home_feed": its entries and section titles): the latest recipes as
        // banners, albums, the hottest recipes, talks, the users who write recipes
        server.on("api/homeData.shtml", ex -> {
            JsonObject feed = store.object("home_feed");
            JsonObject titles = feed.getAsJsonObject("titles");
            JsonArray banners = new JsonArray();
            for (JsonObject r : Store.page(newest(store, r -> true), 1, 3)) {
                banners.add(obj("imageid", str(r, "imageid"), "url", "belrivel://recipe?id=" + str(r, "id")));
            }
            JsonArray albums = new JsonArray();
            for (JsonObject a : store.where("albums", r -> true)) {
                albums.add(obj("id", str(a, "id"), "name", str(a, "name"), "imageid", albumImage(store, a)));
            }
            JsonArray recipes = new JsonArray();
            for (JsonObject r : hottest(store, r -> true)) {
                recipes.add(obj("id", str(r, "id"), "name", str(r, "name"), "imageid", str(r, "imageid")));
            }
            JsonArray talks = new JsonArray();
            for (JsonObject t : store.where("talks", r -> true)) {
                JsonObject author = store.byId("users", str(t, "userid"));
                talks.add(obj("id", str(t, "id"), "imageid", str(t, "imageids").split(",")[0], "nickname", str(author, "nickname")));
            }
            JsonArray cooks = new JsonArray();
            for (JsonObject u : store.where("users", u -> !newest(store, r -> str(r, "userid").equals(str(u, "id"))).isEmpty())) {
                cooks.add(userBean(u));
            }
            return obj("banner", banners, "base_left", feed.get("base_left"), "base_right", feed.get("base_right"),
                    "collectionsort", obj("title", str(titles, "collectionsort"), "list", albums), "adList", feed.get("ads"),
                    "recipe", obj("title", str(titles, "recipe"), "list", recipes), "talk", obj("list", talks),
                    "user", obj("title", str(titles, "user"), "list", cooks));
        });

        // the older screens' sorts of favourites: the user's albums with their recipes' ids
        server.on("belrivel/getCollectionSortList.shtml", ex -> {
            JsonArray sorts = new JsonArray();
            JsonObject user = ex.user();
            for (JsonObject a : user == null ? new ArrayList<JsonObject>() : albumsOf(store, str(user, "id"))) {
                List<String> ids = new ArrayList<>();
                albumRecipes(store, str(a, "id")).forEach(r -> ids.add(str(r, "id")));
                sorts.add(obj("id", str(a, "id"), "name", str(a, "name"), "recipeididlist", String.join(",", ids)));
            }
            return sorts;
        });
        server.on("belrivel/addCollectionSort.shtml", ex -> {
            JsonObject user = ex.user();
            if (user == null || ex.param("name").trim().isEmpty()) {
                return obj("state", 0, "message", user == null ? "请先登录" : "分类名称不能为空");
            }
            JsonObject album = store.insert("albums", obj("userid", str(user, "id"), "name", ex.param("name").trim(),
                    "description", "", "tags", "", "time", now()));
            return obj("state", 1, "message", "", "uri", str(album, "id"));
        });
        server.on("belrivel/getCollectionList.shtml", ex -> {
            JsonArray ids = new JsonArray();
            JsonObject user = ex.user();
            if (user != null) {
                collectedRecipes(store, str(user, "id")).forEach(r -> ids.add(str(r, "id")));
            }
            return ids;
        });

        // the older lists: the latest or hottest recipes and albums, a user's albums and
        // collected recipes
        server.on("api/lastRecipe.shtml", ex -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : Store.page(ex.param("type").startsWith("hot") ? hottest(store, r -> true) : newest(store, r -> true), 1, 20)) {
                list.add(obj("id", str(r, "id"), "name", str(r, "name"), "imageid", str(r, "imageid")));
            }
            return obj("state", "200", "list", list);
        });
        server.on("api/lastSpecial.shtml api/userSpecials.shtml", ex -> {
            String uid = ex.param("uid");
            List<JsonObject> rows = store.where("albums", a -> uid.isEmpty() || str(a, "userid").equals(uid));
            if (ex.param("type").startsWith("hot")) {
                rows.sort(Comparator.comparingInt((JsonObject a) -> -store.where("album_collects", "sortid", str(a, "id")).size()));
            } else {
                rows.sort(Comparator.comparingLong(RecipeRoutes::time).reversed());
            }
            JsonArray list = new JsonArray();
            for (JsonObject a : rows) {
                List<String> ids = new ArrayList<>();
                albumRecipes(store, str(a, "id")).forEach(r -> ids.add(str(r, "id")));
                list.add(obj("id", str(a, "id"), "name", str(a, "name"), "imageid", albumImage(store, a),
                        "recipeididlist", String.join(",", ids)));
            }
            return obj("state", "200", "list", list);
        });
        server.on("pub/recipe/album/list", ex -> {
            List<JsonObject> rows = albumsOf(store, ex.param("userId"));
            JsonArray list = new JsonArray();
            for (JsonObject a : Store.page(rows, ex.intParam("page", 1), ex.intParam("size", 20))) {
                list.add(obj("id", str(a, "id"), "name", str(a, "name"), "imageid", albumImage(store, a),
                        "cookbookSum", String.valueOf(albumRecipes(store, str(a, "id")).size())));
            }
            return obj("code", 0, "state", "200", "data", list);
        });
        server.on("api/collectionRecipeList.shtml", ex -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : Store.page(collectedRecipes(store, ex.param("userid")), ex.intParam("page", 0) + 1, 20)) {
                list.add(obj("id", str(r, "id"), "name", str(r, "name"), "imageid", str(r, "imageid")));
            }
            return obj("state", "200", "list", list);
        });

        // the older screens' latest and popular recipes: the ids, then the recipes of a page of ids
        server.on("selectLatestContentIdList.shtml getRecentPopularIdList.shtml", ex -> {
            JsonArray ids = new JsonArray();
            (ex.path.contains("Popular") ? hottest(store, r -> true) : newest(store, r -> true)).forEach(r -> ids.add(str(r, "id")));
            return ids;
        });
        server.on("selectRecipeListByIdList.shtml", ex -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String id : ex.param("ids").split(",")) {
                JsonObject recipe = store.byId("recipes", id.trim());
                if (recipe != null) {
                    rows.add(recipe);
                }
            }
            return contentBeans(store, rows, 0);
        });

        // the older home (Index): the latest recipes as banners, the feed's ads, the hottest
        // recipes as its recommendation, the kinds as sections; a section's (kind's) recipe ids,
        // and the recommendations of a list of recipe ids
        server.on("getHomeData.shtml", ex -> {
            JsonObject feed = store.object("home_feed");
            JsonArray banners = new JsonArray();
            for (JsonObject r : Store.page(newest(store, r -> true), 1, 3)) {
                banners.add(obj("imageid", str(r, "imageid"), "uri", "belrivel://recipe?id=" + str(r, "id")));
            }
            JsonArray ads = new JsonArray();
            for (JsonElement e : feed.getAsJsonArray("ads")) {
                JsonObject ad = e.getAsJsonObject();
                ads.add(obj("position", str(ad, "position"), "url", str(ad, "url"), "imageSize", obj("imageid", str(ad, "imageid"))));
            }
            List<JsonObject> hot = hottest(store, r -> true);
            List<String> ids = new ArrayList<>();
            hot.forEach(r -> ids.add(str(r, "id")));
            JsonArray sections = new JsonArray();
            for (JsonObject kind : store.where("kinds", r -> true)) {
                sections.add(obj("type", str(kind, "id"), "title", str(kind, "name"), "imageid", str(kind, "imageid"),
                        "description", newest(store, ofKind(str(kind, "id"))).size() + "道菜谱"));
            }
            return obj("state", "200", "message", "", "bannerList", banners, "adList", ads, "sectionList", sections,
                    "recipe", obj("title", str(feed.getAsJsonObject("titles"), "recipe"),
                            "imageid", hot.isEmpty() ? "" : str(hot.get(0), "imageid"), "contentIds", String.join(",", ids)));
        });
        server.on("selectRecommendIdsByType.shtml", ex -> {
            List<String> ids = new ArrayList<>();
            newest(store, r -> str(r, "kind").equals(ex.param("type"))).forEach(r -> ids.add(str(r, "id")));
            return obj("state", 200, "message", String.join(",", ids));
        });
        server.on("selectRecommendsByIds.shtml", ex -> {
            JsonArray list = new JsonArray();
            for (String id : ex.param("recommendUriIds").split(",")) {
                JsonObject recipe = store.byId("recipes", id.trim());
                if (recipe != null) {
                    list.add(obj("title", str(recipe, "name"), "imageid", str(recipe, "imageid"),
                            "uri", "belrivel://recipe?id=" + str(recipe, "id"),
                            "author", str(store.byId("users", str(recipe, "userid")), "nickname"), "displaytime", str(recipe, "time")));
                }
            }
            return obj("state", "200", "list", list);
        });

        // the older screens' chosen collections (Chosen): the ids of the albums that hold recipes,
        // the most collected first, then the albums of a page of those ids
        server.on("selectCollectionShareListId.shtml", ex -> {
            List<JsonObject> rows = store.where("albums", a -> !albumRecipes(store, str(a, "id")).isEmpty());
            rows.sort(Comparator.comparingInt((JsonObject a) -> -store.where("album_collects", "sortid", str(a, "id")).size()));
            JsonArray ids = new JsonArray();
            rows.forEach(a -> ids.add(str(a, "id")));
            return ids;
        });
        server.on("getAllCollectionShareList.shtml", ex -> {
            JsonArray list = new JsonArray();
            for (String id : ex.param("ids").split(",")) {
                JsonObject album = store.byId("albums", id.trim());
                if (album != null) {
                    List<String> ids = new ArrayList<>();
                    albumRecipes(store, str(album, "id")).forEach(r -> ids.add(str(r, "id")));
                    list.add(obj("id", str(album, "id"), "name", str(album, "name"), "recipeididlist", String.join(",", ids), "wid", ""));
                }
            }
            return obj("state", "200", "list", list);
        });
    }

    // ---- answers

    private static JsonObject ok(int code, JsonElement data) {
        return obj("code", code, "state", "200", "msg", "", "data", data);
    }

    private static JsonObject fail(int code, String msg) {
        return obj("code", code, "state", String.valueOf(code), "msg", msg, "message", msg);
    }

    /** An object of name, value pairs (values: JsonElement, Number, Boolean or text). */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) pairs[i], (Boolean) v);
            } else if (v != null) {
                o.addProperty((String) pairs[i], String.valueOf(v));
            }
        }
        return o;
    }

    static String str(JsonObject row, String field) {
        return row != null && row.has(field) && !row.get(field).isJsonNull()
                ? (row.get(field).isJsonPrimitive() ? row.get(field).getAsString() : row.get(field).toString()) : "";
    }

    /**
     * The signed-in user: the request's session, else (the app's clients send no session to
     * /public/ and /pub/ paths) the user last signed in on the asking device, the "machine" it sends.
     */
    static JsonObject viewer(Store store, Exchange ex) {
        String machine = ex.header("machine").isEmpty() ? ex.param("machine") : ex.header("machine");
        List<JsonObject> devices = machine.isEmpty() ? new ArrayList<>() : store.where("devices", "machine", machine);
        JsonObject user = ex.user();
        if (user != null && !machine.isEmpty()) {
            JsonObject device = devices.isEmpty() ? store.insert("devices", obj("machine", machine)) : devices.get(0);
            device.addProperty("userid", str(user, "id"));
        }
        return user != null || devices.isEmpty() ? user : store.byId("users", str(devices.get(0), "userid"));
    }

    // ---- recipes

    /** A row's "time" ("yyyy-MM-dd HH:mm") in milliseconds, 0 where it has none. */
    static long time(JsonObject row) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str(row, "time")).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static Predicate<JsonObject> ofKind(String kind) {
        return r -> kind.isEmpty() || kind.equals(str(r, "kind")) || kind.equals(str(r, "classid"));
    }

    /** Published recipes that pass the test, the latest first. */
    private static List<JsonObject> newest(Store store, Predicate<JsonObject> test) {
        List<JsonObject> rows = store.where("recipes", r -> !"1".equals(str(r, "draft")) && test.test(r));
        rows.sort(Comparator.comparingLong(RecipeRoutes::time).reversed());
        return rows;
    }

    /** Published recipes that pass the test, the most liked and collected first. */
    private static List<JsonObject> hottest(Store store, Predicate<JsonObject> test) {
        List<JsonObject> rows = newest(store, test);
        rows.sort(Comparator.comparingInt((JsonObject r) -> -(likes(store, str(r, "id")) + collects(store, str(r, "id")))));
        return rows;
    }

    /** The rows after the one of that id (all of them where none has it). */
    private static <T extends JsonElement> List<T> after(List<T> rows, String id) {
        for (int i = 0; i < rows.size(); i++) {
            if (str(rows.get(i).getAsJsonObject(), "id").equals(id)) {
                return new ArrayList<>(rows.subList(i + 1, rows.size()));
            }
        }
        return rows;
    }

    static int likes(Store store, String recipeId) {
        return store.where("recipe_likes", "recipeid", recipeId).size();
    }

    static int collects(Store store, String recipeId) {
        return store.where("collections", "recipeid", recipeId).size();
    }

    /** The materials' names, joined by "、". */
    private static String materialNames(JsonObject recipe) {
        StringBuilder names = new StringBuilder();
        if (recipe.has("materials")) {
            for (JsonElement m : recipe.getAsJsonArray("materials")) {
                names.append(names.length() > 0 ? "、" : "").append(str(m.getAsJsonObject(), "name"));
            }
        }
        return names.toString();
    }

    /** A recipe's kind and class names. */
    private static JsonArray tags(Store store, JsonObject recipe) {
        JsonArray tags = new JsonArray();
        for (JsonObject k : new JsonObject[]{store.byId("kinds", str(recipe, "kind")), store.byId("classes", str(recipe, "classid"))}) {
            if (k != null) {
                tags.add(str(k, "name"));
            }
        }
        return tags;
    }

    /** A recipe as the lists of kinds, channels and rankings read it (RecipeClassifyListBean.ListBean). */
    private static JsonArray listBeans(Store store, List<JsonObject> recipes) {
        JsonArray list = new JsonArray();
        for (JsonObject r : recipes) {
            JsonObject user = store.byId("users", str(r, "userid"));
            String id = str(r, "id");
            list.add(obj("id", id, "imageid", str(r, "imageid"), "name", str(r, "name"),
                    "materials", materialNames(r), "materialsOrAuthorName", materialNames(r),
                    "viewNum", store.where("recipe_views", "recipeid", id).size(), "collectNum", collects(store, id),
                    "recommends", tags(store, r),
                    "user", obj("nickname", str(user, "nickname"), "imageid", str(user, "imageid")),
                    "infos", obj("collectionCount", collects(store, id),
                            "likeCount", String.valueOf(likes(store, id)),
                            "hasVideo", !str(r, "videoid").isEmpty(), "exclusive", 0)));
        }
        return list;
    }

    // ---- marks: likes and collections of recipes

    static boolean collected(Store store, JsonObject user, String recipeId) {
        return user != null && !store.where("collections",
                c -> str(c, "recipeid").equals(recipeId) && str(c, "userid").equals(str(user, "id"))).isEmpty();
    }

    /** Adds (or removes) the user's mark of the recipe in the table: a like or a collection. */
    private static JsonObject mark(Store store, Exchange ex, String table, String recipeId, boolean on) {
        JsonObject user = viewer(store, ex);
        if (user == null) {
            return fail(401, "请先登录");
        }
        if (store.byId("recipes", recipeId) == null) {
            return fail(404, "菜谱不存在");
        }
        String uid = str(user, "id");
        Predicate<JsonObject> mine = r -> str(r, "recipeid").equals(recipeId) && str(r, "userid").equals(uid);
        if (on && store.where(table, mine).isEmpty()) {
            store.insert(table, obj("userid", uid, "recipeid", recipeId, "time", now()));
        } else if (!on) {
            store.delete(table, mine);
        }
        return obj("state", "200", "code", 0, "message", "");
    }

    /** The recipe of that id if the user wrote it, else null. */
    private static JsonObject ownRecipe(Store store, JsonObject user, String id) {
        JsonObject recipe = store.byId("recipes", id);
        return user == null || recipe == null || !str(recipe, "userid").equals(str(user, "id")) ? null : recipe;
    }

    /** A parameter that holds a JSON array, or an empty one. */
    private static JsonArray jsonArray(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    // ---- search

    private static final String[] WAYS = {"炒", "烧", "拌", "蒸", "煮", "炖", "炸", "烤"};

    /** The cooking ways that a recipe's name tells. */
    private static List<String> ways(JsonObject recipe) {
        List<String> ways = new ArrayList<>();
        for (String way : WAYS) {
            if (str(recipe, "name").contains(way)) {
                ways.add(way);
            }
        }
        return ways;
    }

    /** A recipe name that shares a character with the word, to search instead. */
    private static String suggest(Store store, String word) {
        for (JsonObject r : newest(store, r -> true)) {
            if (str(r, "name").chars().anyMatch(c -> word.indexOf(c) >= 0)) {
                return str(r, "name");
            }
        }
        return "";
    }

    /** Ten recipes from the offset, as the older screens read them (ContentBean). */
    private static JsonArray contentBeans(Store store, List<JsonObject> rows, int start) {
        JsonArray list = new JsonArray();
        for (JsonObject r : rows.subList(Math.min(Math.max(start, 0), rows.size()), Math.min(Math.max(start, 0) + 10, rows.size()))) {
            JsonObject bean = detail(store, r);
            bean.addProperty("content", str(r, "description"));
            bean.addProperty("introduction", str(r, "description"));
            bean.addProperty("editname", str(bean, "authorname"));
            bean.addProperty("editid", str(r, "userid"));
            bean.addProperty("gettime", str(r, "time"));
            bean.addProperty("likeCount", String.valueOf(likes(store, str(r, "id"))));
            bean.addProperty("collectionCount", String.valueOf(collects(store, str(r, "id"))));
            bean.add("tipsList", bean.remove("tipList"));
            list.add(bean);
        }
        return list;
    }

    // ---- albums and collections

    static JsonObject userBean(JsonObject user) {
        return obj("id", str(user, "id"), "nickname", str(user, "nickname"), "imageid", str(user, "imageid"));
    }

    private static List<JsonObject> albumsOf(Store store, String userId) {
        return store.where("albums", "userid", userId);
    }

    private static List<JsonObject> collectedAlbums(Store store, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        if (user != null) {
            for (JsonObject c : store.where("album_collects", "userid", str(user, "id"))) {
                JsonObject album = store.byId("albums", str(c, "sortid"));
                if (album != null) {
                    rows.add(album);
                }
            }
        }
        return rows;
    }

    /** The album of that id if the signed-in user made it, else null. */
    private static JsonObject ownAlbum(Store store, Exchange ex, String id) {
        JsonObject user = ex.user();
        JsonObject album = store.byId("albums", id);
        return user == null || album == null || !str(album, "userid").equals(str(user, "id")) ? null : album;
    }

    private static List<JsonObject> albumRecipes(Store store, String albumId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject link : store.where("album_recipes", "sortid", albumId)) {
            JsonObject recipe = store.byId("recipes", str(link, "recipeid"));
            if (recipe != null) {
                rows.add(recipe);
            }
        }
        return rows;
    }

    /** An album's picture: its first recipe's. */
    static String albumImage(Store store, JsonObject album) {
        List<JsonObject> recipes = albumRecipes(store, str(album, "id"));
        return recipes.isEmpty() ? "" : str(recipes.get(0), "imageid");
    }

    private static JsonObject albumBean(Store store, JsonObject album) {
        return obj("id", str(album, "id"), "name", str(album, "name"), "imageid", albumImage(store, album),
                "author", str(store.byId("users", str(album, "userid")), "nickname"),
                "recipeCount", String.valueOf(albumRecipes(store, str(album, "id")).size()));
    }

    /** The recipes that the user collected, the latest collected first. */
    static List<JsonObject> collectedRecipes(Store store, String userId) {
        List<JsonObject> links = store.where("collections", "userid", userId);
        links.sort(Comparator.comparingLong(RecipeRoutes::time).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject link : links) {
            JsonObject recipe = store.byId("recipes", str(link, "recipeid"));
            if (recipe != null) {
                rows.add(recipe);
            }
        }
        return rows;
    }

    // ---- rankings

    private static List<JsonObject> ranked(Store store, JsonObject ranking) {
        String kind = str(ranking, "kind");
        List<JsonObject> rows = newest(store, ofKind(kind));
        rows.sort(Comparator.comparingInt((JsonObject r) -> -rankValue(store, ranking, str(r, "id"))));
        return rows;
    }

    private static int rankValue(Store store, JsonObject ranking, String recipeId) {
        String by = str(ranking, "by");
        return ("collects".equals(by) ? 0 : likes(store, recipeId)) + ("likes".equals(by) ? 0 : collects(store, recipeId));
    }

    // ---- a recipe's detail (NewRecipeDetailPo)

    private static JsonObject detail(Store store, JsonObject recipe) {
        JsonObject author = store.byId("users", str(recipe, "userid"));
        JsonArray materials = new JsonArray();
        JsonArray steps = new JsonArray();
        int n = 0;
        if (recipe.has("materials")) {
            for (JsonElement m : recipe.getAsJsonArray("materials")) {
                materials.add(obj("id", String.valueOf(++n), "name", str(m.getAsJsonObject(), "name"),
                        "dosage", str(m.getAsJsonObject(), "amount"), "ordernum", n));
            }
        }
        n = 0;
        if (recipe.has("steps")) {
            for (JsonElement st : recipe.getAsJsonArray("steps")) {
                steps.add(obj("details", str(st.getAsJsonObject(), "text"), "imageid", str(st.getAsJsonObject(), "imageid"),
                        "ordernum", ++n));
            }
        }
        JsonArray tips = new JsonArray();
        if (!str(recipe, "tips").isEmpty()) {
            tips.add(obj("details", str(recipe, "tips"), "ordernum", 1));
        }
        JsonObject video = store.byId("videos", str(recipe, "videoid"));
        return obj("id", str(recipe, "id"), "name", str(recipe, "name"), "imageid", str(recipe, "imageid"),
                "description", str(recipe, "description"), "materialList", materials, "stepList", steps, "tipList", tips,
                "url", video == null ? "" : str(video, "url"), "exclusive", 0, "hasVideo", video != null,
                "authorid", str(recipe, "userid"), "authorname", str(author, "nickname"), "authorimageid", str(author, "imageid"));
    }

    // ---- video recipes

    /** Likes (type 1) or unlikes (type 0) a video recipe, or collects it, for the signed-in user. */
    private static JsonObject videoMark(Store store, Exchange ex, String table) {
        JsonObject user = ex.user();
        String id = ex.param("recipeId");
        if (user == null) {
            return obj("code", 401, "msg", "请先登录");
        }
        if (store.byId("videos", id) == null) {
            return obj("code", 404, "msg", "视频菜谱不存在");
        }
        Predicate<JsonObject> mine = r -> str(r, "recipeid").equals(id) && str(r, "userid").equals(str(user, "id"));
        store.delete(table, mine);
        if ("1".equals(ex.param("type"))) {
            store.insert(table, obj("userid", str(user, "id"), "recipeid", id, "time", now()));
        }
        return obj("code", 0, "state", "200", "msg", "");
    }

    private static JsonObject videoBean(Store store, JsonObject video) {
        JsonObject user = store.byId("users", str(video, "userid"));
        return obj("id", str(video, "id"), "coverId", str(video, "coverid"), "pic", str(video, "coverid"),
                "videoUrl", str(video, "url"), "title", str(video, "title"), "intro", str(video, "intro"),
                "authorName", str(user, "nickname"), "authorId", str(video, "userid"));
    }
}
