/*
 * Builds a rounded, bordered card from two stacked RelativeLayouts of the same size. The outer
 * view is transparent and carries the elevation. The inner view carries the border, corner radius
 * and fill drawable. UpdateLayout resizes both layers together, so the drawn card keeps matching
 * its container.
 */
package com.obvitra.template.Core.Component.Box;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.obvitra.template.Core.Utils.Utils;
import com.obvitra.template.R;

public class Box extends RelativeLayout {
    /**
     * Holds the visible background. Its size has to track the outer view's size, because nothing
     * else resizes it.
     */
    private RelativeLayout InnerLayout;

    public Box(Context C, int W, int H) {
        super(C);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(W, H);
        setLayoutParams(layoutparams);
        InnerLayout = new RelativeLayout(getContext());
        InnerLayout.setLayoutParams(new RelativeLayout.LayoutParams(W, H));
        addView(InnerLayout);

        //Border
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(Utils.D_T_P(1.0F), Utils.getColor(getContext(), R.color.color4));

        //radius
        shape.setCornerRadius(Utils.convertDpToPixel(5.0F, getContext()));

        shape.setColor(Utils.getColor(getContext(), R.color.color5));

        InnerLayout.setBackground(shape);

        // Above LOLLIPOP the framework setElevation is used. On LOLLIPOP and below, the ViewCompat
        // path is taken instead with a larger value, so API 21 itself gets the 30 value.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
            setElevation(Utils.D_T_P(20.0F));
        else
            ViewCompat.setElevation(this, Utils.D_T_P(30.0F));

        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * H is applied to the layout params of both the outer and the inner layout; if only the outer
     * one changed, the inner background would keep its old height. The constructor always sets
     * layout params on both, so getLayoutParams is non-null here.
     */
    public void UpdateLayout(int H) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = H;
        setLayoutParams(layoutParams);

        layoutParams = InnerLayout.getLayoutParams();
        layoutParams.height = H;
        InnerLayout.setLayoutParams(layoutParams);

    }
}
