/*
 * Static helpers that reformat date strings between patterns and format the current time, using
 * the pattern constants below or patterns the caller supplies.
 */
package com.brariZo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    public static final String MONTH_DAY_YEAR_TIME_FORMAT = "MMM dd, yyyy";
    public static final String DAY_MONTH_YEAR_TIME_AM_PM_FORMAT = "d MMM yyyy h:mm a";
    public static final String AM_PM_DATE_TIME_FORMAT = "MM/dd/yyyy hh:mm:ss a";
    public static final String CURRENT_DATE_FORMAT = "MM/dd/yyyy";

    private static final String TAG = DateUtil.class.getSimpleName();


    private DateUtil() {
    }

    public static final String dateFormatting(String date, String inputformat, String outputFormat) {
        String outputDate = null;

        SimpleDateFormat simpleDateFormat;

        // Formatting input date string format to Date format
        SimpleDateFormat sdf = new SimpleDateFormat(inputformat, Locale.ENGLISH);
        // Input is read as UTC with English month and AM/PM names, while output uses the device's
        // default time zone and locale, so 22:00 in the input shows as 03:30 on a device at
        // UTC+5:30.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {

            Date newDate = sdf.parse(date);

            // Formatting Date format to output format
            simpleDateFormat = new SimpleDateFormat(outputFormat);
            simpleDateFormat.setTimeZone(TimeZone.getDefault());

            outputDate = simpleDateFormat.format(newDate);

        } catch (ParseException exp) {
            // A string that does not match inputformat is logged and null is returned, so callers
            // must handle null.
            MHSMELog.error(TAG, exp.getMessage(), exp);
        }

        return outputDate;
    }


    public static final String getCurrentDate(String outputFormat) {

        String outputDate = null;

        SimpleDateFormat simpleDateFormat;

        // The current time is formatted in the device's default zone and locale, unlike the
        // English parsing in dateFormatting.
        Date objDate = new Date();

        // Formatting Date format to output format
        simpleDateFormat = new SimpleDateFormat(outputFormat);

        outputDate = simpleDateFormat.format(objDate);

        return outputDate;
    }


}
