/*
 * Part of the stand-in for the app's server (AppServer): the paths of "core: files, images, uploads, start-up and app settings, version, ads config, statistics and reports"
 * (../shared/SERVER-PATHS.md), answered from the store.
 */
package server;

final class CoreRoutes {

    private CoreRoutes() {
    }

    static void register(AppServer server) {
    }
}
