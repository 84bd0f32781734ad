package com.lansavel.backend;

/**
 * Part of the backend stand-in for the app's server: area A14, articles, sharing, invites and QR codes.
 */
final class ArticleEndpoints {

    private ArticleEndpoints() {
    }

    static void register(BackendServer server, BackendData data) {
    }
}
