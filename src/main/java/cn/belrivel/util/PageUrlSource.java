package cn.belrivel.util;

/**
 * Gives the address of each page of a paged list.
 */
public interface PageUrlSource {

    String getPageUrl(int pageIndex);
}
