package com.lansavel.lansavel.listener;

/** Click on the delete button of the row at an adapter position; also usable where l.DeleteClickListener is taken. */
public interface DeleteClickListener extends com.lansavel.lansavel.l.DeleteClickListener {
    @Override
    void onDeleteClick(int position);
}
