/*
 * Part of the stand-in for the app's server (AppServer): the paths of "community"
 * (../shared/SERVER-PATHS.md), answered from the store.
 */
package server;

final class CommunityRoutes {

    private CommunityRoutes() {
    }

    static void register(AppServer server) {
    }
}
