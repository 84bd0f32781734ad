/*
 * Holds three process-wide boolean flags, all false until assigned.
 */
package com.lansavel.lansavel.config;

public class AppFlags {
    public static boolean flag = false;
    public static boolean noticeShown = false;
    public static boolean hasNewNotice = false;
}
