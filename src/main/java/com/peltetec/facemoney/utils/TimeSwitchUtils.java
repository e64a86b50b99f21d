package com.peltetec.facemoney.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeSwitchUtils
{
    /**
     * Formats a timestamp given in seconds; a zero timestamp yields an empty string.
     */
    public static String formatData(String dataFormat, long timeStamp)
    {
        String result = "";
        if(timeStamp ==0)
            return result;
        SimpleDateFormat format = new SimpleDateFormat(dataFormat);
        // Date expects milliseconds, so the seconds are multiplied by 1000: 1500000000 becomes
        // 1500000000000.
        result = format.format(new Date(timeStamp*1000L));
        return result;
    }
}
