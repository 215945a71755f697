/*
 * Builds one nav-bar tab: an icon plus a bold label, both chosen by matching the key against the
 * first three Settings.PAGES entries. The pair is centered with absolute x and y offsets, label
 * first and icon after it. A key that matches none of the entries leaves the icon and label empty.
 * Active and InActive only swap the background color, and the tab starts inactive; the key is kept
 * so NavBar.GetTab can look the tab up.
 */
package com.obvitra.template.Core.Component.NavBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvitra.template.Configuration.Settings;
import com.obvitra.template.Core.Utils.Utils;
import com.obvitra.template.R;

public class Tab extends RelativeLayout {

    private String Key;
    private TextView Title;
    private ImageView image;
    public Tab(Context C, int W, int H, String key) {
        super(C);
        Key=key;
        LayoutParams layoutParams = new LayoutParams(W,H);
        setLayoutParams(layoutParams);
        Title = new TextView(getContext());
        image=new ImageView(getContext());
        Title.setTypeface(null,Typeface.BOLD);
        if (key.equals(Settings.PAGES[2])) {

            image.setImageResource(R.mipmap.home);

            Title.setText(C.getString(R.string.text19));
        }else if (key.equals(Settings.PAGES[1])) {
            image.setImageResource(R.mipmap.redmail);
            Title.setText(C.getString(R.string.text20));
        }else if (key.equals(Settings.PAGES[0])) {
            image.setImageResource(R.mipmap.search);
            Title.setText(C.getString(R.string.text21));
        }

        // The icon is a square H minus 20 dp on a side. For example, if H=80 px and 20 dp converts
        // to 40 px, the icon is 40 px and its y offset is (80-40)/2 = 20.
        int W_I=H-Utils.convertDpToPixel(20.0F,getContext());
        image.setLayoutParams(new LayoutParams(W_I,W_I));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image);

        Title.setTextColor(Color.BLACK);
        // Caps the label so that the label and icon together fit within the tab width.
        Title.setMaxWidth(W-W_I);
        Title.setTextSize(14);
        Title.measure(0,0);

        addView(Title);

        image.setY((H-W_I)/2);

        Title.setY((H-Title.getMeasuredHeight())/2);

        int Margin=Utils.convertDpToPixel(5.0F,getContext());
        // The label x is (W - labelW - iconW - margin)/2, and the icon starts half a margin after
        // the label ends. For example, W=360, a 100 px label, a 40 px icon and a 10 px margin give
        // a label x of 105 and an icon x of 205.
        Title.setX((W-Title.getMeasuredWidth()-W_I-Margin)/2);
        image.setX(Title.getMeasuredWidth()+ Title.getX()+Margin/2);
        InActive();
    }
    public String GetKey(){return Key;}
    public void Active(){
        setBackgroundColor(Utils.getColor(getContext(), R.color.color2));
    }
    public void InActive(){
        setBackgroundColor(Utils.getColor(getContext(), R.color.color3));
    }
}
