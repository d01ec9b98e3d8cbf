/*
 * Holds the _meta paging block used by the praise and reply lists; each counter is 0 when its key
 * is absent.
 */
package com.pelnetro.jihai.entity.json;

/**
 * 分页信息（接口的 _meta）
 */
public class PagingData {

    private int currentPage;
    private int pageCount;
    private int totalCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
