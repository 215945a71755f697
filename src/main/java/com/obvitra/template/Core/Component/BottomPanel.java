/*
 * Builds a footer of three stacked, centred children: an underlined text that sends a mail through
 * Utils.SendMail, a text with an underlined blue range that opens a browser link, and a Panel with
 * rounded bottom corners that sends a second mail. Each child is measured in the constructor so
 * the footer can size itself from their summed heights.
 */
package com.obvitra.template.Core.Component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvitra.template.Core.Utils.Utils;
import com.obvitra.template.R;

public class BottomPanel extends RelativeLayout
{
    private Panel forContact;
    private TextView HasProblem;
    private TextView Powered;

    /**
     * The width argument is passed only to the Panel, while the footer's own width comes from
     * Utils.GetWidth at the end. The context must be an Activity, because every click handler
     * casts getContext() to Activity.
     */
    public BottomPanel(Context context,int width){
        super(context);

        this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));

        HasProblem = new TextView(getContext());
        LayoutParams HasProblemParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        SpannableString content = new SpannableString(getContext().getString(R.string.text18));
        // Underlines characters 16 to 24, since the end index is exclusive. The string must be at
        // least 25 characters long or setSpan throws.
        content.setSpan(new UnderlineSpan(),16,25,0);
        HasProblem.setText(content);
        HasProblem.setLayoutParams(HasProblemParams);
        HasProblem.setTextColor(Utils.getColor(getContext(),R.color.color1));
        HasProblem.setGravity(Gravity.CENTER);
        HasProblem.setTextSize(14);
        HasProblem.setTextColor(Color.BLACK);
        // A generated id is needed so that Powered can be placed below this view with a
        // RelativeLayout rule.
        HasProblem.setId(View.generateViewId());
        HasProblem.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.SendMail((Activity)getContext(),getContext().getString(R.string.text25));
            }
        });
        this.addView(HasProblem);
        // measure(0,0) passes an UNSPECIFIED spec, which gives the text's natural height now,
        // before layout, for the size sum at the end.
        HasProblem.measure(0,0);


        Powered = new TextView(getContext());
        LayoutParams PoweredParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        SpannableString contented = new SpannableString(getContext().getString(R.string.text04));
        contented.setSpan(new UnderlineSpan(),11,26,0);
        contented.setSpan(new ForegroundColorSpan(Color.BLUE),11,26,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        PoweredParams.addRule(RelativeLayout.BELOW,HasProblem.getId());
        Powered.setLayoutParams(PoweredParams);
        Powered.setTextSize(14);
        Powered.setText(contented);
        Powered.setTextColor(Color.BLACK);
        Powered.setGravity(Gravity.CENTER);
        Powered.setId(View.generateViewId());
        Powered.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.OpenExternalBrowser((Activity)getContext(),getContext().getString(R.string.text39));
            }
        });
        this.addView(Powered);
        Powered.measure(0,0);

        // Passing false gives the Panel rounded bottom corners only. Its layout params already
        // hold the width and its pixel height, and these are copied into RelativeLayout params
        // below.
        forContact = new Panel(this.getContext(),false,width,getContext().getString(R.string.text07));
        LayoutParams forContactParams = new LayoutParams(forContact.getLayoutParams().width,forContact.getLayoutParams().height);
       forContactParams.setMargins(0,Utils.D_T_P(10),0,0);
        forContactParams.addRule(RelativeLayout.BELOW,Powered.getId());
        forContact.setId(View.generateViewId());
        forContact.setLayoutParams(forContactParams);
        forContact.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.SendMail((Activity)getContext(),getContext().getString(R.string.text26));
            }
        });
        this.addView(forContact);

        // The height adds the three children and the Panel's 10 dp top margin. For example, a 150
        // px Panel, two 50 px texts and a 30 px margin give 280 px. This replaces the WRAP_CONTENT
        // params set at the start.
        this.setLayoutParams(new LayoutParams(Utils.GetWidth(getContext()),forContact.getLayoutParams().height+HasProblem.getMeasuredHeight()+Powered.getMeasuredHeight()+Utils.D_T_P(10)));


    }

}
