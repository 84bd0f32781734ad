package com.lansavel.lansavel.qimo;

/**
 * The app's side of the 7moor customer-service SDK. BaseActivity starts a chat through
 * KfStartHelper; release() is called when a screen closes to let go of what a chat set up.
 */
public class QimoHelper {

    /**
     * Ends what a customer-service chat set up. The 7moor stand-in opens no session or connection
     * (a chat only opens a plain screen), so there is nothing to close yet; with a real SDK this
     * is where its session would be quit.
     */
    public static void release() {
    }
}
