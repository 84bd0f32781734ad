package com.lansavel.backend;

/**
 * Part of the backend stand-in for the app's server: area A3, body-fat measurements, their history and family members.
 */
final class ScaleEndpoints {

    private ScaleEndpoints() {
    }

    static void register(BackendServer server, BackendData data) {
    }
}
