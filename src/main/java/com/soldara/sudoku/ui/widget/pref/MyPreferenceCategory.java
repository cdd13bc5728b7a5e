/*
 * Category header that takes its title from a custom styled attribute rather than the standard
 * title, and writes it into the layout's own title view on each bind.
 */
package com.soldara.sudoku.ui.widget.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.soldara.sudoku.R;

public class MyPreferenceCategory extends PreferenceCategory {

    private int mColor;
    private String mTitle;

    public MyPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values come from the app's PreferenceStyle attributes, falling back to the
        // category_color resource when categoryColor is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PreferenceStyle);
        mColor = typedArray.getInt(
                R.styleable.PreferenceStyle_categoryColor, getContext().getResources().getColor(R.color.category_color)
        );
        mTitle = typedArray.getString(R.styleable.PreferenceStyle_categoryTitle);
        typedArray.recycle();

    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // This is the app's R.id.title, not android.R.id.title, so the layout must contain that
        // id; a null mTitle clears the text.
        TextView textView = holder.itemView.findViewById(R.id.title);
        textView.setText(mTitle);
    }
}
