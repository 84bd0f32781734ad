package com.lansavel.lansavel.interfaces;

/** Click on the row at an adapter position. listener.OnItemClickListener extends this one. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
