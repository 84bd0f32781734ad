package com.lansavel.lansavel.l;

/** Click on the delete button of the row at an adapter position. listener.DeleteClickListener extends this one. */
public interface DeleteClickListener {
    void onDeleteClick(int position);
}
