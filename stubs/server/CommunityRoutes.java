/*
 * Part of the stand-in for the app's server (AppServer): the paths of community,
 * answered from the store.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/**
 * Talks ("talks": userid, text, imageids, atuserids, recipeId, time), their comments and those
 * of recipes, articles and answers ("comments": target, type, userid, text, replyid,
 * targetuserid), likes ("likes": kind, target, userid), follows ("follows": userid, frienduid),
 * private messages ("privateMessages": talkid, senduid, receiveuid, message), questions and
 * answers ("questions", "answers"), kitchen stories ("articles"), topics and events. A talk's
 * topic is the "#name#" in its text, as the publish screen writes it. Lists are newest first and
 * go on after the id the caller last got.
 */
final class CommunityRoutes {

    private static final int PAGE = 10;

    private CommunityRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;

        // --- the talk tab: square, follow list, recommended users
        server.on("getCommunitySquareList.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject talk : newest(store.table("talks"))) {
                items.add(item("t" + id(talk), "talk", talkJson(store, talk, viewer)));
            }
            for (JsonObject question : newest(store.table("questions"))) {
                items.add(item("q" + id(question), "qa", questionJson(store, question)));
            }
            items.sort((a, b) -> text(b, "time").compareTo(text(a, "time")));
            items.forEach(each -> each.remove("time"));
            return list(after(items, ex.param("id"), PAGE));
        });
        server.on("getCommunityFollowList.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null) {
                return state("401", "请先登录");
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject talk : newest(store.table("talks"))) {
                if (follows(store, id(viewer), text(talk, "userid"))) {
                    items.add(item(id(talk), "talk", talkJson(store, talk, viewer)));
                }
            }
            return list(after(items, ex.param("id"), PAGE));
        });
        server.on("getCommunityRecommendUserList.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject user : store.where("users", row -> viewer == null || !id(row).equals(id(viewer)))) {
                JsonObject row = userJson(user);
                row.addProperty("followed", viewer != null && follows(store, id(viewer), id(user)));
                row.addProperty("fansNum", String.valueOf(store.where("follows", "frienduid", id(user)).size()));
                users.add(row);
            }
            return list(users);
        });

        // --- a talk: detail, like, delete, publish
        server.on("getTalkDetailsById.shtml", ex -> {
            JsonObject talk = store.byId("talks", ex.param("id"));
            if (talk == null) {
                return state("404", "说说已删除");
            }
            JsonObject viewer = viewer(store, ex);
            JsonObject data = new JsonObject();
            data.addProperty("id", id(talk));
            data.add("user", userJson(store.byId("users", text(talk, "userid"))));
            data.addProperty("text", text(talk, "text"));
            data.addProperty("imageids", text(talk, "imageids"));
            data.addProperty("displayTime", text(talk, "time"));
            data.addProperty("type", talk.has("video") ? "video" : "normal");
            data.add("atUserList", atUsers(store, talk));
            data.add("attachment", talk.get("attachment"));
            JsonObject info = new JsonObject();
            info.addProperty("isUserFollowed", viewer != null && follows(store, id(viewer), text(talk, "userid")));
            info.addProperty("isLiked", viewer != null && liked(store, "talk", id(talk), id(viewer)));
            JsonArray likers = new JsonArray();
            for (JsonObject like : likes(store, "talk", id(talk))) {
                JsonObject liker = new JsonObject();
                liker.addProperty("userid", text(like, "userid"));
                JsonObject user = store.byId("users", text(like, "userid"));
                liker.addProperty("userimageid", user == null ? "" : text(user, "imageid"));
                likers.add(liker);
            }
            info.add("likeUsers", likers);
            data.add("info", info);
            JsonObject answer = state("200", "");
            answer.add("data", data);
            return answer;
        });
        server.on("clickTalkLike.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null) {
                return state("401", "请先登录");
            }
            boolean like = !"0".equals(ex.param("isLike"));
            setLiked(store, "talk", ex.param("talkid"), id(viewer), like);
            return state("200", like ? "点赞成功" : "已取消点赞");
        });
        server.on("deleteTalk.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            JsonObject talk = store.byId("talks", ex.param("talkid"));
            if (viewer == null || talk == null || !text(talk, "userid").equals(id(viewer))) {
                return state("403", "只能删除自己的说说");
            }
            store.delete("talks", row -> id(row).equals(id(talk)));
            store.delete("comments", row -> text(row, "target").equals(id(talk)));
            return state("200", "删除成功");
        });
        server.on("deliverTalk.shtml shareToTalk.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null) {
                return state("401", "请先登录");
            }
            boolean share = ex.path.endsWith("shareToTalk.shtml");
            JsonObject card = share ? card(store, ex) : null;
            if (share && card == null) {
                return state("404", "分享的内容不存在");
            }
            if (!share && ex.param("text").trim().isEmpty() && ex.param("imageids").isEmpty()) {
                return state("400", "说说内容不能为空");
            }
            JsonObject talk = new JsonObject();
            talk.addProperty("userid", id(viewer));
            talk.addProperty("text", ex.param("text"));
            talk.addProperty("imageids", ex.param("imageids"));
            talk.addProperty("atuserids", ex.param("atuserids"));
            talk.addProperty("recipeId", ex.param("recipeId"));
            if (card != null) {
                talk.add("attachment", card);
            }
            talk.addProperty("time", now());
            store.insert("talks", talk);
            return state("200", share ? "分享成功" : "发布成功");
        });
        server.on("getSimpleTalkList.shtml", ex -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject talk : newest(store.where("talks", "userid", ex.param("userid")))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", id(talk));
                row.addProperty("text", text(talk, "text"));
                row.addProperty("displaytime", text(talk, "time").substring(5));
                row.addProperty("image", talk.has("attachment") ? text(talk.getAsJsonObject("attachment"), "imageid")
                        : text(talk, "imageids").split(",")[0]);
                row.addProperty("contentType", "talk");
                row.add("attachment", talk.get("attachment"));
                rows.add(row);
            }
            return list(after(rows, ex.param("lastTalkid"), PAGE));
        });

        // --- comments of talks, recipes, articles and answers
        server.on("getCommentList.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject comment : newest(store.where("comments", "target", ex.param("id")))) {
                rows.add(commentJson(store, comment, viewer));
            }
            JsonObject answer = list(ex.params.containsKey("commentid") ? after(rows, ex.param("commentid"), PAGE) : rows);
            answer.addProperty("state", "200");
            return answer;
        });
        server.on("deliverComment.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null) {
                return state("401", "请先登录");
            }
            if (ex.param("text").trim().isEmpty()) {
                return state("400", "评论内容不能为空");
            }
            JsonObject comment = addComment(store, viewer, ex.param("id"), ex.param("type"), ex.param("text"),
                    ex.param("replyid"), ex.param("targetuserid"));
            JsonObject answer = state("200", "评论成功");
            answer.add("data", commentJson(store, comment, viewer));
            return answer;
        });
        server.on("likeComment.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null || store.byId("comments", ex.param("id")) == null) {
                return state("403", "评论不存在");
            }
            setLiked(store, "comment", ex.param("id"), id(viewer), !"0".equals(ex.param("type")));
            return state("200", "");
        });
        server.on("deleteComment.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            JsonObject comment = store.byId("comments", ex.param("commentid"));
            if (viewer == null || comment == null) {
                return state("403", "评论不存在");
            }
            JsonObject talk = store.byId("talks", text(comment, "target"));
            if (!text(comment, "userid").equals(id(viewer))
                    && (talk == null || !text(talk, "userid").equals(id(viewer)))) {
                return state("403", "只能删除自己的评论");
            }
            store.delete("comments", row -> id(row).equals(id(comment)));
            return state("200", "删除成功");
        });

        // --- users: follows, contacts, pages
        server.on("addFollowUser.shtml", ex -> follow(store, ex, true));
        server.on("deleteFollowUser.shtml", ex -> follow(store, ex, false));
        server.on("checkUserIsFollow.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            JsonObject answer = state("200", "");
            answer.addProperty("isfollow", viewer != null && follows(store, id(viewer), ex.param("frienduid")) ? "1" : "0");
            return answer;
        });
        server.on("getContactList.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null) {
                return state("401", "请先登录");
            }
            JsonArray contacts = new JsonArray();
            for (JsonObject follow : store.where("follows", "userid", id(viewer))) {
                JsonObject user = store.byId("users", text(follow, "frienduid"));
                if (user != null) {
                    contacts.add(userJson(user));
                }
            }
            JsonArray latest = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject talk : newest(store.where("talks", "userid", id(viewer)))) {
                for (String at : text(talk, "atuserids").split(",")) {
                    JsonObject user = store.byId("users", at);
                    if (user != null && !seen.contains(at)) {
                        seen.add(at);
                        latest.add(userJson(user));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", contacts);
            data.add("latestContactList", latest);
            JsonObject answer = state("200", "");
            answer.add("data", data);
            return answer;
        });
        server.on("getUserPageData.shtml", ex -> {
            JsonObject user = store.byId("users", ex.param("id"));
            if (user == null) {
                return state("404", "用户不存在");
            }
            String uid = id(user);
            JsonObject data = userJson(user);
            data.addProperty("title", text(user, "nickname"));
            data.addProperty("sex", text(user, "gender"));
            data.addProperty("fansCount", String.valueOf(store.where("follows", "frienduid", uid).size()));
            data.addProperty("followsCount", String.valueOf(store.where("follows", "userid", uid).size()));
            data.addProperty("talkCount", String.valueOf(store.where("talks", "userid", uid).size()));
            data.addProperty("recipeCount", String.valueOf(store.where("recipes", "userid", uid).size()));
            int questions = store.where("questions", "userid", uid).size();
            int answers = store.where("answers", "userid", uid).size();
            data.addProperty("qaCount", String.valueOf(questions + answers));
            data.addProperty("questionCount", questions);
            data.addProperty("answerCount", answers);
            data.addProperty("articleCount", store.where("articles", "userid", uid).size());
            data.add("specialities", new JsonArray());
            JsonObject answer = state("200", "");
            answer.add("data", data);
            return answer;
        });

        // --- the older talk list, a talk about a recipe, topics, events, active value
        server.on("onlineTalkList.shtml offlineTalkList.shtml cachedTalks.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            return list(after(map(newest(store.table("talks")), talk -> talkItem(store, talk, viewer)),
                    ex.param("lastTalkid"), PAGE));
        });
        server.on("talkDetailGuest.shtml talkDetailLoggedIn.shtml", ex -> {
            JsonObject talk = store.byId("talks", ex.param("talkid"));
            if (talk == null) {
                return state("404", "说说已删除");
            }
            JsonObject answer = state("200", "");
            answer.add("data", talkItem(store, talk, viewer(store, ex)));
            return answer;
        });
        server.on("talkLike.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null || store.byId("talks", ex.param("talkid")) == null) {
                return state("401", "请先登录");
            }
            setLiked(store, "talk", ex.param("talkid"), id(viewer), "1".equals(ex.param("isLike")));
            return state("200", "");
        });
        server.on("talkListGuest.shtml talkListLoggedIn.shtml", ex -> {
            String name = ex.param("topicname");
            JsonObject topic = store.where("topics", "name", name).stream().findFirst().orElse(null);
            JsonObject viewer = viewer(store, ex);
            List<JsonObject> talks = store.where("talks", row -> text(row, "text").contains("#" + name + "#"));
            JsonObject answer = list(after(map(newest(talks), talk -> talkItem(store, talk, viewer)), ex.param("lastTalkid"), PAGE));
            answer.addProperty("description", text(topic, "description"));
            answer.addProperty("image", text(topic, "imageid"));
            return answer;
        });
        server.on("topicInfo.shtml moreTalks.shtml", ex -> {
            JsonObject recipe = store.byId("recipes", ex.param("recipeId"));
            JsonObject viewer = viewer(store, ex);
            List<JsonObject> talks = store.where("talks", "recipeId", ex.param("recipeId"));
            JsonObject answer = list(after(map(newest(talks), talk -> talkItem(store, talk, viewer)), ex.param("minWorkId"), PAGE));
            answer.addProperty("desc", text(recipe, "description"));
            answer.addProperty("image", text(recipe, "imageid"));
            return answer;
        });
        server.on("publishTalk.shtml publish.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null) {
                return state("401", "请先登录");
            }
            String text = ex.param("text").isEmpty() ? ex.param("content") : ex.param("text");
            if (text.trim().isEmpty()) {
                return state("400", "说说内容不能为空");
            }
            JsonObject talk = new JsonObject();
            talk.addProperty("userid", id(viewer));
            talk.addProperty("text", text);
            talk.addProperty("imageids", ex.param("imageids").isEmpty() ? ex.param("imageid") : ex.param("imageids"));
            talk.addProperty("atuserids", ex.param("atuserids"));
            talk.addProperty("recipeId", ex.param("recipeId"));
            talk.addProperty("time", now());
            store.insert("talks", talk);
            JsonObject answer = state("200", "发布成功");
            answer.addProperty("id", id(talk));
            return answer;
        });
        server.on("eventList.shtml", ex -> list(newest(store.table("events"))));
        server.on("activeValue.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            String uid = viewer == null ? "" : id(viewer);
            String today = now().substring(0, 10);
            int talks = store.where("talks", "userid", uid).size();
            int comments = store.where("comments", "userid", uid).size();
            boolean talkedToday = store.where("talks", "userid", uid).stream().anyMatch(row -> text(row, "time").startsWith(today));
            boolean commentedToday = store.where("comments", "userid", uid).stream().anyMatch(row -> text(row, "time").startsWith(today));
            JsonObject answer = state("200", "");
            answer.addProperty("score", talks * 5 + comments * 2 + store.where("likes", "userid", uid).size());
            JsonArray once = new JsonArray();
            once.add(task("发布第一条说说", talks > 0 ? "已完成 +5" : "未完成 +5"));
            once.add(task("关注一位厨友", store.where("follows", "userid", uid).isEmpty() ? "未完成 +1" : "已完成 +1"));
            JsonArray daily = new JsonArray();
            daily.add(task("今天发布一条说说", talkedToday ? "已完成 +5" : "未完成 +5"));
            daily.add(task("今天评论一次", commentedToday ? "已完成 +2" : "未完成 +2"));
            answer.add("onceTask", once);
            answer.add("todayTask", daily);
            return answer;
        });

        // --- kitchen stories (articles)
        server.on("getArticleDetails.shtml", ex -> {
            JsonObject article = store.byId("articles", ex.param("id"));
            if (article == null) {
                return state("404", "文章不存在");
            }
            article.addProperty("views", article.has("views") ? article.get("views").getAsInt() + 1 : 1);
            JsonObject viewer = viewer(store, ex);
            JsonObject data = new JsonObject();
            data.addProperty("id", id(article));
            data.addProperty("title", text(article, "title"));
            data.addProperty("description", text(article, "content"));
            data.addProperty("contentHtml", "<p>" + text(article, "content") + "</p>");
            data.addProperty("imageid", text(article, "imageid"));
            data.add("user", userJson(store.byId("users", text(article, "userid"))));
            JsonObject info = new JsonObject();
            info.addProperty("likeNum", String.valueOf(likes(store, "article", id(article)).size()));
            info.addProperty("pageView", text(article, "views"));
            info.addProperty("isLiked", viewer != null && liked(store, "article", id(article), id(viewer)));
            data.add("info", info);
            JsonObject answer = state("200", "");
            answer.add("data", data);
            return answer;
        });
        server.on("getArticleCommentList.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            List<JsonObject> rows = map(newest(store.where("comments", "target", ex.param("articleid"))),
                    comment -> commentJson(store, comment, viewer));
            return list(after(rows, ex.param("id"), PAGE));
        });
        server.on("commentArticle.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null) {
                return state("401", "请先登录");
            }
            if (store.byId("articles", ex.param("articleid")) == null || ex.param("text").trim().isEmpty()) {
                return state("400", "评论内容不能为空");
            }
            JsonObject comment = addComment(store, viewer, ex.param("articleid"), "article", ex.param("text"), ex.param("id"), "");
            JsonObject answer = state("200", "评论成功");
            answer.add("data", commentJson(store, comment, viewer));
            return answer;
        });
        server.on("likeArticle.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null || store.byId("articles", ex.param("articleid")) == null) {
                return state("401", "请先登录");
            }
            boolean like = "1".equals(ex.param("type"));
            setLiked(store, "article", ex.param("articleid"), id(viewer), like);
            return state("200", like ? "点赞成功" : "已取消点赞");
        });
        server.on("getArticleListByUserid.shtml", ex -> list(after(map(newest(store.where("articles", "userid", ex.param("userid"))), article -> {
            JsonObject row = new JsonObject();
            row.addProperty("id", id(article));
            row.addProperty("title", text(article, "title"));
            row.addProperty("imageid", text(article, "imageid"));
            row.addProperty("description", text(article, "content"));
            row.addProperty("url", "http://www.kitchen.example/page/article/" + id(article));
            return row;
        }), ex.param("id"), PAGE)));

        // --- questions and answers
        server.on("getQuestionList.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            String type = ex.param("type");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject question : newest(store.table("questions"))) {
                boolean solved = status(store, question) == 2;
                if ("friends".equals(type) && (viewer == null || !follows(store, id(viewer), text(question, "userid")))
                        || "solved".equals(type) && !solved || "unsolved".equals(type) && solved) {
                    continue;
                }
                rows.add(questionJson(store, question));
            }
            return list(after(rows, ex.param("id"), PAGE));
        });
        server.on("getQuestionListByUserid.shtml", ex -> list(after(map(newest(store.where("questions", "userid", ex.param("userid"))),
                question -> questionJson(store, question)), ex.param("id"), PAGE)));
        server.on("getAnswerListByUserid.shtml", ex -> list(after(map(newest(store.where("answers", "userid", ex.param("userid"))), answer -> {
            JsonObject row = answerJson(store, answer, viewer(store, ex));
            row.add("question", questionJson(store, store.byId("questions", text(answer, "questionid"))));
            return row;
        }), ex.param("id"), PAGE)));
        server.on("getQADetails.shtml", ex -> {
            JsonObject question = store.byId("questions", ex.param("id"));
            if (question == null) {
                return state("404", "问题不存在");
            }
            JsonObject viewer = viewer(store, ex);
            JsonObject data = questionJson(store, question);
            data.addProperty("reward", text(question, "reward"));
            data.addProperty("answerNum", text(data, "answerCount"));
            data.addProperty("isAnswered", viewer != null && !myAnswers(store, id(question), id(viewer)).isEmpty());
            JsonObject answer = state("200", "");
            answer.add("data", data);
            return answer;
        });
        server.on("getAnswerListByQuestionid.shtml", ex -> list(after(map(newest(store.where("answers", "questionid", ex.param("questionid"))),
                answer -> answerJson(store, answer, viewer(store, ex))), ex.param("id"), PAGE)));
        server.on("getQuestionStatusById.shtml", ex -> {
            JsonObject question = store.byId("questions", ex.param("id"));
            if (question == null) {
                return state("404", "问题不存在");
            }
            JsonObject answer = state("200", "");
            answer.addProperty("status", status(store, question));
            return answer;
        });
        server.on("getRewardsConfig.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            JsonObject data = new JsonObject();
            data.addProperty("coin", viewer != null && viewer.has("coins") ? viewer.get("coins").getAsInt() : 0);
            data.addProperty("description", "悬赏金币在采纳答案后给回答者");
            JsonArray rewards = new JsonArray();
            for (int coins : new int[]{0, 10, 50, 100}) {
                JsonObject reward = new JsonObject();
                reward.addProperty("reward", coins);
                reward.addProperty("rewardtype", "coin");
                rewards.add(reward);
            }
            data.add("list", rewards);
            data.add("recommend_answers", answerers(store, viewer));
            JsonObject answer = state("200", "");
            answer.add("data", data);
            return answer;
        });
        server.on("getAnswererList.shtml", ex -> list(asList(answerers(store, viewer(store, ex)))));
        server.on("submitQuestion.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null) {
                return state("401", "请先登录");
            }
            int reward = ex.intParam("reward", 0);
            int coins = viewer.has("coins") ? viewer.get("coins").getAsInt() : 0;
            if (ex.param("text").trim().length() < 10) {
                return state("400", "问题描述不能少于10个字");
            }
            if (reward > 0 && "coin".equals(ex.param("rewardtype")) && reward > coins) {
                return state("402", "金币不足");
            }
            JsonObject question = new JsonObject();
            question.addProperty("userid", id(viewer));
            question.addProperty("text", ex.param("text"));
            question.addProperty("imageids", ex.param("imageids"));
            question.addProperty("reward", reward);
            question.addProperty("rewardtype", ex.param("rewardtype"));
            question.addProperty("invited", "");
            question.addProperty("time", now());
            store.insert("questions", question);
            if (reward > 0 && "coin".equals(ex.param("rewardtype"))) {
                MallRoutes.addCoins(store, viewer, -reward, "提问悬赏", "question");
            }
            JsonObject answer = state("200", "提问成功");
            answer.addProperty("id", id(question));
            return answer;
        });
        server.on("inviteAnswerer.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            JsonObject question = store.byId("questions", ex.param("id"));
            if (viewer == null || question == null || !text(question, "userid").equals(id(viewer))) {
                return state("403", "只能邀请回答自己的问题");
            }
            question.addProperty("invited", (text(question, "invited") + "," + ex.param("ids")).replaceAll("^,+|,+$", ""));
            return state("200", "邀请成功");
        });
        server.on("submitAnswer.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            JsonObject question = store.byId("questions", ex.param("questionid"));
            if (viewer == null || question == null) {
                return state("401", "请先登录");
            }
            if (text(question, "userid").equals(id(viewer))) {
                return state("403", "不能回答自己的问题");
            }
            if (ex.param("text").trim().isEmpty()) {
                return state("400", "回答内容不能为空");
            }
            List<JsonObject> mine = myAnswers(store, id(question), id(viewer));
            JsonObject answer = mine.isEmpty() ? new JsonObject() : mine.get(0);
            answer.addProperty("questionid", id(question));
            answer.addProperty("userid", id(viewer));
            answer.addProperty("text", ex.param("text"));
            answer.addProperty("imageids", ex.param("imageids"));
            answer.addProperty("time", now());
            if (mine.isEmpty()) {
                answer.addProperty("adopted", "0");
                store.insert("answers", answer);
            }
            return state("200", "回答成功");
        });
        server.on("getMyAnswerByQuestionid.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            List<JsonObject> mine = viewer == null ? Collections.emptyList() : myAnswers(store, ex.param("questionid"), id(viewer));
            if (mine.isEmpty()) {
                return state("404", "");
            }
            JsonObject data = new JsonObject();
            data.addProperty("text", text(mine.get(0), "text"));
            data.addProperty("imageids", text(mine.get(0), "imageids"));
            JsonObject answer = state("200", "");
            answer.add("data", data);
            return answer;
        });
        server.on("likeQaAnswer.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null || store.byId("answers", ex.param("id")) == null) {
                return state("401", "请先登录");
            }
            setLiked(store, "answer", ex.param("id"), id(viewer), "1".equals(ex.param("type")));
            return state("200", "");
        });
        server.on("adoptAnswer.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            JsonObject question = store.byId("questions", ex.param("questionid"));
            JsonObject answer = store.byId("answers", ex.param("id"));
            if (viewer == null || question == null || answer == null || !text(question, "userid").equals(id(viewer))
                    || !text(answer, "questionid").equals(id(question))) {
                return state("403", "只能采纳自己问题的回答");
            }
            if (adopted(store, id(question))) {
                return state("409", "已采纳过答案");
            }
            answer.addProperty("adopted", "1");
            JsonObject answerer = store.byId("users", text(answer, "userid"));
            if ("coin".equals(text(question, "rewardtype")) && question.get("reward").getAsInt() > 0 && answerer != null) {
                MallRoutes.addCoins(store, answerer, question.get("reward").getAsInt(), "回答被采纳", "question");
            }
            return state("200", "采纳成功");
        });

        // --- messages: about me, private messages
        server.on("getAboutMe.shtml relatedMe.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null) {
                return state("401", "请先登录");
            }
            return list(map(after(notices(store, id(viewer)), ex.param("id"), PAGE), row -> withUser(store, row)));
        });
        server.on("haveRead.shtml messages.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null) {
                return state("401", "请先登录");
            }
            if ("secret".equals(ex.param("type")) || "2".equals(ex.param("type"))) {
                store.where("privateMessages", "receiveuid", id(viewer)).forEach(row -> row.addProperty("read", true));
            } else {
                viewer.addProperty("noticesRead", now());
            }
            return state("200", "");
        });
        server.on("selectPrivateMessage.shtml talkPrivateMsg.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null) {
                return state("401", "请先登录");
            }
            List<JsonObject> talks = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject message : newest(store.where("privateMessages", row -> text(row, "senduid").equals(id(viewer))
                    || text(row, "receiveuid").equals(id(viewer))))) {
                if (!seen.contains(text(message, "talkid"))) {
                    seen.add(text(message, "talkid"));
                    JsonObject row = privateMessageJson(store, message);
                    if (text(message, "senduid").equals(id(viewer))) {
                        // a conversation is listed under the other one's name and picture
                        JsonObject other = store.byId("users", text(message, "receiveuid"));
                        row.addProperty("senduid", id(other));
                        row.addProperty("sendName", text(other, "nickname"));
                        row.addProperty("sendPic", text(other, "imageid"));
                    }
                    row.addProperty("total", store.where("privateMessages", row2 -> text(row2, "talkid").equals(text(message, "talkid"))
                            && text(row2, "receiveuid").equals(id(viewer)) && !row2.get("read").getAsBoolean()).size());
                    talks.add(row);
                }
            }
            List<JsonObject> page = after(talks, ex.param("id"), PAGE);
            // the older message list (through /belrivel/) reads a bare array
            return ex.path.contains("/belrivel/") ? Store.array(page) : list(page);
        });
        server.on("selectPrivateMessageByTalkid.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            List<JsonObject> messages = viewer == null ? new ArrayList<>() : reversed(newest(conversation(store, ex.param("talkid"), id(viewer))));
            int end = Math.max(0, messages.size() - ex.intParam("startnum", 0));
            messages.subList(0, end).forEach(row -> {
                if (text(row, "receiveuid").equals(id(viewer))) {
                    row.addProperty("read", true);
                }
            });
            return list(map(messages.subList(Math.max(0, end - 20), end), row -> privateMessageJson(store, row)));
        });
        server.on("getTalkId.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            String talkid = viewer == null ? "" : talkId(store, id(viewer), ex.param("receiveuid"));
            JsonObject answer = state(talkid.isEmpty() ? "0" : "1", talkid);
            answer.addProperty("state", talkid.isEmpty() ? 0 : 1);
            return answer;
        });
        server.on("insertPrivateMessage.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            String to = ex.param("receiveuid");
            JsonObject answer;
            if (viewer == null) {
                answer = state("401", "请先登录");
            } else if (store.byId("users", to) == null || to.equals(id(viewer))) {
                answer = state("0", "不能给该用户发私信");
            } else if (ex.param("message").trim().isEmpty() && ex.param("audioid").isEmpty()) {
                answer = state("0", "私信内容不能为空");
            } else {
                String talkid = talkId(store, id(viewer), to);
                JsonObject message = new JsonObject();
                message.addProperty("talkid", talkid.isEmpty() ? String.valueOf(store.table("privateMessages").size() + 1) + id(viewer) + to : talkid);
                message.addProperty("senduid", id(viewer));
                message.addProperty("receiveuid", to);
                message.addProperty("message", ex.param("message"));
                message.addProperty("audioid", ex.param("audioid"));
                message.addProperty("alength", ex.param("alength"));
                message.addProperty("type", ex.param("type"));
                message.addProperty("uri", ex.param("uri"));
                message.addProperty("time", now());
                message.addProperty("read", false);
                store.insert("privateMessages", message);
                answer = state("1", "发送成功");
            }
            answer.addProperty("state", Integer.parseInt(text(answer, "state")) == 1 ? 1 : 0);
            return answer;
        });
        server.on("deletePrivateMessageByTalkid.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null || conversation(store, ex.param("talkid"), id(viewer)).isEmpty()) {
                return state("0", "会话不存在");
            }
            store.delete("privateMessages", row -> text(row, "talkid").equals(ex.param("talkid")));
            return state("1", "删除成功");
        });
        server.on("deletePrivateMessage.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            int gone = viewer == null ? 0 : store.delete("privateMessages", row -> id(row).equals(ex.param("id"))
                    && (text(row, "senduid").equals(id(viewer)) || text(row, "receiveuid").equals(id(viewer))));
            return state(gone > 0 ? "1" : "0", gone > 0 ? "删除成功" : "私信不存在");
        });

        // --- the older weibo screens: a talk is a "weibo" there, its comments "discussions"
        server.on("selectWeiboById.shtml", ex -> {
            JsonObject talk = store.byId("talks", ex.param("mid").isEmpty() ? ex.param("id") : ex.param("mid"));
            return talk == null ? new JsonObject() : weiboJson(store, talk);
        });
        server.on("selectUserWeibo.shtml", ex -> {
            JsonObject user = store.byId("users", ex.param("authorid"));
            if (user == null) {
                return new JsonObject();
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", id(user));
            row.addProperty("title", text(user, "nickname"));
            row.addProperty("pic", text(user, "imageid"));
            row.addProperty("region", text(user, "region"));
            row.addProperty("sex", user.get("gender").getAsInt());
            row.addProperty("profile", text(user, "intro"));
            row.addProperty("follow", String.valueOf(store.where("follows", "userid", id(user)).size()));
            row.addProperty("fans", store.where("follows", "frienduid", id(user)).size());
            row.addProperty("userContent", String.valueOf(store.where("talks", "userid", id(user)).size()));
            return row;
        });
        server.on("selectLastWeiboByUid.shtml selectNextPageWeiboByUidMid.shtml", ex -> Store.array(map(after(
                newest(store.where("talks", "userid", ex.param("uid"))), ex.param("id"), PAGE), talk -> weiboJson(store, talk))));
        server.on("selectCommentByCidInFloor.shtml selectCommentListByMid.shtml selectCommentListByMidAndPage.shtml", ex -> {
            List<JsonObject> comments = store.where("comments", "target", ex.param("mid"));
            if (!"desc".equals(ex.param("sort"))) {
                comments = reversed(newest(comments));
            }
            int page = ex.params.containsKey("start") ? ex.intParam("start", 0) / PAGE + 1 : ex.intParam("page", 1);
            return list(map(Store.page(comments, page, PAGE), comment -> discussionJson(store, comment)));
        });
        server.on("comment.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null || store.byId("talks", ex.param("mid")) == null || ex.param("content").trim().isEmpty()) {
                return state("0", "评论失败");
            }
            addComment(store, viewer, ex.param("mid"), "talk", ex.param("content"), ex.param("replyCid"), ex.param("replyUid"));
            return state("1", "评论成功");
        });

        // a new weibo, or one that forwards another ("mid"): a talk, its title its "#topic#"
        server.on("insertWeibo.shtml insertForward.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null) {
                return state("401", "请先登录");
            }
            String title = ex.param("title").trim();
            JsonObject talk = new JsonObject();
            talk.addProperty("userid", id(viewer));
            talk.addProperty("text", (title.isEmpty() ? "" : "#" + title + "#") + ex.param("weibo"));
            talk.addProperty("imageids", ex.param("imageid"));
            talk.addProperty("atuserids", ex.param("muid"));
            talk.addProperty("recipeId", ex.param("contentid").split(",")[0]);
            talk.addProperty("mid", ex.param("mid"));
            talk.addProperty("time", now());
            store.insert("talks", talk);
            return state("1", "发布成功");
        });
        // a recipe's comments in the older list (DiscussionList), newest first, and a new one
        server.on("getDiscussion.shtml", ex -> Store.array(map(newest(store.where("comments", "target", ex.param("id"))),
                comment -> discussionJson(store, comment))));
        server.on("insertDiscussion.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            if (viewer == null || ex.param("dis").trim().isEmpty()) {
                return state("0", "评论失败");
            }
            addComment(store, viewer, ex.param("id"), "recipe", ex.param("dis"), ex.param("commentid"), "");
            return state("1", "评论成功");
        });
        // the community tab (NewKitchenFriend): the most liked on top, then by kind from the last id;
        // the home tab's (Index) newest from the last id
        server.on("getTopWeiboList.shtml", ex -> list(map(byKind(store, "recommend", null).subList(0,
                Math.min(3, store.table("talks").size())), talk -> feedJson(store, talk))));
        server.on("getWeiboList.shtml", ex -> list(map(after(byKind(store, ex.param("type"), viewer(store, ex)),
                ex.param("id"), PAGE), talk -> feedJson(store, talk))));
        server.on("getHomeWeiboList.shtml", ex -> list(map(after(newest(store.table("talks")), ex.param("id"), PAGE),
                talk -> feedJson(store, talk))));
        // what concerns the user (MessageList): likes ("12") and comments on their talks (type 1),
        // talks that mention them (type 2), with the talks and comments they point at
        server.on("selectAboutMeRelation.shtml", ex -> {
            JsonObject viewer = viewer(store, ex);
            String uid = viewer == null ? "-" : id(viewer);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject like : store.where("likes", row -> "talk".equals(text(row, "kind")) && !text(row, "userid").equals(uid)
                    && text(store.byId("talks", text(row, "target")), "userid").equals(uid))) {
                rows.add(aboutMe("l" + id(like), "1", text(like, "target"), "12", text(like, "userid"), text(like, "time")));
            }
            for (JsonObject comment : store.where("comments", row -> !text(row, "userid").equals(uid)
                    && text(store.byId("talks", text(row, "target")), "userid").equals(uid))) {
                rows.add(aboutMe("c" + id(comment), "1", text(comment, "target"), id(comment), text(comment, "userid"), text(comment, "time")));
            }
            for (JsonObject talk : store.where("talks", row -> ("," + text(row, "atuserids") + ",").contains("," + uid + ","))) {
                rows.add(aboutMe("a" + id(talk), "2", "", id(talk), text(talk, "userid"), text(talk, "time")));
            }
            rows.sort((a, b) -> text(b, "ttime").compareTo(text(a, "ttime")));
            int start = Math.min(ex.intParam("start", 0), rows.size());
            return Store.array(rows.subList(start, Math.min(rows.size(), start + PAGE)));
        });
        // the talks of a topic (HotTopic), newest first from the last id
        server.on("selectWeiboByTopicId.shtml", ex -> {
            List<JsonObject> talks = newest(talksOf(store, store.byId("topics", ex.param("topicid"))));
            return Store.array(map(after(talks, ex.param("id"), PAGE), talk -> weiboJson(store, talk)));
        });
        // the older lists of talks by type: of a topic, of a user (own or liked), a recipe's works,
        // the most liked, or all; "_reply" orders them by their last comment; from the last id
        server.on("selectWeiboIdList.shtml", ex -> {
            String type = ex.param("type").replaceFirst("_reply$", "");
            String of = ex.param("userid");
            List<JsonObject> talks = newest(type.startsWith("topic") ? talksOf(store, store.byId("topics", of))
                    : store.where("talks", row -> "user".equals(type) ? text(row, "userid").equals(of)
                    : "userEnjoy".equals(type) ? liked(store, "talk", id(row), of)
                    : !"recipeWorks".equals(type) || text(row, "recipeId").equals(of)));
            if (type.endsWith("recommend")) {
                talks.sort((a, b) -> likes(store, "talk", id(b)).size() - likes(store, "talk", id(a)).size());
            }
            if (ex.param("type").endsWith("_reply")) {
                talks.sort((a, b) -> lastComment(store, b).compareTo(lastComment(store, a)));
            }
            return Store.array(map(after(talks, ex.param("id"), PAGE), talk -> weiboJson(store, talk)));
        });
        server.on("selectWeiboListByIdList.shtml", ex -> {
            List<JsonObject> talks = new ArrayList<>();
            for (String id : ex.param("weiboid").split(",")) {
                JsonObject talk = store.byId("talks", id);
                if (talk != null) {
                    talks.add(weiboJson(store, talk));
                }
            }
            return list(talks);
        });
        server.on("selectCommentByCid.shtml", ex -> {
            JsonObject comment = store.byId("comments", ex.param("rmessageid"));
            return comment == null ? new JsonObject() : discussionJson(store, comment);
        });
        // a user's recipes from an offset: a list (uid, start) or, for the older lists, an array (id, num)
        server.on("getUserContentByUidPage.shtml", ex -> {
            boolean paged = ex.params.containsKey("uid");
            JsonObject user = store.byId("users", paged ? ex.param("uid") : ex.param("id"));
            List<JsonObject> recipes = newest(store.where("recipes", "userid", id(user)));
            int start = Math.min(ex.intParam(paged ? "start" : "num", 0), recipes.size());
            List<JsonObject> rows = map(recipes.subList(start, Math.min(recipes.size(), start + PAGE)), recipe -> {
                JsonObject row = new JsonObject();
                row.addProperty("id", id(recipe));
                row.addProperty("name", text(recipe, "name"));
                row.addProperty("imageid", text(recipe, "imageid"));
                row.addProperty("content", text(recipe, "description"));
                row.addProperty("authorid", id(user));
                row.addProperty("authorname", text(user, "nickname"));
                row.addProperty("editid", id(user));
                row.addProperty("editname", text(user, "nickname"));
                row.addProperty("state", "1");
                return row;
            });
            return paged ? list(rows) : Store.array(rows);
        });

        // --- topics: the hottest (most talks) first, by name, and a new one
        server.on("selectTopicHot.shtml selectTopicLikeName.shtml", ex -> {
            String name = ex.param("title");
            List<JsonObject> topics = store.where("topics", row -> text(row, "name").contains(name));
            topics.sort((a, b) -> topicTalks(store, b) - topicTalks(store, a));
            return Store.array(map(topics, topic -> {
                JsonObject row = new JsonObject();
                row.addProperty("id", id(topic));
                row.addProperty("name", text(topic, "name"));
                return row;
            }));
        });
        server.on("addTopic.shtml", ex -> {
            String name = ex.param("name").trim();
            JsonObject answer;
            if (name.isEmpty() || !store.where("topics", "name", name).isEmpty()) {
                answer = state("0", name.isEmpty() ? "话题名不能为空" : "话题已存在");
            } else {
                JsonObject topic = new JsonObject();
                topic.addProperty("name", name);
                topic.addProperty("description", "");
                store.insert("topics", topic);
                answer = state("1", "添加成功");
            }
            answer.addProperty("state", Integer.parseInt(text(answer, "state")));
            return answer;
        });

        // --- hot persons (most fans, then most talks) and user search by name, from an offset
        server.on("getHotPersonList.shtml", ex -> {
            List<JsonObject> users = store.where("users", row -> true);
            users.sort((a, b) -> hotness(store, b) - hotness(store, a));
            return list(map(users.subList(0, Math.min(PAGE, users.size())), CommunityRoutes::usersPo));
        });
        server.on("getMatchingUsersByTitle.shtml", ex -> {
            List<JsonObject> users = matching(store, ex.param("title"));
            int start = Math.min(ex.intParam("userstart", 0), users.size());
            return list(map(users.subList(start, Math.min(users.size(), start + PAGE)), CommunityRoutes::usersPo));
        });
        server.on("searchUser.shtml", ex -> {
            List<JsonObject> users = matching(store, ex.param("queryString"));
            int begin = Math.min(ex.intParam("begin", 0), users.size());
            JsonObject answer = new JsonObject();
            answer.addProperty("total", users.size());
            answer.addProperty("from", begin);
            answer.add("userList", Store.array(map(users.subList(begin, Math.min(users.size(), begin + 20)), CommunityRoutes::usersPo)));
            return answer;
        });

        // --- a user's follows (FollowList) and fans (FansList), from an offset
        server.on("selectUserByFollowFansUidAndStart.shtml selectUserByFollowFriendUidAndStart.shtml", ex -> {
            boolean fans = ex.path.endsWith("selectUserByFollowFriendUidAndStart.shtml");
            JsonObject viewer = viewer(store, ex);
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject follow : newest(store.where("follows", fans ? "frienduid" : "userid", ex.param("uid")))) {
                JsonObject user = store.byId("users", text(follow, fans ? "userid" : "frienduid"));
                if (user != null) {
                    JsonObject row = userJson(user);
                    row.addProperty("followed", viewer != null && follows(store, id(viewer), id(user)));
                    users.add(row);
                }
            }
            int start = ex.intParam("start", 0);
            return list(users.subList(Math.min(start, users.size()), Math.min(users.size(), start + 20)));
        });
    }

    // --- answers

    /** The status fields that callers check: state, message, and code 0 for success. */
    static JsonObject state(String state, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", state);
        answer.addProperty("message", message);
        answer.addProperty("msg", message);
        answer.addProperty("code", "200".equals(state) || "1".equals(state) ? 0 : Integer.parseInt(state));
        return answer;
    }

    private static JsonObject list(List<JsonObject> rows) {
        JsonObject answer = state("200", "");
        answer.add("list", Store.array(rows));
        return answer;
    }

    private static JsonObject item(String id, String field, JsonObject value) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.add(field, value);
        item.addProperty("time", text(value, "time"));
        return item;
    }

    // --- rows

    /**
     * The signed-in user: the session, or else (the app sends no session to /public/ paths) the
     * user that the device's "machine" header was last checked in with.
     */
    static JsonObject viewer(Store store, Exchange ex) {
        JsonObject user = ex.user();
        if (user != null || ex.header("machine").isEmpty()) {
            return user;
        }
        for (JsonObject device : store.where("devices", "machine", ex.header("machine"))) {
            return store.byId("users", text(device, "userid"));
        }
        return null;
    }

    static String id(JsonObject row) {
        return text(row, "id");
    }

    static String text(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** The rows, newest (highest id) first. */
    static List<JsonObject> newest(Iterable<JsonElement> rows) {
        List<JsonObject> list = new ArrayList<>();
        rows.forEach(row -> list.add(row.getAsJsonObject()));
        list.sort((a, b) -> Long.compare(number(id(b)), number(id(a))));
        return list;
    }

    static List<JsonObject> newest(List<JsonObject> rows) {
        JsonArray array = Store.array(rows);
        return newest((Iterable<JsonElement>) array);
    }

    private static long number(String id) {
        try {
            return Long.parseLong(id.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One page of the rows that come after the one with that id ("", "0" or unknown: the first). */
    static List<JsonObject> after(List<JsonObject> rows, String lastId, int size) {
        int from = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (id(rows.get(i)).equals(lastId)) {
                from = i + 1;
            }
        }
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** A user as the lists and details read one. */
    static JsonObject userJson(JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id(user));
        row.addProperty("nickname", text(user, "nickname"));
        row.addProperty("imageid", text(user, "imageid"));
        row.addProperty("profile", text(user, "intro"));
        row.addProperty("star", 0);
        row.addProperty("signed", 0);
        row.addProperty("type", "0");
        return row;
    }

    /** A user as the older user lists read one (UsersPo, CookPo). */
    static JsonObject usersPo(JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id(user));
        row.addProperty("title", text(user, "nickname"));
        row.addProperty("pic", text(user, "imageid"));
        row.addProperty("region", text(user, "region"));
        row.addProperty("sex", text(user, "gender").isEmpty() ? 0 : Integer.parseInt(text(user, "gender")));
        row.addProperty("profile", text(user, "intro"));
        return row;
    }

    /** Fans count ten times a talk. */
    private static int hotness(Store store, JsonObject user) {
        return 10 * store.where("follows", "frienduid", id(user)).size() + store.where("talks", "userid", id(user)).size();
    }

    /** The users whose nickname holds the words, those with the most fans first. */
    private static List<JsonObject> matching(Store store, String words) {
        List<JsonObject> users = store.where("users", row -> !words.trim().isEmpty() && text(row, "nickname").contains(words.trim()));
        users.sort((a, b) -> hotness(store, b) - hotness(store, a));
        return users;
    }

    static boolean follows(Store store, String userid, String frienduid) {
        return !store.where("follows", row -> text(row, "userid").equals(userid)
                && text(row, "frienduid").equals(frienduid)).isEmpty();
    }

    static List<JsonObject> likes(Store store, String kind, String target) {
        return store.where("likes", row -> text(row, "kind").equals(kind) && text(row, "target").equals(target));
    }

    static boolean liked(Store store, String kind, String target, String userid) {
        return likes(store, kind, target).stream().anyMatch(row -> text(row, "userid").equals(userid));
    }

    /** Likes or takes the like back; a user likes a thing once. */
    static void setLiked(Store store, String kind, String target, String userid, boolean like) {
        store.delete("likes", row -> text(row, "kind").equals(kind) && text(row, "target").equals(target)
                && text(row, "userid").equals(userid));
        if (like) {
            JsonObject row = new JsonObject();
            row.addProperty("kind", kind);
            row.addProperty("target", target);
            row.addProperty("userid", userid);
            store.insert("likes", row);
        }
    }

    private static JsonObject follow(Store store, Exchange ex, boolean follow) {
        JsonObject viewer = viewer(store, ex);
        String friend = ex.param("frienduid").isEmpty() ? ex.param("uid") : ex.param("frienduid");
        if (viewer == null) {
            return state("401", "请先登录");
        }
        if (store.byId("users", friend) == null || friend.equals(id(viewer))) {
            return state("0", "不能关注该用户");
        }
        store.delete("follows", row -> text(row, "userid").equals(id(viewer)) && text(row, "frienduid").equals(friend));
        if (follow) {
            JsonObject row = new JsonObject();
            row.addProperty("userid", id(viewer));
            row.addProperty("frienduid", friend);
            row.addProperty("time", now());
            store.insert("follows", row);
        }
        return state("1", follow ? "关注成功" : "已取消关注");
    }

    private static JsonArray atUsers(Store store, JsonObject talk) {
        JsonArray users = new JsonArray();
        for (String at : text(talk, "atuserids").split(",")) {
            JsonObject user = store.byId("users", at);
            if (user != null) {
                JsonObject row = new JsonObject();
                row.addProperty("id", at);
                row.addProperty("nickname", text(user, "nickname"));
                users.add(row);
            }
        }
        return users;
    }

    /** What others did to the user's things, newest first: comments, replies, likes, follows, mentions. */
    static List<JsonObject> notices(Store store, String uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject comment : store.where("comments", row -> !text(row, "userid").equals(uid))) {
            JsonObject talk = store.byId("talks", text(comment, "target"));
            JsonObject article = store.byId("articles", text(comment, "target"));
            if (text(comment, "targetuserid").equals(uid)) {
                rows.add(notice("c" + id(comment), comment, "回复了你的评论", text(comment, "text"), talk != null ? "talk" : article != null ? "article" : "recipe", text(comment, "target"), ""));
            } else if (talk != null && text(talk, "userid").equals(uid)) {
                rows.add(notice("c" + id(comment), comment, "评论了你的说说", text(comment, "text"), "talk", id(talk), text(talk, "text")));
            } else if (article != null && text(article, "userid").equals(uid)) {
                rows.add(notice("c" + id(comment), comment, "评论了你的文章", text(comment, "text"), "article", id(article), text(article, "title")));
            }
        }
        for (JsonObject like : store.where("likes", row -> "talk".equals(text(row, "kind")) && !text(row, "userid").equals(uid))) {
            JsonObject talk = store.byId("talks", text(like, "target"));
            if (talk != null && text(talk, "userid").equals(uid)) {
                rows.add(notice("l" + id(like), like, "赞了你的说说", "", "talk", id(talk), text(talk, "text")));
            }
        }
        for (JsonObject follow : store.where("follows", "frienduid", uid)) {
            JsonObject row = notice("f" + id(follow), follow, "关注了你", "", "user", text(follow, "userid"), "");
            row.addProperty("userid", text(follow, "userid"));
            rows.add(row);
        }
        for (JsonObject talk : store.where("talks", row -> ("," + text(row, "atuserids") + ",").contains("," + uid + ","))) {
            rows.add(notice("a" + id(talk), talk, "在说说中提到了你", text(talk, "text"), "talk", id(talk), ""));
        }
        rows.sort((a, b) -> text(b, "time").compareTo(text(a, "time")));
        return rows;
    }

    private static JsonObject notice(String id, JsonObject source, String title, String text, String type, String target, String targetText) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("userid", text(source, "userid"));
        row.addProperty("title", title);
        row.addProperty("text", text);
        row.addProperty("time", text(source, "time"));
        row.addProperty("target_type", type);
        row.addProperty("targettid", target);
        row.addProperty("target_text", targetText);
        return row;
    }

    /** Fills in the user fields of notices (after the rows are made, from their userid). */
    static JsonObject withUser(Store store, JsonObject row) {
        JsonObject user = store.byId("users", text(row, "userid"));
        row.addProperty("user_nickname", text(user, "nickname"));
        row.addProperty("user_imageid", text(user, "imageid"));
        row.addProperty("user_type", "0");
        return row;
    }

    /** The messages of a conversation the user takes part in. */
    static List<JsonObject> conversation(Store store, String talkid, String uid) {
        List<JsonObject> rows = store.where("privateMessages", "talkid", talkid);
        boolean member = rows.stream().anyMatch(row -> text(row, "senduid").equals(uid) || text(row, "receiveuid").equals(uid));
        return member ? rows : new ArrayList<>();
    }

    /** The conversation of two users, or "". */
    static String talkId(Store store, String a, String b) {
        return store.where("privateMessages", row -> text(row, "senduid").equals(a) && text(row, "receiveuid").equals(b)
                || text(row, "senduid").equals(b) && text(row, "receiveuid").equals(a))
                .stream().map(row -> text(row, "talkid")).findFirst().orElse("");
    }

    static JsonObject privateMessageJson(Store store, JsonObject message) {
        JsonObject from = store.byId("users", text(message, "senduid"));
        JsonObject to = store.byId("users", text(message, "receiveuid"));
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "talkid", "senduid", "receiveuid", "message", "audioid", "alength", "type", "uri"}) {
            row.addProperty(field, text(message, field));
        }
        row.addProperty("addtime", text(message, "time"));
        row.addProperty("sendName", text(from, "nickname"));
        row.addProperty("sendPic", text(from, "imageid"));
        row.addProperty("receiveName", text(to, "nickname"));
        row.addProperty("receivePic", text(to, "imageid"));
        return row;
    }

    /** A talk as the weibo screens read it (WeiboPo). */
    static JsonObject weiboJson(Store store, JsonObject talk) {
        JsonObject user = store.byId("users", text(talk, "userid"));
        String text = text(talk, "text");
        JsonObject row = new JsonObject();
        row.addProperty("id", id(talk));
        row.addProperty("uid", id(user));
        row.addProperty("nickname", text(user, "nickname"));
        row.addProperty("pic", text(user, "imageid"));
        row.addProperty("region", text(user, "region"));
        row.addProperty("title", text.matches("#[^#]+#.*") ? text.substring(1, text.indexOf('#', 1)) : "");
        row.addProperty("weibo", text.replaceFirst("^#[^#]+#", ""));
        row.addProperty("picid", text(talk, "imageids").split(",")[0]);
        row.addProperty("addtime", text(talk, "time"));
        row.addProperty("addtimefull", text(talk, "time"));
        row.addProperty("comment", store.where("comments", "target", id(talk)).size());
        row.addProperty("enjoy", likes(store, "talk", id(talk)).size());
        row.addProperty("disabled", "0");
        row.addProperty("mid", text(talk, "mid"));
        row.addProperty("list", "");
        row.addProperty("collectionid", "");
        return row;
    }

    /** The talks of a feed kind: most liked, most commented, of those followed, or newest. */
    private static List<JsonObject> byKind(Store store, String kind, JsonObject viewer) {
        List<JsonObject> talks = newest(store.table("talks"));
        if ("friend".equals(kind)) {
            talks.removeIf(talk -> viewer == null || !follows(store, id(viewer), text(talk, "userid")));
        } else if ("recommend".equals(kind) || "comment".equals(kind)) {
            String field = "recommend".equals(kind) ? "enjoy" : "comment";
            talks.sort((a, b) -> weiboJson(store, b).get(field).getAsInt() - weiboJson(store, a).get(field).getAsInt());
        }
        return talks;
    }

    /** A talk as the community tab reads it (FirstWeiBoPo). */
    private static JsonObject feedJson(Store store, JsonObject talk) {
        JsonObject row = weiboJson(store, talk);
        row.addProperty("addtimeFull", text(talk, "time"));
        row.addProperty("bannerimageid", text(row, "picid"));
        return row;
    }

    private static JsonObject aboutMe(String id, String type, String messageid, String rmessageid, String ruid, String time) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("type", type);
        row.addProperty("messageid", messageid);
        row.addProperty("rmessageid", rmessageid);
        row.addProperty("ruid", ruid);
        row.addProperty("ttime", time);
        return row;
    }

    /** A comment as the weibo screens read it (WeiboDiscussionPo). */
    static JsonObject discussionJson(Store store, JsonObject comment) {
        JsonObject user = store.byId("users", text(comment, "userid"));
        JsonObject row = new JsonObject();
        row.addProperty("id", id(comment));
        row.addProperty("uid", id(user));
        row.addProperty("usertitle", text(user, "nickname"));
        row.addProperty("pic", text(user, "imageid"));
        row.addProperty("discussion", text(comment, "text"));
        row.addProperty("distime", text(comment, "time"));
        row.add("replyComment", new JsonArray());
        return row;
    }

    /** The time of the talk's last comment, or its own without one. */
    private static String lastComment(Store store, JsonObject talk) {
        return store.where("comments", row -> "talk".equals(text(row, "type")) && text(row, "target").equals(id(talk)))
                .stream().map(row -> text(row, "time"))
                .max(String::compareTo).orElse(text(talk, "time"));
    }

    static int topicTalks(Store store, JsonObject topic) {
        return talksOf(store, topic).size();
    }

    /** The talks whose text names the topic ("#name#"); none for no topic. */
    static List<JsonObject> talksOf(Store store, JsonObject topic) {
        return store.where("talks", row -> topic != null && text(row, "text").contains("#" + text(topic, "name") + "#"));
    }

    private static JsonObject task(String title, String description) {
        JsonObject task = new JsonObject();
        task.addProperty("title", title);
        task.addProperty("description", description);
        return task;
    }

    /**
     * The card of the content that a talk shares, by its type (0 recipe, 1 recipe album, 4 course,
     * 7 course album; 5 and 6 send their own), with a url that the app opens in place; null for none.
     */
    private static JsonObject card(Store store, Exchange ex) {
        String id = ex.param("id");
        JsonObject row;
        switch (ex.param("type")) {
            case "0":
                row = store.byId("recipes", id);
                return row == null ? null : card(text(row, "imageid"), text(row, "name"), text(row, "description"),
                        "http://api.recipes.example/app/viewContent.shtml?id=" + id, !text(row, "videoid").isEmpty());
            case "1":
                row = store.byId("albums", id);
                return row == null ? null : card(RecipeRoutes.albumImage(store, row), text(row, "name"),
                        text(row, "description"), "belrivel://collectionsort?id=" + id, false);
            case "4":
                row = store.byId("courses", id);
                return row == null ? null : card(text(row, "himg"), text(row, "title"),
                        text(store.byId("users", text(row, "teacherid")), "nickname"), "belrivel://online?id=" + id,
                        "video".equals(text(row, "type")));
            case "7":
                row = store.byId("courseAlbums", id);
                return row == null ? null : card(text(row, "himg"), text(row, "title"), text(row, "description"),
                        "belrivel://teachalbum?id=" + id, false);
            case "5":
            case "6":
                // the picture's name in the image address that the app made of it
                return card(ex.param("imageurl").replaceAll("^.*/|\\.jpg.*$", ""), ex.param("title"),
                        ex.param("description"), ex.param("url"), false);
            default:
                return null;
        }
    }

    private static JsonObject card(String imageid, String title, String description, String url, boolean hasVideo) {
        return RecipeRoutes.obj("imageid", imageid, "title", title, "description", description, "url", url,
                "hasVideo", hasVideo);
    }

    /** A talk as the older talk screens read it (TalkItem). */
    static JsonObject talkItem(Store store, JsonObject talk, JsonObject viewer) {
        JsonObject user = store.byId("users", text(talk, "userid"));
        JsonObject recipe = store.byId("recipes", text(talk, "recipeId"));
        JsonObject row = new JsonObject();
        row.addProperty("id", id(talk));
        row.addProperty("userid", id(user));
        row.addProperty("username", text(user, "nickname"));
        row.addProperty("userimageid", text(user, "imageid"));
        row.addProperty("addtime", text(talk, "time"));
        row.addProperty("displaytime", text(talk, "time"));
        row.addProperty("text", text(talk, "text"));
        row.addProperty("contentText", text(talk, "text"));
        row.addProperty("imageids", text(talk, "imageids"));
        row.addProperty("atuserids", text(talk, "atuserids"));
        row.add("atUserList", atUsers(store, talk));
        row.addProperty("contentType", recipe == null ? "normal" : "recipe");
        row.addProperty("contentId", id(recipe));
        row.addProperty("contentName", text(recipe, "name"));
        row.addProperty("splitText", recipe == null ? "发布了说说" : "做了菜谱");
        List<JsonObject> comments = newest(store.where("comments", "target", id(talk)));
        row.addProperty("commentnum", String.valueOf(comments.size()));
        row.add("commentPoList", Store.array(map(comments, comment -> commentJson(store, comment, viewer))));
        JsonObject like = new JsonObject();
        like.addProperty("likenum", String.valueOf(likes(store, "talk", id(talk)).size()));
        like.addProperty("isLike", viewer != null && liked(store, "talk", id(talk), id(viewer)) ? "1" : "0");
        row.add("talkLikeWebPo", like);
        return row;
    }

    static JsonObject answerJson(Store store, JsonObject answer, JsonObject viewer) {
        JsonObject question = store.byId("questions", text(answer, "questionid"));
        JsonObject row = new JsonObject();
        row.addProperty("id", id(answer));
        row.add("user", userJson(store.byId("users", text(answer, "userid"))));
        row.addProperty("text", text(answer, "text"));
        row.addProperty("imageids", text(answer, "imageids"));
        row.addProperty("displaytime", text(answer, "time"));
        row.addProperty("likeCount", likes(store, "answer", id(answer)).size());
        row.addProperty("hasLiked", viewer != null && liked(store, "answer", id(answer), id(viewer)));
        row.addProperty("result", "1".equals(text(answer, "adopted")) ? 1 : 0);
        row.addProperty("reward", text(question, "reward"));
        row.addProperty("rewardtype", text(question, "rewardtype"));
        return row;
    }

    static List<JsonObject> myAnswers(Store store, String questionid, String userid) {
        return store.where("answers", row -> text(row, "questionid").equals(questionid) && text(row, "userid").equals(userid));
    }

    /** The users who answer, most answers first, other than the one who asks. */
    static JsonArray answerers(Store store, JsonObject viewer) {
        List<JsonObject> users = store.where("users", row -> viewer == null || !id(row).equals(id(viewer)));
        users.sort((a, b) -> store.where("answers", "userid", id(b)).size() - store.where("answers", "userid", id(a)).size());
        return Store.array(map(users, CommunityRoutes::userJson));
    }

    static List<JsonObject> asList(JsonArray array) {
        List<JsonObject> rows = new ArrayList<>();
        array.forEach(row -> rows.add(row.getAsJsonObject()));
        return rows;
    }

    /** A talk as the square, the follow list and the topic lists read it. */
    static JsonObject talkJson(Store store, JsonObject talk, JsonObject viewer) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id(talk));
        row.add("user", userJson(store.byId("users", text(talk, "userid"))));
        row.addProperty("text", text(talk, "text"));
        row.addProperty("imageids", text(talk, "imageids"));
        row.addProperty("time", text(talk, "time"));
        row.addProperty("displaytime", text(talk, "time"));
        row.addProperty("description", text(talk, "time"));
        row.add("atUsers", atUsers(store, talk));
        row.add("attachmentMap", talk.get("attachment"));
        List<JsonObject> comments = newest(store.where("comments", "target", id(talk)));
        row.addProperty("commentNum", comments.size());
        row.addProperty("likeNum", likes(store, "talk", id(talk)).size());
        row.addProperty("isLiked", viewer != null && liked(store, "talk", id(talk), id(viewer)) ? 1 : 0);
        row.addProperty("isUserFollowed", viewer != null && follows(store, id(viewer), text(talk, "userid")) ? 1 : 0);
        JsonArray shown = new JsonArray();
        for (JsonObject comment : comments.subList(0, Math.min(3, comments.size()))) {
            shown.add(commentJson(store, comment, viewer));
        }
        row.add("commentList", shown);
        return row;
    }

    static JsonObject questionJson(Store store, JsonObject question) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id(question));
        row.add("user", userJson(store.byId("users", text(question, "userid"))));
        row.addProperty("text", text(question, "text"));
        row.addProperty("imageids", text(question, "imageids"));
        row.addProperty("reward", question.has("reward") ? question.get("reward").getAsInt() : 0);
        row.addProperty("rewardtype", text(question, "rewardtype"));
        row.addProperty("status", status(store, question));
        row.addProperty("answerCount", String.valueOf(store.where("answers", "questionid", id(question)).size()));
        row.addProperty("time", text(question, "time"));
        row.addProperty("displaytime", text(question, "time"));
        return row;
    }

    /** 0 waits for its cash reward to be paid, 1 is open, 2 has an adopted answer. */
    static int status(Store store, JsonObject question) {
        if (adopted(store, id(question))) {
            return 2;
        }
        boolean unpaid = "cny".equals(text(question, "rewardtype")) && question.get("reward").getAsInt() > 0
                && !question.has("paid");
        return unpaid ? 0 : 1;
    }

    static boolean adopted(Store store, String questionid) {
        return store.where("answers", "questionid", questionid).stream().anyMatch(row -> "1".equals(text(row, "adopted")));
    }

    static JsonObject addComment(Store store, JsonObject viewer, String target, String type, String text,
                                 String replyid, String targetuserid) {
        JsonObject comment = new JsonObject();
        comment.addProperty("target", target);
        comment.addProperty("type", type);
        comment.addProperty("userid", id(viewer));
        comment.addProperty("text", text);
        comment.addProperty("replyid", replyid);
        JsonObject reply = store.byId("comments", replyid);
        comment.addProperty("targetuserid", reply != null ? text(reply, "userid") : targetuserid);
        comment.addProperty("time", now());
        return store.insert("comments", comment);
    }

    /** A comment with the fields of each comment bean the screens read. */
    static JsonObject commentJson(Store store, JsonObject comment, JsonObject viewer) {
        JsonObject user = store.byId("users", text(comment, "userid"));
        JsonObject row = new JsonObject();
        row.addProperty("id", id(comment));
        row.addProperty("text", text(comment, "text"));
        row.addProperty("userid", id(user));
        row.addProperty("username", text(user, "nickname"));
        row.addProperty("userimageid", text(user, "imageid"));
        row.addProperty("userstar", 0);
        row.addProperty("usertype", "0");
        row.addProperty("displaytime", text(comment, "time"));
        row.addProperty("addtime", text(comment, "time"));
        row.add("user", userJson(user));
        row.addProperty("likeNum", likes(store, "comment", id(comment)).size());
        row.addProperty("liked", viewer != null && liked(store, "comment", id(comment), id(viewer)));
        JsonObject target = store.byId("users", text(comment, "targetuserid"));
        if (target != null) {
            row.addProperty("targetuserid", id(target));
            row.addProperty("targetusername", text(target, "nickname"));
        }
        JsonObject reply = store.byId("comments", text(comment, "replyid"));
        if (reply != null) {
            JsonObject replied = new JsonObject();
            replied.addProperty("id", id(reply));
            replied.addProperty("text", text(reply, "text"));
            replied.add("user", userJson(store.byId("users", text(reply, "userid"))));
            row.add("replyComment", replied);
        }
        return row;
    }

    static <T> List<T> map(List<JsonObject> rows, Function<JsonObject, T> each) {
        List<T> out = new ArrayList<>();
        rows.forEach(row -> out.add(each.apply(row)));
        return out;
    }

    static <T> List<T> reversed(List<T> rows) {
        List<T> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }
}
