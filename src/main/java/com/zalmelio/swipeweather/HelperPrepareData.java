/*
 * Turns OpenWeatherMap model objects into ready-to-display strings, with units chosen from the
 * default SharedPreferences. The forecast overload builds one string array per field, with one
 * slot per day, plus a seven-entry date array. It also caches day 0's values in static fields. The
 * current-weather overload reads those cached values for wind, min/max temperature, cloud cover,
 * precipitation and the description, so it gives full results only after a forecast has been
 * formatted. Both overloads return an empty list when the input is null or when either static flag
 * is true.
 */
package com.zalmelio.swipeweather;

import OpenWeatherModel.DayForecast;
import OpenWeatherModel.Weather;
import OpenWeatherModel.WeatherForecast;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HelperPrepareData {
    /**
     * Used to step the seven display dates forward one day at a time; six days is 518,400,000 ms,
     * which still fits in an int.
     */
    static final int MILLIS_IN_DAY = 86400000; // 24 hours
    private static String locale;
    private static SharedPreferences sharedPrefs;
    /**
     * Cached from day 0 of the last formatted forecast and read by the current-weather overload;
     * windSpeed starts as an empty string and the rest start null.
     */
    private static String description = "empty";
    private static String windSpeed="", temperatureMin, temperatureMax, cloudCov, precipitation;
    /**
     * Static, so a getDaysOfWeather call on any instance overwrites the count stored by the last
     * forecast call.
     */
    public static int daysOfWeather;
    /**
     * When either is true, both formatting methods skip all work and return empty lists.
     */
    private static boolean isUpdateFromPrefListener, isFromButton;
    /**
     * Read by getDaysOfWeather, which needs it set to a non-null forecast first.
     */
    WeatherForecast weather;
    private Weather current;

    /**
     * Returns eight arrays in a fixed order that callers index by position: animation resource id,
     * cloud %, pressure, min temp, max temp, precipitation, wind speed, dates. The first seven
     * hold one entry per day; the date array always holds seven.
     */
    public static List<String[]> getFormattedWeather(WeatherForecast weather, Context context) {

        List<String[]> forecastList = new ArrayList<>();

        if (weather != null) {
            double mTemp, mSpeed, mPrecip;
            mTemp = 1.0;
            mSpeed = 1.0;
            mPrecip = 1.0;

            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

            if (!isUpdateFromPrefListener && !isFromButton) {
                int add = 0;
                int barDaysNo;

                daysOfWeather = weather.getSize();

                // barDaysNo ends up equal to weather.getSize() in both branches, so getForecast is
                // called for indices 0 to size-1.
                if (daysOfWeather == 7) {
                    barDaysNo = 7;
                } else {
                    barDaysNo = weather.getSize();
                }
                List<DayForecast> prgList = new ArrayList<>();
                for (int i = 0; i < barDaysNo; i++) {
                    prgList.add(weather.getForecast(i));
                }

                // get units
                boolean isCel, isMm, isKm;

                int currentapiVersion = Build.VERSION.SDK_INT;
                Log.d("linia 617 " , String.format("arek"));
                // API 14 and later store switch_* keys where true means metric; older versions
                // store checkbox* keys where true means imperial, so those are inverted. Both
                // default to metric.
                if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                    isCel = sharedPrefs.getBoolean("switch_temp", true);
                    isMm = sharedPrefs.getBoolean("switch_precip", true);
                    isKm = sharedPrefs.getBoolean("switch_speed", true);
                } else {
                    boolean isFar = sharedPrefs.getBoolean("checkboxTemp", false);
                    boolean isIn = sharedPrefs.getBoolean("checkboxPrecip", false);
                    boolean isMi = sharedPrefs.getBoolean("checkboxSpeed", false);

                    if (!isFar) {
                        isCel = true;
                    } else {
                        isCel = false;
                    }
                    if (!isIn) {
                        isMm = true;
                    } else {
                        isMm = false;
                    }
                    if (!isMi) {
                        isKm = true;
                    } else {
                        isKm = false;
                    }
                }

                Log.d("linia 635 " , String.format("arek"));
                DecimalFormat df = new DecimalFormat("0.0");

                String sTemp, sSpeed, sPrecip;
                if (isCel) {
                    sTemp = "°C";
                } else {
                    sTemp = "°F";
                }
                if (isKm) {
                    sSpeed = "km/h";
                } else {
                    sSpeed = "m/h";
                }
                if (isMm) {
                    sPrecip = "mm";
                } else {
                    sPrecip = "in";
                }
                // Fahrenheit is C * 1.8 + 32; the forecast path rounds the Celsius value before
                // scaling (21.6 → 22 → 71.6 → cast to 71 → "71°F").
                if (!isCel){
                    mTemp = 1.80;
                    add = 32;
                }
                // Millimetres to inches: 10 mm * 0.03937 = 0.3937, which df prints as "0.4in".
                if (!isMm){
                    mPrecip = 0.03937;
                }
                // The 1.60 multiplier is applied only when isKm is true and the label is km/h;
                // otherwise the raw speed is labelled m/h. Example: 3.4 * 1.6 = 5.44, shown as
                // "5km/h".
                if (isKm){
                    mSpeed = 1.60;
                }

                // Parallel arrays: index i in each holds day i's value.
                String[] ic = new String[barDaysNo];
                String[] cl = new String[barDaysNo];
                String[] pr = new String[barDaysNo];
                String[] tmi = new String[barDaysNo];
                String[] tma = new String[barDaysNo];
                String[] p = new String[barDaysNo];
                String[] ws = new String[barDaysNo];
                String[] weat = new String[barDaysNo];
                String[] anim = new String[barDaysNo];

                Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());
                SimpleDateFormat df2 = new SimpleDateFormat("d MMM, yyyy");
                df2.format(c.getTime());


                // The date locale is chosen by substring match on the display name of the
                // configured locale, for example a name containing "Deutsch" gives German month
                // names; with no match it keeps the English default.
                Locale uniLocale = new Locale("en","En");
                locale = context.getResources().getConfiguration().locale.getDisplayName();

                    if (locale.contains("Polska")) {
                        uniLocale = new Locale("pl","PL");
                    } else if (locale.contains("Deutsch")) {
                        uniLocale = new Locale("de","De");
                    } else if (locale.contains("espa")) {
                        uniLocale = new Locale("es","Es");
                    } else if (locale.contains("fran")) {
                        uniLocale = new Locale("fr","FR");
                    } else if (locale.contains("ital")) {
                    uniLocale = new Locale("it","IT");
                    } else if (locale.contains("ital")) {
                        uniLocale = new Locale("it","IT");
                    }

                    // Dates start from the current moment and step forward in whole days,
                    // formatted as day of month, abbreviated month and four-digit year.
                    Date dt = new Date();
                    SimpleDateFormat formateador = new SimpleDateFormat("d MMM, yyyy",uniLocale);

                    String d1 = formateador.format(dt);
                    String d2 = formateador.format(new Date(dt.getTime() + MILLIS_IN_DAY));
                    String d3 = formateador.format(new Date(dt.getTime() + MILLIS_IN_DAY*2));
                    String d4 = formateador.format(new Date(dt.getTime() + MILLIS_IN_DAY*3));
                    String d5 = formateador.format(new Date(dt.getTime() + MILLIS_IN_DAY*4));
                    String d6 = formateador.format(new Date(dt.getTime() + MILLIS_IN_DAY*5));
                    String d7 = formateador.format(new Date(dt.getTime() + MILLIS_IN_DAY*6));

                // Always seven entries, even when the forecast has fewer days.
                String[] dates = {d1, d2, d3, d4, d5, d6, d7};

                for (int i = 0; i < barDaysNo; i++) {
                    // The animation is stored as the decimal string of the drawable resource int.
                    anim[i] = String.valueOf(checkIconAnimation(prgList.get(i).weather.currentCondition.getIcon(), String.valueOf(prgList.get(i).weather.currentCondition.getDescr())));
                    weat[i] = prgList.get(i).weather.currentCondition.getDescr();

                    cl[i] = String.valueOf(prgList.get(i).weather.clouds.getPerc());
                    pr[i] = String.valueOf(Math.round(prgList.get(i).weather.currentCondition.getPressure())) + "hpa";
                    tmi[i] = String.valueOf(((int) (Math.round(prgList.get(i).forecastTemp.min) * mTemp + add))) + sTemp;
                    tma[i] = String.valueOf(((int) (Math.round(prgList.get(i).forecastTemp.max) * mTemp + add))) + sTemp;
                    p[i] = df.format(prgList.get(i).weather.rain.getAmmount() * mPrecip) + sPrecip;
                    // Unlike temperature, wind is rounded after the unit multiplier is applied.
                    ws[i] = String.valueOf((int) Math.round(prgList.get(i).weather.wind.getSpeed() * mSpeed)) + sSpeed;
                }

                // Callers depend on this order, so adding or reordering entries shifts every later
                // index.
                forecastList.add(anim);
                forecastList.add(cl);
                forecastList.add(pr);
                forecastList.add(tmi);
                forecastList.add(tma);
                forecastList.add(p);
                forecastList.add(ws);
                forecastList.add(dates);
                // Day 0, when there is one, is cached in static fields for the current-weather
                // overload to read.
                if (barDaysNo > 0) {
                    description = weat[0];
                    windSpeed = ws[0];
                    temperatureMin = tmi[0];
                    temperatureMax = tma[0];
                    // The "%" sign is added only to the cached value, not to the cl array.
                    cloudCov = cl[0] + "%";
                    precipitation = p[0];
                }
            }
        }

        return forecastList;
    }

    /**
     * Reads the instance field but writes the static count shared with the forecast formatter.
     */
    public int getDaysOfWeather(){

        daysOfWeather = weather.getSize();

        return daysOfWeather;
    }

    /**
     * Returns eleven strings: animation id, current temp, pressure, cached wind, min and max temp,
     * cached cloud cover and precipitation, today's date, sunrise and sunset. The cached entries
     * are null, or "" for wind, until a forecast with at least one day has been formatted.
     */
    public static List<String> getFormattedWeather(Weather weather, Context context){

        List<String> curWeatherList = new ArrayList<>();
        String sR12, sS12, sR24, sS24;

        if (weather != null) {
            double mTemp;
            mTemp = 1.0;

            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

            if (!isUpdateFromPrefListener && !isFromButton) {
                int add = 0;

                // get units
                boolean isCel, isMm, isKm;

                int currentapiVersion = Build.VERSION.SDK_INT;

                Log.d("linia 617 " , String.format("arek"));
                if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                    isCel = sharedPrefs.getBoolean("switch_temp", true);
                    isMm = sharedPrefs.getBoolean("switch_precip", true);
                    isKm = sharedPrefs.getBoolean("switch_speed", true);
                } else {
                    boolean isFar = sharedPrefs.getBoolean("checkboxTemp", false);
                    boolean isIn = sharedPrefs.getBoolean("checkboxPrecip", false);
                    boolean isMi = sharedPrefs.getBoolean("checkboxSpeed", false);

                    if (!isFar) {
                        isCel = true;
                    } else {
                        isCel = false;
                    }
                    if (!isIn) {
                        isMm = true;
                    } else {
                        isMm = false;
                    }
                    if (!isMi) {
                        isKm = true;
                    } else {
                        isKm = false;
                    }
                }

                Log.d("linia 635 " , String.format("arek"));
                DecimalFormat df = new DecimalFormat("0.0");

                String sTemp;
                if (isCel) {
                    sTemp = "°C";
                } else {
                    sTemp = "°F";
                }
                // Here rounding follows scaling: 20.4 * 1.8 + 32 = 68.72, which rounds to 69.
                if (!isCel){
                    mTemp = 1.80;
                    add = 32;
                }

                // Sunrise and sunset are epoch seconds; multiplying by 1000L converts them to
                // milliseconds in long arithmetic. Both patterns use the default time zone, and
                // "hh" prints no AM/PM marker.
                SimpleDateFormat dt12 = new SimpleDateFormat("hh:mm");
                SimpleDateFormat dt24 = new SimpleDateFormat("HH:mm");
                Date sR = new Date(weather.location.getSunrise() * 1000L);
                Date sS = new Date(weather.location.getSunset() * 1000L);

                sR12 = dt12.format(sR);
                sS12 = dt12.format(sS);
                sR24 = dt24.format(sR);
                sS24 = dt24.format(sS);

                /*
                 * Getting current time
                 */
                Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());
                SimpleDateFormat df2 = new SimpleDateFormat("d MMM, yyyy");
                // This date uses the default locale, not the substring-chosen locale of the
                // forecast dates.
                String curDate = df2.format(c.getTime());


                String pr, tmi;

                tmi = String.valueOf((int) Math.round(weather.temperature.getTemp() * mTemp + add)) + sTemp;
                // The icon comes from the current condition, but the description is the cached one
                // from forecast day 0.
                int animation = checkIconAnimation(weather.currentCondition.getIcon(), description);
                pr = String.valueOf(Math.round(weather.currentCondition.getPressure())) + "hpa";

                // ustawiamy minimalne i maksymalne temp bieżącego dnia
                if (temperatureMax != null){
                    String curA = tmi.replaceAll("C", "");
                    String curB = curA.replaceAll("F", "");
                    String curC = curB.replaceAll("°", "");

                    String maxA = temperatureMax.replaceAll("C", "");
                    String maxB = maxA.replaceAll("F", "");
                    String maxC = maxB.replaceAll("°", "");

                    String minA = temperatureMin.replaceAll("C", "");
                    String minB = minA.replaceAll("F", "");
                    String minC = minB.replaceAll("°", "");

                    if (Integer.parseInt(curC) > Integer.parseInt(maxC)){
                        temperatureMax = tmi;
                    }
                    if (Integer.parseInt(curC) < Integer.parseInt(minC)){
                        temperatureMin = tmi;
                    }
                    if (Integer.parseInt(minC) > Integer.parseInt(maxC)){
                        temperatureMin = temperatureMax;
                    }
                }


                // The default locale's language name is shown in that same locale, so an English
                // locale yields "English" and selects 12-hour times; all others get 24-hour times.
                String lg = Locale.getDefault().getDisplayLanguage();

                curWeatherList.add(String.valueOf(animation));
                curWeatherList.add(tmi);
                curWeatherList.add(pr);
                curWeatherList.add(windSpeed);
                curWeatherList.add(temperatureMin);
                curWeatherList.add(temperatureMax);
                curWeatherList.add(cloudCov);
                curWeatherList.add(precipitation);
                curWeatherList.add(curDate);
                if (lg.equals("English")) {
                    curWeatherList.add(sR12);
                    curWeatherList.add(sS12);
                } else {
                    curWeatherList.add(sR24);
                    curWeatherList.add(sS24);
                }
            }
        }

        return curWeatherList;
    }

    /**
     * Method responsible for selecting proper animation resource to show on screen
     */
    private static int checkIconAnimation(String flag, String description) {
        String desc = "empty";
        // A null description becomes "empty", so the equals checks below never run on null.
        if (description != null){
            desc = description;
        }
        int path = R.drawable.animation_sunny_weather;

        Helper.isNight();

        if (flag != null) {
            if (flag.equals("01d")) {
                path = R.drawable.animation_sunny_weather;
            } else if (
                    flag.equals("10d") || flag.equals("10n") ||
                            flag.equals("09n") || flag.equals("11d") || flag.equals("11n")) {
                if ( desc.equals("light rain")){
                    path = R.drawable.animation_rain_and_sun_weather;
                }else {
                    path = R.drawable.animation_rain_weather;
                }
            } else if (flag.equals("09d")) {
                path = R.drawable.animation_rain_and_sun_weather;
            } else if (flag.equals("04d") || flag.equals("04n")) {
                path = R.drawable.animation_cloudly_weather;
            } else if (flag.equals("02d") || flag.equals("03d")) {
                path = R.drawable.animation_sunnycloudy;
            } else if (flag.equals("01n")) {
                    path = R.drawable.animation_sunny_weather;
            } else if (flag.equals("02n") || flag.equals("03n")) {
                    path = R.drawable.animation_sunnycloudy;
            } else if (flag.equals("13d")) {
                if (desc.equals("light snow") || desc.equals("shower snow")) {
                    path = R.drawable.animation_snow_and_sun;
                } else {
                    path = R.drawable.animation_snow;
                }
            } else if (flag.equals("13n")) {
                path = R.drawable.animation_snow;
            }
        }

        return path;
    }
}
