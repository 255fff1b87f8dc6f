package com.garterio.moyennebac.fragment;

/**
 * The Terminale page: the marks of classe 2 for the chosen bac, shown as First shows its own.
 */
public class Second extends First {

    public static Second newInstance(String name, String classe) {
        return withArguments(new Second(), name, classe);
    }
}
