/*
 * Builds in code a card on a transparent full-screen layout, holding a title panel, a single-line
 * search field and a button, stacked downward by a running y offset that also gives the card its
 * height. A button click validates the field and passes its text to the SearchEvents listener only
 * when validation passes. Both listeners are set only through newInstance, and attaching the
 * fragment closes the loader when one was given.
 */
package com.obvitra.template.Core.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.obvitra.template.Core.Component.Box.Box;
import com.obvitra.template.Core.Component.CTA;
import com.obvitra.template.Core.Component.CustomTextField.CustomTextField2;
import com.obvitra.template.Core.Component.Panel;
import com.obvitra.template.Core.LoaderEvent;
import com.obvitra.template.Core.Utils.Utils;
import com.obvitra.template.R;

/**
 * A card with a field for the search words and a button that hands them to SearchEvents.
 */
public class SearchFragment extends Fragment {
    private LoaderEvent LoaderListener;
    private SearchEvents SearchListener;
    private CustomTextField2 SearchField;

    public SearchFragment() {}

    /**
     * Like ContactFragment, the listeners are held in fields, not in the arguments bundle.
     */
    public static SearchFragment newInstance(LoaderEvent Loader, SearchEvents Listener) {
        SearchFragment fragment = new SearchFragment();
        fragment.LoaderListener = Loader;
        fragment.SearchListener = Listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout Root = new RelativeLayout(getContext());
        Root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Root.setBackgroundColor(Color.TRANSPARENT);

        // Space is 5dp, so each gap of Space * 4 below is 20dp.
        int Space = Utils.D_T_P(5);
        // With BoxWidth 20dp less than the screen, this 10dp x offset centres the card: on a
        // 360dp-wide screen the card is 340dp wide from 10dp to 350dp, and its items are 290dp
        // wide, starting 25dp in.
        int InternalMargin = Utils.convertDpToPixel(10, getContext());
        // As in ContactFragment: the box is the screen width less 20dp, its items 50dp narrower
        // and 25dp in.
        int BoxWidth = Utils.GetWidth(getContext()) - Utils.convertDpToPixel(20, getContext());
        int ItemsWidth = BoxWidth - Utils.D_T_P(50.0f);

        Box box = new Box(getContext(), BoxWidth, Utils.convertDpToPixel(150.0f, getContext()));
        box.setX(InternalMargin);
        box.setY(Utils.D_T_P(15.0f));
        Root.addView(box);

        Panel Title = new Panel(getContext(), true, BoxWidth, getString(R.string.text21));
        box.addView(Title);
        // tempSpace is the y of the next item inside the card: the title's height plus a 20dp gap,
        // then grown by each item's height plus 20dp.
        int tempSpace = Title.getLayoutParams().height + Space * 4;

        SearchField = new CustomTextField2(getContext(), ItemsWidth, 1, getString(R.string.text05), getString(R.string.err01));
        SearchField.SetSingleLine();
        SearchField.setX(Utils.D_T_P(25.0f));
        SearchField.setY(tempSpace);
        box.addView(SearchField);
        tempSpace += SearchField.getLayoutParams().height + Space * 4;

        CTA Search = new CTA(getContext(), ItemsWidth, getString(R.string.text21));
        Search.setX(Utils.D_T_P(25.0f));
        Search.setY(tempSpace);
        Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or blank field shows its error and searches nothing.
                if (SearchField.Validate()) SearchListener.DoSearch(SearchField.GetText());
            }
        });
        box.addView(Search);
        // The final height passed is the button's bottom edge plus the same 20dp gap.
        box.UpdateLayout(tempSpace + Search.getLayoutParams().height + Space * 4);

        return Root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The null check covers a fragment built with the empty constructor, where LoaderListener
        // was never set.
        if (LoaderListener != null) LoaderListener.CloseLoader();
    }

    public interface SearchEvents {
        void DoSearch(String SearchData);
    }
}
