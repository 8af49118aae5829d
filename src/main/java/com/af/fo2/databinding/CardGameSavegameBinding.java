/*
 * Keeps the views of the saves card in final fields, filled from constructor arguments by the code
 * that finds them.
 */
package com.af.fo2.databinding;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * The views of card_game_savegame the saves card binds (written by hand: no view-binding
 * generator here).
 */
public final class CardGameSavegameBinding {
    public final MaterialCardView rootView;
    public final MaterialButton buttonBack;
    public final MaterialButton buttonExport;
    public final MaterialButton buttonImport;
    public final MaterialCardView noSaves;
    public final RecyclerView recyclerView;

    /**
     * Arguments are stored as given, with no null check. Back, export and import are all
     * MaterialButtons, so a swapped order compiles but gives each field another button's view.
     */
    public CardGameSavegameBinding(MaterialCardView rootView, MaterialButton buttonBack, MaterialButton buttonExport,
                                   MaterialButton buttonImport, MaterialCardView noSaves, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.buttonBack = buttonBack;
        this.buttonExport = buttonExport;
        this.buttonImport = buttonImport;
        this.noSaves = noSaves;
        this.recyclerView = recyclerView;
    }
}
