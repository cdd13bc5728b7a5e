/*
 * Switch preference that keeps the superclass switch widget and behaviour but hides the icon
 * column and sets a 19dip title, matching MyPreference rows.
 */
package com.soldara.sudoku.ui.widget.pref;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

/**
 * 自定义 switch 样式
 */
public class MySwitchPreferenceCompat extends SwitchPreferenceCompat {

    public MySwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // Runs first so the framework has bound the switch state and listeners before the icon and
        // title are altered.
        super.onBindViewHolder(holder);
        TextView title = holder.itemView.findViewById(android.R.id.title);
        ImageView imageView = holder.itemView.findViewById(android.R.id.icon);
        imageView.setVisibility(View.GONE);
        if (imageView.getParent() != null) {
            ((ViewGroup)imageView.getParent()).setVisibility(View.GONE);
        }
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);

    }
}
