package com.ValteRix.opusaudiomergeropuscutter.utils;

import android.app.Application;

/**
 * The application: holds the number of ticked files on the opus list, which the list adapter
 * reads to decide whether the combine button shows.
 */
public class GlobalVariable extends Application {

    private int selectedCount;

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }
}
