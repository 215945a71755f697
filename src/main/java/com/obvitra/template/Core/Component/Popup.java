/*
 * Covers its parent with a layer holding a centred square box with a title, a circular progress
 * bar and a countdown text. A background thread advances the bar and the countdown every 16 ms for
 * about ten seconds. It posts each update through a Handler, and on the final tick it calls the
 * listener's Finish. Kill stops the loop early.
 */
package com.obvitra.template.Core.Component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvitra.template.Core.Utils.Utils;
import com.obvitra.template.R;

public class Popup extends RelativeLayout
{
    private ProgressBar PBar;
    /**
     * pStatus counts progress up to 10000, and CountTimes counts the remaining milliseconds down
     * from 10000. The timer thread writes both, and the posted runnables read them.
     */
    int pStatus=0;
    int CountTimes=0;
    /**
     * Created without a Looper argument, so posts run on the thread that builds the Popup, which
     * must have a Looper. The view updates happen on that thread.
     */
    private Handler handler = new Handler();
    private TextView TimerText;
    private boolean IsAlive=true;
    private PopupEvents Listener;
    public Popup(Context context, String text, PopupEvents Listener){
        super(context);

        this.Listener=Listener;
        this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout Back=new RelativeLayout(getContext());
        // A square box whose side is the Utils.GetWidth() value less 200 dp.
        LayoutParams BackLayout=new LayoutParams(Utils.GetWidth()-Utils.D_T_P(200),Utils.GetWidth()-Utils.D_T_P(200));
        BackLayout.addRule(CENTER_IN_PARENT);
        Back.setLayoutParams(BackLayout);
        GradientDrawable BackShape=new GradientDrawable();
        BackShape.setCornerRadius(Utils.D_T_P(5));
        BackShape.setColor(Utils.getColor(getContext(), R.color.color6));
        Back.setBackground(BackShape);
        this.addView(Back);

        TextView Title=new TextView(getContext());
        Title.setText(text);
        Title.setTextColor(Color.BLACK);
        Title.setTextSize(16);
        Title.measure(0,0);
        Title.setLayoutParams(new LayoutParams(Title.getMeasuredWidth(),Title.getMeasuredHeight()));
        Title.setY(Utils.D_T_P(5));
        Title.setX((Back.getLayoutParams().width-Title.getMeasuredWidth())/2);
        Back.addView(Title);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View PopProgress = inflater.inflate(R.layout.progress, null);
        PBar = PopProgress.findViewById(R.id.circularProgressbar);

        Back.addView(PBar);
        // The bar's side is the box width divided by 1.3. For example, a 520 px box gives a 400 px
        // bar, offset by 60 px on each side.
        int width=(int)(Back.getLayoutParams().width/1.3);

        PBar.setLayoutParams(new LayoutParams(width,width));
        PBar.setX((Back.getLayoutParams().width-width)/2);
        PBar.setY((Back.getLayoutParams().height-width)/2);

        TimerText=new TextView(getContext());
        // This text stays until the first tick whose second count drops to 9.
        TimerText.setText("00:10");
        TimerText.setTextColor(Color.BLACK);
        TimerText.setTextSize(16);
        TimerText.measure(0,0);
        TimerText.setLayoutParams(new LayoutParams(TimerText.getMeasuredWidth(),TimerText.getMeasuredHeight()));
        TimerText.setX((Back.getLayoutParams().width-TimerText.getMeasuredWidth())/2);
        TimerText.setY((Back.getLayoutParams().height-TimerText.getMeasuredHeight())/2);
        Back.addView(TimerText);

        this.setClickable(true);

        new Thread(new Runnable() {
            public void run() {
                CountTimes=10000;
                pStatus=0;
                // Each pass adds 16 to pStatus and sleeps 16 ms, so 625 passes reach exactly
                // 10000, which is about ten seconds plus scheduling delay.
                while (pStatus < 10000) {
                    if(IsAlive==true) {
                        pStatus += 16;
                        CountTimes -= 16;
                        final int Status = pStatus;
                        // Update the progress bar
                        handler.post(new Runnable() {
                            public void run() {
                                PBar.setProgress(pStatus);
                                // Rounds the remaining time up to whole seconds. 8992 ms gives 9
                                // and shows 00:09, and 0 ms on the last tick gives 1, so the text
                                // ends at 00:01.
                                int Sec = CountTimes / 1000 + 1;
                                if (Sec <= 9) {
                                    TimerText.setText("00:0" + Sec);
                                }
                                // Only the last tick finishes, and not once Kill was called.
                                if (Status >= 10000 && IsAlive) {
                                    try {
                                        // Any exception from Finish is caught and dropped here, so
                                        // it does not propagate on the Handler's thread.
                                        Listener.Finish();
                                    } catch (Exception c) {

                                    }
                                }
                            }
                        });
                        try {
                            Thread.sleep(16);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else {
                        // After Kill, moving pStatus past 10000 ends the loop without posting
                        // further updates.
                        pStatus=20000;
                    }
                }
            }
        }).start();
    }

    /**
     * Only sets the flag. The timer thread sees it on its next pass.
     */
    public void Kill(){
        IsAlive=false;
    }

public interface PopupEvents
{
    void Finish();
}

}
