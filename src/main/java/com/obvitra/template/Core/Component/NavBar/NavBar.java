/*
 * Builds a full-width gray bar, 40 dp tall, split into three equal tabs. The tabs are created from
 * the first three entries of Settings.PAGES in order, and tab i is placed at x = i times a third
 * of the width from Utils.GetWidth. Each tab click is forwarded to the NavbarEvent given to the
 * constructor, with init false. The bar itself never changes which tab looks active.
 */
package com.obvitra.template.Core.Component.NavBar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvitra.template.Configuration.Settings;
import com.obvitra.template.Core.Utils.Utils;

public class NavBar extends RelativeLayout {
    private NavbarEvent Listener;
    private Tab []Tabs=new Tab[3];
    private static final int Height=40;
    public NavBar(Context C,NavbarEvent listener){
        super(C);
        Listener=listener;
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(Height,getContext()));
        setLayoutParams(layoutparams);
        setBackgroundColor(Color.GRAY);
        // Integer division. For example, a width of 1080 gives 360 per tab, while 1081 also gives
        // 360 and leaves 1 px uncovered.
        int Mid=Utils.GetWidth(getContext())/3;
        for (int i=0;i<3;i++){
            Tabs[i]=new Tab(getContext(),Mid,getLayoutParams().height,Settings.PAGES[i]);
            Tabs[i].setX(Mid*i);
            addView(Tabs[i]);
            Tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener is called without a null check, so the constructor must receive
                    // a non-null listener.
                    Listener.TabPressed((Tab)v,false);
                }
            });
        }
    }
    /**
     * Returns the first tab whose key equals Key. When no tab matches, it falls back to the first
     * tab instead of returning null.
     */
    public Tab GetTab(String Key){
        for (Tab t:Tabs)
            if(t.GetKey().equals(Key))
                return t;
        return  Tabs[0];
    }
}
