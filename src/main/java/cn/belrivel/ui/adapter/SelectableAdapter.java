/*
 * Is a base RecyclerView adapter for the photo picker. Subclasses set photoDirectories, and
 * currentDirectoryIndex chooses which directory's photos getCurrentPhotos returns. The selection
 * list is separate from the directories, so selections stay while the shown directory changes.
 */
package cn.belrivel.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.belrivel.model.Photo;
import cn.belrivel.model.PhotoDirectory;

/**
 * Keeps the photo directories, the directory shown and the photos the user has selected.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<PhotoDirectory> photoDirectories;
    /**
     * Starts empty; the same list is kept across directory changes.
     */
    protected List<Photo> selectedPhotos = new ArrayList<>();
    public int currentDirectoryIndex = 0;

    public boolean isSelected(Photo photo) {
        return selectedPhotos.contains(photo);
    }

    /**
     * Adds the photo if absent and removes it if present; both checks use Photo.equals, so a
     * second toggle undoes the first.
     */
    public void toggleSelection(Photo photo) {
        if (selectedPhotos.contains(photo)) {
            selectedPhotos.remove(photo);
        } else {
            selectedPhotos.add(photo);
        }
    }

    public int getSelectedItemCount() {
        return selectedPhotos.size();
    }

    /**
     * Only the index is stored; the caller must still notify the adapter to redraw.
     */
    public void setCurrentDirectory(int currentDirectoryIndex) {
        this.currentDirectoryIndex = currentDirectoryIndex;
    }

    public List<Photo> getCurrentPhotos() {
        // Needs photoDirectories set and the index inside it, or get throws.
        return photoDirectories.get(currentDirectoryIndex).getPhotos();
    }

    public List<Photo> getSelectedPhotos() {
        // This is the live list, so changes made through it change the selection.
        return selectedPhotos;
    }
}
