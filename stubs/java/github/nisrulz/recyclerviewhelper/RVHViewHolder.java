// Stand-in for recyclerviewhelper: a row told when a drag or swipe picks it up and lets it go.
package github.nisrulz.recyclerviewhelper;

public interface RVHViewHolder {
    void onItemSelected(int actionState);

    void onItemClear();
}
