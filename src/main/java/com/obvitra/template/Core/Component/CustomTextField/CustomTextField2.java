/*
 * Builds a one-row variant of the titled input. The title sits flush against the right edge, and
 * the bordered input box takes the width to its left, minus a gap. Validation reports problems by
 * recoloring the box border: red when the trimmed text is empty, gray otherwise. The single
 * GradientDrawable held in shape is what HideError and DisplayError recolor. The input height is
 * first measured from an H-line sample text, as in the stacked variant, and the text is then
 * cleared.
 */
package com.obvitra.template.Core.Component.CustomTextField;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvitra.template.Core.Utils.Utils;

public class CustomTextField2 extends RelativeLayout {

    private EditText editText;
    private TextView Title, Error;

    private int TitleSize = 18, ErrorSize = 12;

    private int Lines = 1;

    /**
     * Shared between the box background and the error methods; changing its stroke changes the
     * visible border.
     */
    GradientDrawable shape;

    public CustomTextField2(Context C, final int W, final int H, String title, String error) {
        super(C);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(W, H + Utils.convertDpToPixel(TitleSize, getContext())+Utils.convertDpToPixel(ErrorSize,getContext()));
        setLayoutParams(layoutparams);

        Title = new TextView(getContext());
        Title.setText(title);
        Title.setTextSize(TitleSize);
        Title.setTextColor(Color.BLACK);
        Title.measure(0, 0);
        Title.setId(View.generateViewId());
        Title.setLayoutParams(new RelativeLayout.LayoutParams(Title.getMeasuredWidth(), Title.getMeasuredHeight()));
        Title.setId(View.generateViewId());
        // Places the title flush right. For example, W=600 with a measured title width of 150
        // gives x=450.
        Title.setX(W - Title.getMeasuredWidth());
        addView(Title);

        shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(Utils.convertDpToPixel(2.0F, getContext()), Color.GRAY);

        shape.setSize(W, Utils.convertDpToPixel(H, getContext()));

        //radius
        shape.setCornerRadius(Utils.convertDpToPixel(5.0F, getContext()));

        RelativeLayout InnerLayout = new RelativeLayout(getContext());
        InnerLayout.setLayoutParams(new LayoutParams(W, Utils.convertDpToPixel(H, getContext())));
        InnerLayout.setBackground(shape);

        InnerLayout.setId(View.generateViewId());
        addView(InnerLayout);


        // Sample text with H lines, measured to size the field
        String S = "t";
        // Builds an H-line sample, for example "t\n\n" for H=3, so the measured EditText height
        // covers H lines.
        for (int i = 1; i < H; i++) {
            S += "\n";
        }

        editText = new EditText(getContext());
        editText.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
        editText.setText(S);
        editText.measure(0, 0);
        editText.setLayoutParams(new RelativeLayout.LayoutParams(InnerLayout.getLayoutParams().width, editText.getMeasuredHeight()));
        editText.setBackground(null);
        editText.setGravity(Gravity.RIGHT);

        int P = Utils.convertDpToPixel(5.0F, getContext());
        editText.setPadding(P, 0, P, 0);

        // The box width is W minus the title width minus a 10 dp gap, and its height is the title
        // height plus 10 dp. If 10 dp converts to 20 px, then W=600 with a 150-wide, 40-tall title
        // gives a box of 430 by 60.
        InnerLayout.setLayoutParams(new LayoutParams(W - Title.getMeasuredWidth() - Utils.convertDpToPixel(10.0F,getContext()), Title.getMeasuredHeight() + Utils.convertDpToPixel(10, getContext())));

        InnerLayout.addView(editText);

        editText.setText("");
        // Shifts the input down by 5 dp, which is half of the 10 dp added to the box height.
        editText.setY(Utils.convertDpToPixel(5, getContext()));

        // Centers the title vertically against the box. With a box height of 60 and a title height
        // of 40, the title's y is (60-40)/2 = 10.
        Title.setY((InnerLayout.getLayoutParams().height - Title.getMeasuredHeight()) / 2);


        //error
        Error = new TextView(getContext());
        Error.setText(error);
        Error.setTextSize(ErrorSize);
        Error.setTextColor(Color.RED);
        Error.setGravity(Gravity.RIGHT);
        Error.measure(0, 0);
        Error.setId(View.generateViewId());
        layoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Error.getMeasuredHeight());
        layoutparams.addRule(RelativeLayout.BELOW, InnerLayout.getId());
        Error.setLayoutParams(layoutparams);
        Error.setId(View.generateViewId());
        addView(Error);

        // The outer height is just the box height, matching the single-row layout.
        layoutparams = new RelativeLayout.LayoutParams(W, InnerLayout.getLayoutParams().height );
        setLayoutParams(layoutparams);
        HideError();
    }

    public void SetSingleLine() {
        editText.setMaxLines(1);
        editText.setSingleLine(true);
    }

    public boolean Validate(){
        if (editText.getText().toString().trim().length()==0) {
            DisplayError();
            return false;
        }else{
            HideError();
            return true;
        }
    }

    /**
     * Both methods reset the same 2 dp stroke on the shared drawable and change only its color, so
     * the border width never changes.
     */
    public void HideError(){shape.setStroke(Utils.convertDpToPixel(2.0F, getContext()), Color.GRAY);}
    public void DisplayError(){shape.setStroke(Utils.convertDpToPixel(2.0F, getContext()), Color.RED);}


    public String GetText(){return editText.getText().toString();}
    public void SetText(String T){editText.setText(T);}

}
