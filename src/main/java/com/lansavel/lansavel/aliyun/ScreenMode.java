package com.lansavel.lansavel.aliyun;

/** How the player is shown: in its place on the page (Small) or over the whole screen (Full). */
public enum ScreenMode {
    Small, Full
}
