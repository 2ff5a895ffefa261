package com.music.ampxnative.util;

/**
 * Time labels and the 0–100 scale of the seek bars.
 */
public class TimeUtils {

    /**
     * m:ss, or h:mm:ss past an hour: 65,000 ms gives "1:05", 3,725,000 ms "1:02:05".
     */
    public static String formatDuration(long millis) {
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) ((millis % (1000 * 60)) / 1000);
        String duration = hours > 0 ? hours + ":" + (minutes < 10 ? "0" : "") : "";
        duration += minutes + ":";
        duration += seconds < 10 ? "0" + seconds : seconds + "";
        return duration;
    }

    /**
     * The milliseconds that a seek bar progress of 0–100 stands for.
     */
    public static int percentOfDuration(int percent, int totalDuration) {
        return (int) ((long) totalDuration * percent / 100);
    }

    /**
     * The position as 0–100 of the duration; 0 while the duration is unknown.
     */
    public static int percentage(long position, long duration) {
        if (duration <= 0) return 0;
        return (int) (position * 100 / duration);
    }
}
