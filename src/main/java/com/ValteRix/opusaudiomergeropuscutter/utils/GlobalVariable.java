package com.ValteRix.opusaudiomergeropuscutter.utils;

import android.app.Application;

/**
 * The application: holds the number of ticked files on the opus list, which the list adapter
 * reads to decide whether the combine button shows.
 */
public class GlobalVariable extends Application {

    private int a;

    public int getA() {
        return a;
    }

    public void setA(int a) {
        this.a = a;
    }
}
