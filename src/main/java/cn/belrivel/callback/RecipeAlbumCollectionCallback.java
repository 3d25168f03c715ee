/*
 * Notifies a listener that a fragment's recipe album collection count changed, passing the new
 * number.
 */
package cn.belrivel.callback;

import androidx.fragment.app.Fragment;

public interface RecipeAlbumCollectionCallback {
    void onRecipeAlbumCollectionNumChanged(Fragment fragment, int collectionNum);
}
