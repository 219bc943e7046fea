/*
 * Holds a shared constant: the asset path of a TrueType font.
 */
package com.dalvovio.freethaitv.utils;

public class Constancts {

    public final static String FONT = "fonts/Maitree-Medium.ttf";

}
