package cn.belrivel.model;

public enum ActiveTaskType {
   /** 日常任务二级标签 */
   TAG,
   /** 日常任务-一次性活动 */
   ONCE_TASK,
   /** 日常任务-每日一次活动 */
   TODAY_TASK;
}
