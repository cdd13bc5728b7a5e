/*
 * Customises how a plain preference row looks once bound: the icon area is hidden, the title is
 * enlarged and stretched, and the row is fixed at 60dp high. Rows keyed "privacy" or "rate_us" get
 * their own click action, opening the privacy screen or the app-store page.
 */
package com.soldara.sudoku.ui.widget.pref;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.soldara.library.about.PrivacyActivity;
import com.soldara.library.util.ActivityUtils;
import com.soldara.library.util.AppUtils;
import com.soldara.library.util.ScreenUtils;

/**
 * @Description: 普通的带文字菜单项
 */
public class MyPreference extends Preference {
    public MyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // The superclass binds the title, summary and default click listener, so every change
        // below must come after it to take effect.
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        // Both the icon and its parent container are hidden so the title starts at the row's
        // leading edge.
        ImageView imageView = view.findViewById(android.R.id.icon);
        imageView.setVisibility(View.GONE);
        if (imageView.getParent() != null) {
            ((ViewGroup)imageView.getParent()).setVisibility(View.GONE);
        }

        TextView title = view.findViewById(android.R.id.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        ViewGroup.LayoutParams params = title.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        title.setLayoutParams(params);

        // The item view's layout params must be MarginLayoutParams, or this cast throws.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.height = ScreenUtils.dp2px(getContext(),60);
        view.setLayoutParams(marginLayoutParams);
        if ("privacy".equals(getKey())) {
            // Setting the row's click listener replaces the one bound by super, so normal
            // preference click handling is skipped for this key.
            holder.itemView.setOnClickListener(v -> ActivityUtils.startIntent(getContext(), PrivacyActivity.class));
        }

        if ("rate_us".equals(getKey())) {
            holder.itemView.setOnClickListener(v -> AppUtils.INSTANCE.jumpGp(getContext()));
        }

    }
}
