/*
 * String keys for three events; each constant's value equals its own name.
 */
package cn.belrivel.event;

public interface EventConfig {

  String EVENT_ON_SEARCH_START = "EVENT_ON_SEARCH_START";
  String EVENT_ON_SEARCH_HISTORY_UPDATED = "EVENT_ON_SEARCH_HISTORY_UPDATED";
  String EVENT_HOME_SCROLL_TOP = "EVENT_HOME_SCROLL_TOP";
}
