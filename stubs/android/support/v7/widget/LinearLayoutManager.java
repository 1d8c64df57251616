// Replacement for the support library's android.support.v7.widget.LinearLayoutManager, written for this project:
// a one-column RecyclerView (always vertical).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Stored but ignored, unlike the real one.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void scrollToPosition(int position) {
        if (recyclerView != null) {
            recyclerView.setSelection(position);
        }
    }
}
