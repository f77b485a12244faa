// Stand-in for recyclerviewhelper: an adapter told about rows dragged or swiped by RVHItemTouchHelperCallback.
package github.nisrulz.recyclerviewhelper;

public interface RVHAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position, int direction);
}
