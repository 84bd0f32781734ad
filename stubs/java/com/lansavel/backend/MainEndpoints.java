package com.lansavel.backend;

/**
 * Part of the backend stand-in for the app's server: area A2, the main screen and the home dashboard.
 */
final class MainEndpoints {

    private MainEndpoints() {
    }

    static void register(BackendServer server, BackendData data) {
    }
}
