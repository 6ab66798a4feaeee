package com.melvero.appp1;

/** Told which grid position was tapped. */
public interface ItemClickListener {
    void onItemClick(int position);
}
