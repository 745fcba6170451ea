/*
 * Loads a fixed set of typefaces from the app's asset folder and publishes them through public
 * static fields for the rest of the app to read. Every field stays null until init runs, so init
 * must be called before any of them is read. Each call to init builds new Typeface objects and
 * overwrites all fourteen fields. A missing or misnamed asset makes that createFromAsset call
 * fail, and init stops before setting the fields that follow it.
 */
package com.dalretix.metropolitan.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Font set for the application.
 */
public class Fonts {

    /**
     * DIN regular.
     */
    public static Typeface TEXT_DIN_FONT_REGULAR;

    /**
     * DIN Light.
     */
    public static Typeface TEXT_DIN_FONT_LIGHT;

    /**
     * DIN medium.
     */
    public static Typeface TEXT_DIN_FONT_MEDIUM;

    /**
     * DIN bold.
     */
    public static Typeface TEXT_DIN_FONT_BOLD;

    /**
     * Futura book.
     */
    public static Typeface TEXT_FUTURA_BOOK;

    /**
     * Futura book Oblique.
     */
    public static Typeface TEXT_FUTURA_BOOK_OBLIQUE;

    /**
     * Futura bold.
     */
    public static Typeface TEXT_FUTURA_BOLD;

    /**
     * Futura Bold oblique.
     */
    public static Typeface TEXT_FUTURA_BOLD_OBLIQUE;

    /**
     * Bebas Thin.
     */
    public static Typeface TEXT_BEBAS_THIN;

    /**
     * Bebas Light.
     */
    public static Typeface TEXT_BEBAS_LIGHT;

    /**
     * Bebas Book.
     */
    public static Typeface TEXT_BEBAS_BOOK;

    /**
     * Bebas Regular.
     */
    public static Typeface TEXT_BEBAS_REGULAR;

    /**
     * Bebas Bold.
     */
    public static Typeface TEXT_BEBAS_BOLD;

    /**
     * Bebas Kai Regular.
     */
    public static Typeface TEXT_BEBASKAI_REGULAR;

    /**
     * Loads the set of fonts from the assets.
     *
     * @param context Context whose assets are used.
     */
    public static void init(final Context context) {
        // Paths are relative to the root of the assets folder and must match the file names
        // exactly, including spaces and case.
        TEXT_DIN_FONT_REGULAR = Typeface.createFromAsset(context.getAssets(), "fonts/DIN.ttf");
        TEXT_DIN_FONT_LIGHT = Typeface.createFromAsset(context.getAssets(), "fonts/DIN Light.ttf");
        TEXT_DIN_FONT_MEDIUM = Typeface.createFromAsset(context.getAssets(), "fonts/DIN Medium.ttf");
        TEXT_DIN_FONT_BOLD = Typeface.createFromAsset(context.getAssets(), "fonts/DIN Bold.ttf");

        // The Futura fields come in book and bold weights, each with an oblique variant.
        TEXT_FUTURA_BOOK = Typeface.createFromAsset(context.getAssets(), "fonts/Futura LT Book.ttf");
        TEXT_FUTURA_BOOK_OBLIQUE = Typeface.createFromAsset(context.getAssets(), "fonts/Futura LT Book Oblique.ttf");
        TEXT_FUTURA_BOLD = Typeface.createFromAsset(context.getAssets(), "fonts/Futura LT Bold.ttf");
        TEXT_FUTURA_BOLD_OBLIQUE = Typeface.createFromAsset(context.getAssets(), "fonts/Futura LT Bold Oblique.ttf");

        // The Bebas files end in .otf, unlike the .ttf DIN and Futura files above, so the
        // extension must follow the real file.
        TEXT_BEBAS_THIN = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue Thin.otf");
        TEXT_BEBAS_LIGHT = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue Light.otf");
        TEXT_BEBAS_BOOK = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue Book.otf");
        TEXT_BEBAS_REGULAR = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue Regular.otf");
        TEXT_BEBAS_BOLD = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue Bold.otf");

        // This file name uses a hyphen rather than a space.
        TEXT_BEBASKAI_REGULAR = Typeface.createFromAsset(context.getAssets(), "fonts/BebasKai-Regular.otf");
    }
}
