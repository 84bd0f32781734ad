/**
 * Part of the AMap location and search stand-ins (not served): the place they report, read from
 * system properties, with a plain default (Beijing, Dongcheng district):
 * amap.location.latitude, .longitude, .province, .city, .district, .address, .adcode, and
 * amap.location.error (a non-zero error code makes every fix fail with that code).
 */
package com.amap.api.location;

public final class StubLocationSetting {
    private StubLocationSetting() {
    }

    public static double latitude() {
        return number("amap.location.latitude", 39.9087);
    }

    public static double longitude() {
        return number("amap.location.longitude", 116.3975);
    }

    public static String province() {
        return System.getProperty("amap.location.province", "北京市");
    }

    public static String city() {
        return System.getProperty("amap.location.city", "北京市");
    }

    public static String district() {
        return System.getProperty("amap.location.district", "东城区");
    }

    public static String address() {
        return System.getProperty("amap.location.address", province() + district() + "东长安街");
    }

    public static String adcode() {
        return System.getProperty("amap.location.adcode", "110101");
    }

    public static int errorCode() {
        return (int) number("amap.location.error", 0);
    }

    private static double number(String key, double fallback) {
        try {
            return Double.parseDouble(System.getProperty(key, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
