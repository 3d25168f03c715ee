package cn.belrivel.ui.activities;

/**
 * The topic of a recipe ({"desc", "image", "list": [...]}): replaces the list with its description
 * and first talks. With no answer a toast tells so.
 */
class TopicInfoCallback extends LoadTalksCallback {

    TopicInfoCallback(TalkTopicDetail activity) {
        super(activity, "0", "desc");
    }
}
