package com.lansavel.backend;

/**
 * Part of the backend stand-in for the app's server: area A9, coaches and their students.
 */
final class CoachEndpoints {

    private CoachEndpoints() {
    }

    static void register(BackendServer server, BackendData data) {
    }
}
