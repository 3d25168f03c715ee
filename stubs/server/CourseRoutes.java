/*
 * Part of the stand-in for the app's server (AppServer): the paths of "courses and VIP"
 * (../shared/SERVER-PATHS.md), answered from the store.
 */
package server;

final class CourseRoutes {

    private CourseRoutes() {
    }

    static void register(AppServer server) {
    }
}
