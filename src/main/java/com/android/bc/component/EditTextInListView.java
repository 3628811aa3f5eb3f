package com.android.bc.component;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * EditText for list items that get recycled: it remembers the TextWatchers
 * added to it so that they can all be removed before the view is reused.
 */
public class EditTextInListView extends EditText {

    private ArrayList<TextWatcher> mTextWatchers;

    public EditTextInListView(Context context) {
        super(context);
    }

    public EditTextInListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextInListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (mTextWatchers == null) {
            mTextWatchers = new ArrayList<>();
        }
        mTextWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    public void clearTextChangedListeners() {
        if (mTextWatchers == null) {
            return;
        }
        for (TextWatcher watcher : mTextWatchers) {
            super.removeTextChangedListener(watcher);
        }
        mTextWatchers.clear();
    }
}
