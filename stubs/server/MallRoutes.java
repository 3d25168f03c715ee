/*
 * Part of the stand-in for the app's server (AppServer): the paths of "the mall, coins and orders"
 * (../shared/SERVER-PATHS.md), answered from the store.
 */
package server;

final class MallRoutes {

    private MallRoutes() {
    }

    static void register(AppServer server) {
    }
}
