package com.lansavel.backend;

/**
 * Part of the backend stand-in for the app's server: area A13, reduce-fat activities and rankings.
 */
final class ActivityEndpoints {

    private ActivityEndpoints() {
    }

    static void register(BackendServer server, BackendData data) {
    }
}
