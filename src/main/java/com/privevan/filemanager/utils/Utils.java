/*
 * Two static display helpers: one resolves a colour resource through ContextCompat, the other
 * renders epoch milliseconds as month, day, year and 24-hour time in the default locale.
 */
package com.privevan.filemanager.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    private static final String DATE_FORMAT = "MMM dd, yyyy HH:mm";

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** Formats a time in milliseconds since the epoch for display. */
    public static String getDate(long time) {
        // A new formatter on each call, so callers never share one SimpleDateFormat instance.
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date(time));
    }
}
