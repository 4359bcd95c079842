package com.cyrinex.android.base.update

/**
 *  视频任务的ID
 *
 *  @param VideoUserTaskId 视频任务的ID
 */

data class VideoTaskId(val VideoUserTaskId: Int)
