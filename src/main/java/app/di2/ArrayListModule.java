package app.di2;

import ee.d_2;

import hf.a_2;

import java.util.ArrayList;

public abstract class ArrayListModule implements a_2 {
    /**
     * This is a raw ArrayList of default interceptors, so element types are unchecked.
     */
    public static ArrayList provideArrayList() {
        return (ArrayList) d_2.d(NetworkModule.INSTANCE.provideDefaultInterceptors());
    }

    public ArrayListModule() {
    }
}
