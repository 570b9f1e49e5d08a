package com.velsarix.recordtime.weight.luckpan;

import java.util.List;

/**
 * The wheel's slots, in order: slot 0 sits under the pointer before the first turn.
 */
public class LuckBean {
    public List<LuckItemInfo> details;

    public LuckBean(List<LuckItemInfo> details) {
        this.details = details;
    }

    public static class LuckItemInfo {
        public String prize_name;//格子上的文字

        public LuckItemInfo(String prize_name) {
            this.prize_name = prize_name;
        }
    }
}
