/*
 * Holds check-in data: the number of check-ins done, the maximum number of days, and a list with
 * one entry per day. Each entry holds its index, a done flag, the next check-in timestamp and a
 * reward. The field names match the capitalized keys of the sample payload, case included. In the
 * sample, CheckInCount 1 agrees with only entry 1 having IsCompletedCheckIn true.
 */
package com.quarorex.beststitcher.update;

import java.util.List;

/**
 * Description:签到
 */
public class PunchInData {

    /**
     * CheckInCount : 1
     * CheckInList : [{"Index":1,"IsCompletedCheckIn":true,"NextCheckInTimestamp":1558519447271},{"Index":2,"IsCompletedCheckIn":false,"NextCheckInTimestamp":0},{"Index":3,"IsCompletedCheckIn":false,"NextCheckInTimestamp":0},{"Index":4,"IsCompletedCheckIn":false,"NextCheckInTimestamp":0},{"Index":5,"IsCompletedCheckIn":false,"NextCheckInTimestamp":0}]
     */

    private int CheckInCount;
    private int CheckInCountMax;//签到天数
    /**
     * Null until set; entries keep the order in which they were given, which in the sample is
     * ascending Index from 1 to 5.
     */
    private List<CheckInListBean> CheckInList;

    public int getCheckInCountMax() {
        return CheckInCountMax;
    }

    public void setCheckInCountMax(int checkInCountMax) {
        CheckInCountMax = checkInCountMax;
    }

    public int getCheckInCount() {
        return CheckInCount;
    }

    public void setCheckInCount(int CheckInCount) {
        this.CheckInCount = CheckInCount;
    }

    public List<CheckInListBean> getCheckInList() {
        return CheckInList;
    }

    public void setCheckInList(List<CheckInListBean> CheckInList) {
        this.CheckInList = CheckInList;
    }

    public static class CheckInListBean {
        /**
         * Index : 1
         * IsCompletedCheckIn : true
         * NextCheckInTimestamp : 1558519447271
         * CheckInReward: 100
         */

        private int Index;//签到
        /**
         * In the sample, only entries up to CheckInCount have this set to true.
         */
        private boolean IsCompletedCheckIn;
        /**
         * A boxed Long, so it may be null when it is never set, and unboxing it to a long would
         * then throw; per the existing note, 0 means the day is not checked in.
         */
        private Long NextCheckInTimestamp;//没签到就是等于0
        private double CheckInReward;//签到奖励

        public int getIndex() {
            return Index;
        }

        public void setIndex(int Index) {
            this.Index = Index;
        }

        /**
         * The doubled "is" comes from the field name starting with Is.
         */
        public boolean isIsCompletedCheckIn() {
            return IsCompletedCheckIn;
        }

        public void setIsCompletedCheckIn(boolean IsCompletedCheckIn) {
            this.IsCompletedCheckIn = IsCompletedCheckIn;
        }

        public Long getNextCheckInTimestamp() {
            return NextCheckInTimestamp;
        }

        public void setNextCheckInTimestamp(Long NextCheckInTimestamp) {
                this.NextCheckInTimestamp = NextCheckInTimestamp;
        }

        public double getCheckInReward() {
            return CheckInReward;
        }

        public void setCheckInReward(double CheckInReward) {
            this.CheckInReward = CheckInReward;
        }
    }
}
