package listeners;

/**
 * Generic Listener for String Array callback on selected paths
 *
 * */
public interface StringArrayCallback {

    /**
     * Storage selection passes two entries: the previous path first, then the newly chosen one.
     */
    void onPathsSelected(String[] paths);
}
