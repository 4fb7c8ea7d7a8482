package com.MireBex.PartyInvitationMakerFull.TextStickerUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.MireBex.PartyInvitationMakerFull.Customize;

/**
 * A sticker on the card: the image in a frame with a delete control at its corner. Dragging moves
 * it; the delete control takes it off the card. With the controls hidden only the image shows.
 */
public class StickerImageView extends FrameLayout {

    private static final int SIZE_DP = 120;
    private static final int CONTROL_DP = 24;

    private ImageView iv_main;
    private TextView tv_delete;
    private GradientDrawable frame = new GradientDrawable();
    private float dX, dY;

    @SuppressLint("ClickableViewAccessibility")
    public StickerImageView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int control = (int) (CONTROL_DP * density);
        setLayoutParams(new ViewGroup.LayoutParams((int) (SIZE_DP * density), (int) (SIZE_DP * density)));

        frame.setStroke((int) (2 * density), Color.DKGRAY);
        iv_main = new ImageView(context);
        iv_main.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams mainParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainParams.setMargins(control / 2, control / 2, control / 2, control / 2);
        addView(iv_main, mainParams);

        tv_delete = new TextView(context);
        tv_delete.setText("X");
        tv_delete.setGravity(Gravity.CENTER);
        tv_delete.setTextColor(Color.WHITE);
        tv_delete.setBackgroundColor(Color.RED);
        tv_delete.setOnClickListener(view -> {
            ((ViewGroup) getParent()).removeView(this);
            Customize.stkviewRemoved = true;
        });
        addView(tv_delete, new LayoutParams(control, control, Gravity.TOP | Gravity.END));

        // The offset between the view and the finger is taken on touch down, so the same point
        // of the sticker stays under the finger while it moves.
        setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setControlItemsHidden(false);
                    dX = getX() - event.getRawX();
                    dY = getY() - event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    setX(event.getRawX() + dX);
                    setY(event.getRawY() + dY);
                    return true;
                default:
                    return false;
            }
        });
        setControlItemsHidden(false);
    }

    public void setImageResource(int resId) {
        iv_main.setImageResource(resId);
    }

    public void setControlItemsHidden(boolean hidden) {
        iv_main.setBackground(hidden ? null : frame);
        tv_delete.setVisibility(hidden ? GONE : VISIBLE);
    }
}
