/*
 * Draws a call-to-action button as a rounded, coloured background with a bold white label centred
 * by explicit offsets. The GradientDrawable is kept so SetColor and AnimateBackground can recolour
 * it. The width is kept so UpdateText can re-centre a new label.
 */
package com.obvitra.template.Core.Component;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvitra.template.Core.Utils.Utils;
import com.obvitra.template.R;

public class CTA extends RelativeLayout
{
    private int height= 50;
    private GradientDrawable shape;
    private TextView title;
    private int Width;

    public CTA(Context context, int width,String name)
    {
        super(context);
        // height starts as 50 dp and becomes pixels here. The label offsets below and in
        // UpdateText use this pixel value.
        height=Utils.convertDpToPixel(height,getContext());
        this.setLayoutParams(new LayoutParams(width,height));

        shape=new GradientDrawable();
        shape.setCornerRadius(Utils.convertDpToPixel(5,getContext()));
        shape.setColor(Utils.getColor(getContext(), R.color.color4));
        this.setBackground(shape);


        title=new TextView(getContext());
        title.setText(name);
        title.setTextColor(Color.WHITE);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextSize(18);
        title.measure(0,0);
        // The label is centred by offset. A 300 px wide button with a 120 px label gives x = 90.
        title.setX((width-title.getMeasuredWidth())/2);
        title.setY((height-title.getMeasuredHeight())/2);
        this.addView(title);

        // setElevation exists only from API 21, so older devices get no elevation.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            this.setElevation(Utils.D_T_P(10));
        }
        Width=width;
    }

    public void SetColor(int color)
    {
        shape.setColor(color);
    }
    public void AnimateBackground(){
        // Animates the kept shape's colour from the fixed ARGB start value to Color.GREEN over
        // 1000 ms, writing each interpolated colour into the background.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(),0xFFFF8080,Color.GREEN);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                shape.setColor((int)animator.getAnimatedValue());
            }
        });
        colorAnimation.setDuration(1000);
        colorAnimation.start();
        colorAnimation.setRepeatCount(10);
    }
    /**
     * Repeats the constructor's styling and measuring, because the label's size changes with its
     * text and the offsets must be worked out again.
     */
    public void UpdateText(String name){
        title.setText(name);
        title.setTextColor(Color.WHITE);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextSize(18);
        title.measure(0,0);
        title.setX((Width-title.getMeasuredWidth())/2);
        title.setY((height-title.getMeasuredHeight())/2);
    }
}
