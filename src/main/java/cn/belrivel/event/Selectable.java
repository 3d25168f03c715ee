/*
 * Contract for tracking a multi-selection of Photo items, which can be queried by membership, by
 * count or as a full list.
 */
package cn.belrivel.event;

import cn.belrivel.model.Photo;

import java.util.List;

/**
 * 多选
 */
public interface Selectable {

	void toggleSelection(Photo photo);

	void clearSelection();

	boolean isSelected(Photo photo);

	int getSelectedItemCount();

	List<Photo> getSelectedPhotos();
}
