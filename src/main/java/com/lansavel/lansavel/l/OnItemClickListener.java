package com.lansavel.lansavel.l;

/** Click on the row at an adapter position. listener.OnItemClickListener extends this one. */
public interface OnItemClickListener {
    void onItemClick(int position);
}
