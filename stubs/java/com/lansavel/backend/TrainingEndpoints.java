package com.lansavel.backend;

/**
 * Part of the backend stand-in for the app's server: area A7, offline training sign-up and ticket orders.
 */
final class TrainingEndpoints {

    private TrainingEndpoints() {
    }

    static void register(BackendServer server, BackendData data) {
    }
}
