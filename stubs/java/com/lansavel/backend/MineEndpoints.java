package com.lansavel.backend;

/**
 * Part of the backend stand-in for the app's server: area A11, the personal centre, settings, notices and feedback.
 */
final class MineEndpoints {

    private MineEndpoints() {
    }

    static void register(BackendServer server, BackendData data) {
    }
}
