/*
 * Part of the stand-in for the app's server (AppServer): the paths of "accounts"
 * (../shared/SERVER-PATHS.md), answered from the store.
 */
package server;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(AppServer server) {
    }
}
