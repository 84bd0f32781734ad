package com.lansavel.lansavel.config;

/**
 * Process-wide values the coach screens share: the city the user picked or was located in, with
 * its province, area and coordinates (strings, as the API takes them), whether that city has been
 * reported to the server, and whether chatting with coaches is switched off.
 */
public class Constants {
    /** When true, the coach lists open no chat. */
    public static boolean CHAT_DISABLED = false;

    /** City name; "全国" means no particular city. Empty until a city is known. */
    public static String LOCAL_CITY = "";
    public static String LOCAL_CITY_PROVINCE = "";
    public static String LOCAL_CITY_AREA = "";
    /** Latitude and longitude of the picked city. */
    public static String LOCAL_CITY_LT = "";
    public static String LOCAL_CITY_LG = "";
    /** Latitude and longitude of the device's own location. */
    public static String LOCAL_LATITUDE = "";
    public static String LOCAL_LONGITUDE = "";

    /** Set once the city has been sent to the server. */
    public static boolean localCityReported = false;
}
