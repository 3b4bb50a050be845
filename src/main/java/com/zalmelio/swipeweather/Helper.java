/*
 * Reports night from the device's local hour, treating hours 7 through 17 as day and every other
 * hour as night.
 */
package com.zalmelio.swipeweather;

import java.util.Calendar;

public class Helper {

    public static boolean isNight(){
        Calendar calendar = Calendar.getInstance();

        if(calendar.get(Calendar.HOUR_OF_DAY) > 6 && calendar.get(Calendar.HOUR_OF_DAY) < 18){
            return false;
        }else{
            return true;
        }
    }

    }
