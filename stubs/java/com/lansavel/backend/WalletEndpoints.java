package com.lansavel.backend;

/**
 * Part of the backend stand-in for the app's server: area A12, the wallet: income, withdrawals, bank cards and the payment password.
 */
final class WalletEndpoints {

    private WalletEndpoints() {
    }

    static void register(BackendServer server, BackendData data) {
    }
}
