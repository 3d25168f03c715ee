/*
 * Part of the stand-in for the app's server (AppServer): the paths of "recipes, collections and search"
 * (../shared/SERVER-PATHS.md), answered from the store.
 */
package server;

final class RecipeRoutes {

    private RecipeRoutes() {
    }

    static void register(AppServer server) {
    }
}
