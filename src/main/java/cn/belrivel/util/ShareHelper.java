package cn.belrivel.util;

/**
 * Deletes a recipe's cached images (big, small and middle) when it leaves the collection.
 */
public class ShareHelper {

    private final FileTool fileTool = new FileTool();

    public void deleteImage(String imageId) {
        fileTool.deleteBig(imageId);
    }

    public void deleteThumbnail(String imageId) {
        fileTool.deleteSmall(imageId);
    }

    public void deleteCache(String imageId) {
        fileTool.deleteMiddle(imageId);
    }
}
