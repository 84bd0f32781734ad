package com.lansavel.backend;

/**
 * Part of the backend stand-in for the app's server: area A4, health tests, the assessment questionnaire and inspection and ketone reports.
 */
final class HealthEndpoints {

    private HealthEndpoints() {
    }

    static void register(BackendServer server, BackendData data) {
    }
}
