// Replacement for the support library's android.support.v7.widget.RecyclerView, written for this project:
// a GridView showing the adapter's items in the layout manager's column count.
package android.support.v7.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * Unlike the support library class, a ViewGroup that lays out children through its LayoutManager,
 * this stub is a GridView whose column count is taken once in setLayoutManager.
 */
public class RecyclerView extends GridView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        layout.recyclerView = this;
        setNumColumns(layout.columns);
    }

    public void setAdapter(Adapter<?> adapter) {
        super.setAdapter(new Bridge<>(adapter));
    }

    /**
     * Does nothing in this stub; the library keeps the flag.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        private final DataSetObservable observable = new DataSetObservable();

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class LayoutManager {
        int columns = 1;
        RecyclerView recyclerView;
    }

    // Shows a RecyclerView.Adapter through the GridView; the grid's observers are registered on
    // the adapter, so its notifyDataSetChanged refreshes the grid.
    private static class Bridge<VH extends ViewHolder> extends BaseAdapter {
        final Adapter<VH> adapter;

        Bridge(Adapter<VH> adapter) {
            this.adapter = adapter;
        }

        public int getCount() {
            return adapter.getItemCount();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            VH holder;
            if (convertView == null) {
                holder = adapter.onCreateViewHolder(parent, 0);
                holder.itemView.setTag(holder);
            } else {
                holder = (VH) convertView.getTag();
            }
            adapter.onBindViewHolder(holder, position);
            return holder.itemView;
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.observable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.observable.unregisterObserver(observer);
        }
    }
}
