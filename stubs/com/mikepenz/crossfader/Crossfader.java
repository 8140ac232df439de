/*
 * Stand-in for com.mikepenz:crossfader, which no registry here serves: a small working replacement
 * with only the members this app calls. build() puts the full drawer (first) and the mini drawer
 * (second) beside the content view, in the content's place, and shows one of the two.
 */
package com.mikepenz.crossfader;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class Crossfader<T> {

    private static final String STATE_CROSSFADED = "crossfader_crossfaded";

    private View content;
    private View first;
    private int firstWidth;
    private View second;
    private int secondWidth;
    /**
     * True while the full drawer shows, false while the mini drawer shows.
     */
    private boolean crossFaded;

    public Crossfader<T> withContent(View content) {
        this.content = content;
        return this;
    }

    public Crossfader<T> withFirst(View first, int width) {
        this.first = first;
        this.firstWidth = width;
        return this;
    }

    public Crossfader<T> withSecond(View second, int width) {
        this.second = second;
        this.secondWidth = width;
        return this;
    }

    public Crossfader<T> withSavedInstance(Bundle savedInstance) {
        if (savedInstance != null) {
            crossFaded = savedInstance.getBoolean(STATE_CROSSFADED);
        }
        return this;
    }

    public Crossfader<T> build() {
        ViewGroup parent = (ViewGroup) content.getParent();
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        LinearLayout row = new LinearLayout(content.getContext());
        row.addView(first, new LinearLayout.LayoutParams(firstWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        row.addView(second, new LinearLayout.LayoutParams(secondWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        parent.addView(row, index, params);
        show();
        return this;
    }

    public void crossFade() {
        crossFaded = !crossFaded;
        show();
    }

    public boolean isCrossFaded() {
        return crossFaded;
    }

    public Bundle saveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_CROSSFADED, crossFaded);
        return outState;
    }

    private void show() {
        first.setVisibility(crossFaded ? View.VISIBLE : View.GONE);
        second.setVisibility(crossFaded ? View.GONE : View.VISIBLE);
    }
}
