/*
 * Builds a titled text input stacked top to bottom: a bold right-aligned title, a rounded white
 * bordered box holding a borderless EditText, and a red error line. The three parts are chained
 * with RelativeLayout BELOW rules that point at generated view ids. The input height is found by
 * measuring an EditText filled with H lines of sample text; the text is then cleared. Validate
 * shows the error line when the trimmed text is empty and hides it otherwise. An optional listener
 * is told when the input gains focus.
 */
package com.obvitra.template.Core.Component.CustomTextField;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvitra.template.Core.Utils.Utils;

public class CustomTextField extends RelativeLayout {
    private EditText editText;
    private TextView Title, Error;
    private int TitleSize = 18, ErrorSize = 12;
    private int Lines = 1;

    public CustomTextField(Context C, final int W, final int H, String title, String error) {
        super(C);

        Listener = null;

        // First size estimate only. It is replaced at the end of the constructor once the real
        // child heights have been measured.
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(W, H + Utils.convertDpToPixel(TitleSize, getContext()) + Utils.convertDpToPixel(ErrorSize, getContext()));
        setLayoutParams(layoutparams);

        Title = new TextView(getContext());
        Title.setText(title);
        Title.setTextSize(TitleSize);
        Title.setTextColor(Color.BLACK);
        Title.setGravity(Gravity.RIGHT);
        Title.setTypeface(null, Typeface.BOLD);
        // measure(0, 0) measures with unspecified specs, which gives the title's natural height
        // before any layout pass. That height is used as the title's fixed layout height.
        Title.measure(0, 0);
        Title.setId(View.generateViewId());
        Title.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Title.getMeasuredHeight()));
        Title.setId(View.generateViewId());
        addView(Title);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(Utils.convertDpToPixel(2.0F, getContext()), Color.LTGRAY);

        shape.setSize(W, Utils.convertDpToPixel(H, getContext()));

        shape.setCornerRadius(Utils.convertDpToPixel(5.0F, getContext()));

        shape.setColor(Color.WHITE);


        RelativeLayout InnerLayout = new RelativeLayout(getContext());
        layoutparams = new RelativeLayout.LayoutParams(W, Utils.convertDpToPixel(H, getContext()));
        // The BELOW rule needs the title's id, so the title must get its id before this rule is
        // added.
        layoutparams.addRule(RelativeLayout.BELOW, Title.getId());
        InnerLayout.setLayoutParams(layoutparams);
        InnerLayout.setBackground(shape);

        InnerLayout.setId(View.generateViewId());
        addView(InnerLayout);


        // Sample text with H lines, measured to size the field
        String S = "t";
        // The loop runs H-1 times, so the sample has H lines. For example, H=3 gives "t\n\n",
        // which is three lines, and any H of 1 or less leaves the single line "t".
        for (int i = 1; i < H; i++) {
            S += "\n";
        }

        editText = new EditText(getContext());
        // These wrap-content params exist only for the measurement below. They are replaced right
        // after by params that use the box width and the measured height.
        editText.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
        editText.setText(S);
        editText.measure(0, 0);
        editText.setLayoutParams(new RelativeLayout.LayoutParams(InnerLayout.getLayoutParams().width, editText.getMeasuredHeight()));
        editText.setBackground(null);
        editText.setGravity(Gravity.RIGHT);
        // Reacts only to gaining focus, and only when a listener has been set through SetListener;
        // Listener starts as null.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    if (Listener != null)
                        Listener.OnFocus();
            }
        });
        // Replaces the dp-based box height with the measured EditText height, so the box fits
        // exactly the H-line input.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(W, editText.getMeasuredHeight());
        layoutParams.addRule(RelativeLayout.BELOW, Title.getId());
        InnerLayout.setLayoutParams(layoutParams);

        InnerLayout.addView(editText);

        // Clears the sample text. The layout params keep the height measured from it, so the empty
        // field still shows H lines of space.
        editText.setText("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            editText.setElevation(Utils.D_T_P(10.0F));

        Error = new TextView(getContext());
        Error.setText(error);
        Error.setTextSize(ErrorSize);
        Error.setTextColor(Color.RED);
        Error.setGravity(Gravity.RIGHT);
        Error.measure(0, 0);
        Error.setId(View.generateViewId());
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Error.getMeasuredHeight());
        layoutParams.addRule(RelativeLayout.BELOW, InnerLayout.getId());
        Error.setLayoutParams(layoutParams);
        Error.setId(View.generateViewId());
        addView(Error);

        // Final height is the box height plus the measured title and error heights. The error line
        // therefore has its space reserved even while it is GONE.
        layoutparams = new RelativeLayout.LayoutParams(W, InnerLayout.getLayoutParams().height + Title.getMeasuredHeight() + Error.getMeasuredHeight());
        setLayoutParams(layoutparams);
        HideError();
    }

    public void SetEmailField() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    public void SetSingleLine() {
        editText.setMaxLines(1);
        editText.setSingleLine(true);
    }

    /**
     * ID names the view that takes focus both on down navigation and on forward navigation. The
     * keyboard's action key becomes Next.
     */
    public void NextFocus(int ID) {
        editText.setNextFocusDownId(ID);
        editText.setNextFocusForwardId(ID);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    public void SetDone() {
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * setRawInputType changes the type reported to the keyboard without changing the view's own
     * line handling. This lets the Done action show while the field keeps its lines.
     */
    public void SetDoneWithMultiLine() {
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Text made only of whitespace counts as empty. For example, "  " trims to "", so the error is
     * shown and false is returned.
     */
    public boolean Validate() {
        if (editText.getText().toString().trim().length() == 0) {
            DisplayError();
            return false;
        } else {
            HideError();
            return true;
        }
    }

    public void HideError() {
        Error.setVisibility(GONE);
    }

    public void DisplayError() {
        Error.setVisibility(VISIBLE);
    }

    public String GetText() {
        return editText.getText().toString();
    }

    public void SetText(String T) {
        editText.setText(T);
    }

    private EditTextListener Listener;

    public EditText GetEditText() {
        return editText;
    }

    /**
     * Passing null turns off the focus callback.
     */
    public void SetListener(EditTextListener listener) {
        Listener = listener;
    }

    public interface EditTextListener {
        void OnFocus();
    }
}
