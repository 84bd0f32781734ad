package com.lansavel.lansavel.listener;

/**
 * Click on the row at an adapter position. The app's adapters declare their setters with this type
 * or with the same interface under interfaces/ or l/, and screens pass this one to all of them, so it
 * extends both.
 */
public interface OnItemClickListener extends com.lansavel.lansavel.interfaces.OnItemClickListener,
        com.lansavel.lansavel.l.OnItemClickListener {
    @Override
    void onItemClick(int position);
}
