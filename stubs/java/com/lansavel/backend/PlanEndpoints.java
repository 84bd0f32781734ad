package com.lansavel.backend;

/**
 * Part of the backend stand-in for the app's server: area A5, the reduce-fat plan, recipes and the food bank.
 */
final class PlanEndpoints {

    private PlanEndpoints() {
    }

    static void register(BackendServer server, BackendData data) {
    }
}
