/*
 * Drags a sticker view together with its two companion views (a push view and a delete view),
 * moving all three by the same raw-screen offset. On ACTION_DOWN it shows both companions and
 * hides the push views of the other stickers in VideoMakerMain.viewsList. It then caches the
 * layout params and records the starting margins. Each ACTION_MOVE adds the finger's total
 * displacement since the down event to those saved margins, so the views track the finger without
 * drift.
 */
package com.evlalor;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.selnetro.videomaker.valentinemoviemaker.VideoMakerMain;

class ViewOnTouchListener implements View.OnTouchListener {

    /**
     * Fetched once, on the first ACTION_DOWN, and reused afterwards, so a listener must stay bound
     * to the same three views; the casts require FrameLayout parents.
     */
    FrameLayout.LayoutParams pushBtnLP, pushDELETELP, viewLP;
    int x, y, lastImgLeft, lastImgTop, lastPushBtnLeft, lastPushBtnTop, lastPushDeleteLeft, lastPushDeleteTop;
    Point pushPoint;
    /**
     * Static, so these values are shared by every listener instance, and the most recent touch on
     * any sticker overwrites them.
     */
    static int lastImgWidth, lastImgHeight, lastImgAngle;
    private View mPushView, mPushDelete;

    ViewOnTouchListener(View pushView, View deleteView) {
        this.mPushView = pushView;
        this.mPushDelete = deleteView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Masking removes the pointer-index bits, so multi-touch variants still compare against
        // the base action codes.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mPushView.setVisibility(View.VISIBLE);
                mPushDelete.setVisibility(View.VISIBLE);
                HideSticker(view);
                if (viewLP == null) {
                    viewLP = (FrameLayout.LayoutParams) view.getLayoutParams();
                }
                if (pushBtnLP == null) {
                    pushBtnLP = (FrameLayout.LayoutParams) mPushView.getLayoutParams();
                    pushDELETELP = (FrameLayout.LayoutParams) mPushDelete.getLayoutParams();
                }
                // Raw screen coordinates are used because view-relative ones would shift as the
                // view itself moves during the drag.
                pushPoint = getRawPoint(event);
                lastImgLeft = viewLP.leftMargin;
                lastImgTop = viewLP.topMargin;

                lastPushBtnLeft = pushBtnLP.leftMargin;
                lastPushBtnTop = pushBtnLP.topMargin;

                lastPushDeleteLeft = pushDELETELP.leftMargin;
                lastPushDeleteTop = pushDELETELP.topMargin;

                x = lastImgLeft;
                y = lastImgTop;

                lastImgWidth = viewLP.width;
                lastImgHeight = viewLP.height;
                break;

            case MotionEvent.ACTION_MOVE:
                Point movingPoint = getRawPoint(event);
                // Example: down at (100,200) and move to (130,180) gives a delta of (30,-20), so a
                // sticker that started at left margin 50 moves to 80.
                float mDisX = movingPoint.x - pushPoint.x;
                float mDisY = movingPoint.y - pushPoint.y;

                x = (int) (lastImgLeft + mDisX + 40);
                y = (int) (lastImgTop + mDisY + 40);

                // Move the sticker and its push/delete buttons by the same offset
                viewLP.leftMargin = (int) (lastImgLeft + mDisX);
                viewLP.topMargin = (int) (lastImgTop + mDisY);
                view.setLayoutParams(viewLP);

                lastImgWidth = viewLP.width;
                lastImgHeight = viewLP.height;

                pushBtnLP.leftMargin = (int) (lastPushBtnLeft + mDisX);
                pushBtnLP.topMargin = (int) (lastPushBtnTop + mDisY);
                mPushView.setLayoutParams(pushBtnLP);

                pushDELETELP.leftMargin = (int) (lastPushDeleteLeft + mDisX);
                pushDELETELP.topMargin = (int) (lastPushDeleteTop + mDisY);
                mPushDelete.setLayoutParams(pushDELETELP);

                break;

            default:
                break;
        }
        // Returning false lets the view's own onTouchEvent handle the same event.
        return false;
    }

    private Point getRawPoint(MotionEvent event) {
        return new Point((int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * Parses the view's tag as an int, which throws if the tag is not numeric, and hides the push
     * view of every list entry whose pos differs; an untagged view hides nothing.
     */
    public void HideSticker(View view) {

        if (view.getTag() != null) {
            int pos = Integer.parseInt(view.getTag() + "");
            for (int i = 0; i < VideoMakerMain.viewsList.size(); i++) {
                int posi = VideoMakerMain.viewsList.get(i).pos;
                if (pos == posi) {
                } else {
                    VideoMakerMain.viewsList.get(i).singlefview.hidePushView();
                }
            }
        }
    }
}
