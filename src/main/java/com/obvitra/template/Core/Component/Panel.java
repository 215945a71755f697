/*
 * Builds a fixed-height coloured bar with a centred bold white title. It rounds either its top
 * corners or its bottom corners, depending on the up flag.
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
import com.obvitra.template.R;

public class Panel extends RelativeLayout
{
    private TextView Title;
    private int Height=50;
    private boolean IsUp=false;
    private int Corner=5;

    public Panel(Context context,boolean up, int width,String name)
    {
        super(context);

        // Height and Corner start as dp values and are converted to pixels once here, so the
        // values used below are in pixels.
        Height=Utils.D_T_P(Height);
        Corner=Utils.D_T_P(Corner);

        this.setLayoutParams(new LayoutParams(width,Height));

        GradientDrawable shape=new GradientDrawable();
        shape.setColor(Utils.getColor(getContext(), R.color.color4));
        if(up==true){
            // Radii come as x,y pairs in the order top-left, top-right, bottom-right, bottom-left.
            // So up=true rounds the two top corners and leaves the bottom square, and the else
            // branch does the reverse.
            shape.setCornerRadii(new float[]{Corner,Corner,Corner,Corner,0,0,0,0});
        }else {
            shape.setCornerRadii(new float[]{0,0,0,0,Corner,Corner,Corner,Corner});
        }

        this.setBackground(shape);

        Title = new TextView(getContext());
        Title.setText(name);
        Title.setTextSize(18);
        Title.setTextColor(Color.WHITE);
        Title.setTypeface(null, Typeface.BOLD);
        Title.measure(0,0);
        Title.setLayoutParams( new LayoutParams(Title.getMeasuredWidth(),Title.getMeasuredHeight()));
        Title.setGravity(Gravity.CENTER_HORIZONTAL);
        // Centring uses the panel's own layout params set above, because no layout has run yet to
        // give real sizes.
        Title.setX((this.getLayoutParams().width-Title.getMeasuredWidth())/2);
        Title.setY((this.getLayoutParams().height-Title.getMeasuredHeight())/2);
        this.addView(Title);

    }

}
