/*
 * Shows a fixed-size dark grey rounded box with a bold white text placed in its centre.
 */
package com.obvitra.template.Core.Component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvitra.template.Core.Utils.Utils;

public class CustomText extends RelativeLayout
{
    public CustomText(Context context,int width,int height,String text){
        super(context);
        this.setLayoutParams(new LayoutParams(width,height));
        GradientDrawable shape=new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(Utils.convertDpToPixel(10,getContext()));
        shape.setColor(Color.DKGRAY);
        this.setBackground(shape);
        TextView title=new TextView(getContext());
        title.setText(text);
        title.setTextColor(Color.WHITE);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextSize(18);
        // The text is measured unconstrained and then offset by hand. A 400 by 100 px box with a
        // 200 by 40 px text puts it at x = 100, y = 30. A text wider than the box gets a negative
        // x.
        title.measure(0,0);
        title.setGravity(Gravity.CENTER);
        title.setX((width-title.getMeasuredWidth())/2);
        title.setY((height-title.getMeasuredHeight())/2);
        this.addView(title);
    }
}
