package com.lansavel.backend;

/**
 * Part of the backend stand-in for the app's server: area A8, the shop, cart, orders, refunds, reviews, points and payment.
 */
final class ShopEndpoints {

    private ShopEndpoints() {
    }

    static void register(BackendServer server, BackendData data) {
    }
}
