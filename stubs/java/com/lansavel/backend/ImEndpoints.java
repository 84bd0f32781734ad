package com.lansavel.backend;

/**
 * Part of the backend stand-in for the app's server: area A10, IM groups and the users and groups the chat shows.
 */
final class ImEndpoints {

    private ImEndpoints() {
    }

    static void register(BackendServer server, BackendData data) {
    }
}
