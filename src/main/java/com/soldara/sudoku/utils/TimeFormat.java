/*
 * Formats a duration in milliseconds as total minutes and seconds; for example, 65000 gives 01:05.
 */
package com.soldara.sudoku.utils;

import java.util.Formatter;

public class TimeFormat {
    public static String format(long duration) {
        StringBuilder timeStringBuffer = new StringBuilder();
        Formatter timeFormatter = new Formatter(timeStringBuffer);
        timeStringBuffer.setLength(0);
        // Above this limit the minutes are printed unpadded: 10000000 gives 166:40, since minutes
        // never roll over into hours.
        if (duration > 9801000L) {
            timeFormatter.format("%d:%02d", duration / 60000, (duration / 1000) % 60);
        } else {
            timeFormatter.format("%02d:%02d", duration / 60000, (duration / 1000) % 60);
        }
        return timeStringBuffer.toString();
    }
}
