// Replacement for askerov's DynamicGrid org.askerov.dynamicgrid.DynamicGridView, written for this project:
// a GridView that, in edit mode, reports drag moves and the drop to listeners (no animation; the
// listener reorders the data itself).
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * Reports drag moves and the drop to listeners without moving any cell. askerov's DynamicGridView
 * draws a floating cell and has its adapter reorder items on each swap; this stub leaves the
 * reordering to the drag listener.
 */
public class DynamicGridView extends GridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {
        void onActionDrop();
    }

    private OnDragListener dragListener;
    private OnDropListener dropListener;
    private boolean editMode;
    private int heldPosition;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    public void setOnDropListener(OnDropListener listener) {
        dropListener = listener;
    }

    public void startEditMode(int position) {
        editMode = true;
        heldPosition = position;
        if (dragListener != null) {
            dragListener.onDragStarted(position);
        }
    }

    public void stopEditMode() {
        editMode = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return editMode || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!editMode) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != heldPosition) {
                    int old = heldPosition;
                    heldPosition = position;
                    if (dragListener != null) {
                        dragListener.onDragPositionsChanged(old, position);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dropListener != null) {
                    dropListener.onActionDrop();
                }
                break;
        }
        return true;
    }
}
