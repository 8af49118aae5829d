/*
 * Holds the views of the game card as final fields, so code working with the card reaches each
 * view directly. The views are found by the caller and passed in, and the constructor only stores
 * them.
 */
package com.af.fo2.databinding;

import android.view.SurfaceView;
import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * The views of card_game_main that the game card uses (button_play, description and support may
 * be null).
 */
public final class CardGameMainBinding {
    /**
     * The card's root view, the one the caller places in the screen.
     */
    public final MaterialCardView rootView;
    public final MaterialButton buttonPlay;
    public final MaterialButton buttonSaves;
    public final MaterialButton buttonSettings;
    public final MaterialTextView description;
    public final ImageView imageView;
    public final MaterialTextView support;
    public final SurfaceView surfaceView;
    public final MaterialTextView title;

    /**
     * Arguments are stored in the order given, with no null check. The three buttons share a type,
     * as do the three text views, so passing two of them in swapped order compiles and silently
     * binds each field to the wrong view.
     */
    public CardGameMainBinding(MaterialCardView rootView, MaterialButton buttonPlay,
                               MaterialButton buttonSaves, MaterialButton buttonSettings,
                               MaterialTextView description, ImageView imageView,
                               MaterialTextView support, SurfaceView surfaceView,
                               MaterialTextView title) {
        this.rootView = rootView;
        this.buttonPlay = buttonPlay;
        this.buttonSaves = buttonSaves;
        this.buttonSettings = buttonSettings;
        this.description = description;
        this.imageView = imageView;
        this.support = support;
        this.surfaceView = surfaceView;
        this.title = title;
    }
}
