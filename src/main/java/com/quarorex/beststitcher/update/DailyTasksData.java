/*
 * Holds daily-task data: a total reward plus two nested mission objects for the shake and video
 * tasks, each with plain getters and setters. The field names match the capitalized keys in the
 * sample payloads exactly, case included, so the payload and the fields have to be renamed
 * together. Nested objects stay null until they are set.
 */
package com.quarorex.beststitcher.update;

/**
 * Description:每日任务
 */
public class DailyTasksData {

    /**
     * TotalReward : 0
     * shokeyMission : {"CompletedTaskCount":1,"HasReceivedReward":false,"CompleteShokeyMissionCountMax":5,"CompleteShokeyMissionReward":1000000}
     * watchedVideoMission : {"WatchedVideoCount":10,"WatchedVideoCountMax":10,"WatchVideoMissionReward":100}
     */

    private double TotalReward;//累计奖励
    /**
     * Null until set, so callers have to check before reading its counts.
     */
    private ShokeyMissionBean shokeyMission;//摇一摇任务
    private WatchedVideoMissionBean watchedVideoMission;//看视频任务

    public double getTotalReward() {
        return TotalReward;
    }

    public void setTotalReward(double totalReward) {
        TotalReward = totalReward;
    }

    public ShokeyMissionBean getShokeyMission() {
        return shokeyMission;
    }

    public void setShokeyMission(ShokeyMissionBean shokeyMission) {
        this.shokeyMission = shokeyMission;
    }

    public WatchedVideoMissionBean getWatchedVideoMission() {
        return watchedVideoMission;
    }

    public void setWatchedVideoMission(WatchedVideoMissionBean watchedVideoMission) {
        this.watchedVideoMission = watchedVideoMission;
    }

    /**
     * The shake task tracks progress against a cap; in the sample, CompletedTaskCount 1 of
     * CompleteShokeyMissionCountMax 5 leaves four still open.
     */
    public static class ShokeyMissionBean {
        /**
         * CompletedTaskCount : 1
         * HasReceivedReward : false
         * CompleteShokeyMissionCountMax : 5
         * CompleteShokeyMissionReward : 1000000
         */

        private int CompletedTaskCount;//完成任务数
        /**
         * Records whether the reward has already been claimed, apart from the completion count.
         */
        private boolean HasReceivedReward;//是否已领取
        private int CompleteShokeyMissionCountMax;//一共可完成的任务数
        /**
         * A double, so large amounts like the sample's 1000000 and fractional amounts both fit.
         */
        private double CompleteShokeyMissionReward;//摇一摇奖励数量


        public int getCompletedTaskCount() {
            return CompletedTaskCount;
        }

        public void setCompletedTaskCount(int CompletedTaskCount) {
            this.CompletedTaskCount = CompletedTaskCount;
        }

        /**
         * The "is" prefix on a field that already starts with Has gives the doubled getter name;
         * the field name itself stays as it is.
         */
        public boolean isHasReceivedReward() {
            return HasReceivedReward;
        }

        public void setHasReceivedReward(boolean HasReceivedReward) {
            this.HasReceivedReward = HasReceivedReward;
        }

        public int getCompleteShokeyMissionCountMax() {
            return CompleteShokeyMissionCountMax;
        }

        public void setCompleteShokeyMissionCountMax(int CompleteShokeyMissionCountMax) {
            this.CompleteShokeyMissionCountMax = CompleteShokeyMissionCountMax;
        }

        public double getCompleteShokeyMissionReward() {
            return CompleteShokeyMissionReward;
        }

        public void setCompleteShokeyMissionReward(double CompleteShokeyMissionReward) {
            this.CompleteShokeyMissionReward = CompleteShokeyMissionReward;
        }
    }

    /**
     * Video task progress; in the sample, WatchedVideoCount 10 equals WatchedVideoCountMax 10, so
     * that task is at its cap.
     */
    public static class WatchedVideoMissionBean {
        /**
         * WatchedVideoCount : 10
         * WatchedVideoCountMax : 10
         * WatchVideoMissionReward : 100
         */

        private int WatchedVideoCount;
        private int WatchedVideoCountMax;
        /**
         * A double, like the other reward fields, so sums across tasks keep fractions.
         */
        private double WatchVideoMissionReward;

        public int getWatchedVideoCount() {
            return WatchedVideoCount;
        }

        public void setWatchedVideoCount(int WatchedVideoCount) {
            this.WatchedVideoCount = WatchedVideoCount;
        }

        public int getWatchedVideoCountMax() {
            return WatchedVideoCountMax;
        }

        public void setWatchedVideoCountMax(int WatchedVideoCountMax) {
            this.WatchedVideoCountMax = WatchedVideoCountMax;
        }

        public double getWatchVideoMissionReward() {
            return WatchVideoMissionReward;
        }

        public void setWatchVideoMissionReward(double WatchVideoMissionReward) {
            this.WatchVideoMissionReward = WatchVideoMissionReward;
        }
    }
}
