/*
 * Stand-in for BaseViewHolder of the BaseRecyclerViewAdapterHelper library (com.chad.library),
 * which no registry here serves.
 */
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
