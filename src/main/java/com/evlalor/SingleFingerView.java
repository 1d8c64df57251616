package com.evlalor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.util.Utils;
import com.selnetro.videomaker.valentinemoviemaker.R;
import com.selnetro.videomaker.valentinemoviemaker.VideoMakerMain;

/**
 * One sticker on the preview: the sticker image with a push handle on its lower right corner,
 * which scales and turns it about its centre, and a delete handle on the opposite corner. All
 * three are placed by FrameLayout margins; ViewOnTouchListener drags them together.
 */
public class SingleFingerView extends FrameLayout {

    private ImageView mImage, mPush, mDelete;
    private int handleSize;

    public SingleFingerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 32 dp in pixels, e.g. density 2.0 gives 64 px.
        handleSize = (int) (32 * context.getResources().getDisplayMetrics().density);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mImage.setClickable(true);
        mPush = handle(R.drawable.sticker_push);
        mDelete = handle(R.drawable.sticker_delete);
        // The image starts at 0 x 0; setDrawable gives it its size and place.
        addView(mImage, new LayoutParams(0, 0));
        addView(mPush, new LayoutParams(handleSize, handleSize));
        addView(mDelete, new LayoutParams(handleSize, handleSize));
        mImage.setOnTouchListener(new ViewOnTouchListener(mPush, mDelete));
        mPush.setOnTouchListener(new PushTouchListener());
        mDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(SingleFingerView.this);
                for (int i = 0; i < VideoMakerMain.viewsList.size(); i++) {
                    if (VideoMakerMain.viewsList.get(i).singlefview == SingleFingerView.this) {
                        VideoMakerMain.viewsList.remove(i);
                        break;
                    }
                }
                // Stickers are numbered by their place in viewsList, which the next one added and
                // ViewOnTouchListener rely on, so the ones after the removed one move up.
                for (int i = 0; i < VideoMakerMain.viewsList.size(); i++) {
                    VideoMakerMain.viewsList.get(i).pos = i;
                    VideoMakerMain.viewsList.get(i).singlefview.setViewTag("" + i);
                }
            }
        });
    }

    private ImageView handle(int resId) {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(resId);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        return iv;
    }

    public void setViewTag(String tag) {
        mImage.setTag(tag);
    }

    /** Shows the sticker at its own size in the middle of the preview's width. */
    public void setDrawable(Drawable drawable) {
        mImage.setImageDrawable(drawable);
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // Utils.width is used for both axes, so the preview is taken as square. For example, width
        // 1080 and a 200 x 100 drawable give left 440 and top 490.
        placeImage((Utils.width - w) / 2, (Utils.width - h) / 2, w, h);
        // The push handle goes on the lower right corner: (1080 + 200) / 2 = 640 and (1080 + 100)
        // / 2 = 590 in that example.
        placeHandles((Utils.width + w) / 2f, (Utils.width + h) / 2f);
    }

    public void showPushView() {
        mPush.setVisibility(VISIBLE);
        mDelete.setVisibility(VISIBLE);
    }

    public void hidePushView() {
        mPush.setVisibility(GONE);
        mDelete.setVisibility(GONE);
    }

    /** Left of the turned sticker's bounding box, where its turned picture is drawn. */
    public float getImageX() {
        // The bounding box width of a turned w x h rectangle is |w cos a| + |h sin a|. For
        // example, 200 x 100 turned 90 degrees is 100 wide.
        return centreX() - turnedSize(getImageWidth(), getImageHeight()) / 2f;
    }

    public float getImageY() {
        return centreY() - turnedSize(getImageHeight(), getImageWidth()) / 2f;
    }

    public int getImageWidth() {
        return ((LayoutParams) mImage.getLayoutParams()).width;
    }

    public int getImageHeight() {
        return ((LayoutParams) mImage.getLayoutParams()).height;
    }

    public Drawable getBitmapDrawable() {
        return mImage.getDrawable();
    }

    /** The sticker's angle in degrees. */
    @Override
    public float getRotation() {
        return mImage.getRotation();
    }

    private float turnedSize(int along, int across) {
        double angle = Math.toRadians(mImage.getRotation());
        return (float) (Math.abs(along * Math.cos(angle)) + Math.abs(across * Math.sin(angle)));
    }

    private float centreX() {
        return ((LayoutParams) mImage.getLayoutParams()).leftMargin + getImageWidth() / 2f;
    }

    private float centreY() {
        return ((LayoutParams) mImage.getLayoutParams()).topMargin + getImageHeight() / 2f;
    }

    private void placeImage(int left, int top, int width, int height) {
        LayoutParams lp = (LayoutParams) mImage.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.width = width;
        lp.height = height;
        mImage.setLayoutParams(lp);
    }

    /** Push handle centred on (x, y), the delete handle on the point opposite the centre. */
    private void placeHandles(float x, float y) {
        LayoutParams push = (LayoutParams) mPush.getLayoutParams();
        push.leftMargin = (int) (x - handleSize / 2f);
        push.topMargin = (int) (y - handleSize / 2f);
        mPush.setLayoutParams(push);
        LayoutParams delete = (LayoutParams) mDelete.getLayoutParams();
        // The delete handle is the push point mirrored through the centre: 2 * centre - x.
        delete.leftMargin = (int) (2 * centreX() - x - handleSize / 2f);
        delete.topMargin = (int) (2 * centreY() - y - handleSize / 2f);
        mDelete.setLayoutParams(delete);
    }

    /**
     * Scales the sticker by the finger's distance from its centre and turns it by the finger's
     * angle about that centre, both against where the drag began.
     */
    private class PushTouchListener implements OnTouchListener {
        float downRawX, downRawY, startX, startY, startDistance, startAngle, startRotation;
        int startWidth, startHeight;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LayoutParams push = (LayoutParams) mPush.getLayoutParams();
            // placeImage below keeps the centre where it is, so cx and cy stay the same for the
            // whole drag.
            float cx = centreX(), cy = centreY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the handle itself moves during the
                    // drag. Coordinates relative to it would shift with every move.
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    startX = push.leftMargin + handleSize / 2f;
                    startY = push.topMargin + handleSize / 2f;
                    startDistance = (float) Math.hypot(startX - cx, startY - cy);
                    startAngle = (float) Math.toDegrees(Math.atan2(startY - cy, startX - cx));
                    startRotation = mImage.getRotation();
                    startWidth = getImageWidth();
                    startHeight = getImageHeight();
                    // DOWN must return true, or MOVE events for this gesture are not delivered.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float x = startX + event.getRawX() - downRawX;
                    float y = startY + event.getRawY() - downRawY;
                    // The scale is the finger's current distance from the centre over its distance
                    // at DOWN, e.g. 150 / 100 gives 1.5 times the starting size.
                    float scale = (float) Math.hypot(x - cx, y - cy) / startDistance;
                    // At least 1 px. A size of 0 would stay 0 under every later scale, so the
                    // sticker could never grow back.
                    int width = Math.max(1, (int) (startWidth * scale));
                    int height = Math.max(1, (int) (startHeight * scale));
                    placeImage((int) (cx - width / 2f), (int) (cy - height / 2f), width, height);
                    float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
                    // Only the change in finger angle since DOWN is added, so the sticker does not
                    // jump to the finger's absolute angle.
                    mImage.setRotation(startRotation + angle - startAngle);
                    placeHandles(x, y);
                    return true;
                default:
                    return true;
            }
        }
    }
}
