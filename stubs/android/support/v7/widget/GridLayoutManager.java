// Replacement for the support library's android.support.v7.widget.GridLayoutManager, written for this project:
// a RecyclerView with spanCount columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        columns = spanCount;
    }
}
