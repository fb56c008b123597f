package nono.camera.widget;

/**
 * Page requests of a PaginationListView: the first page when an adapter is set, the next one when
 * the list is scrolled to its end or retried after an error.
 */
public interface PaginationCallback {
    void onRefreshRequest();

    void onLoadMoreRequest();
}
