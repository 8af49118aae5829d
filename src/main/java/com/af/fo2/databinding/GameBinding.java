/*
 * Holds the game screen's views as final fields, so the screen reaches its buttons, panels and
 * surface without repeated lookups. The numpad comes as its own NumpadBinding, not a bare view.
 * The constructor only stores what the caller found.
 */
package com.af.fo2.databinding;

import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Views of the game screen layout, bound by hand.
 */
public final class GameBinding {
    public final RelativeLayout root;
    /**
     * Eight buttons are declared in one statement, and each is assigned separately in the
     * constructor.
     */
    public final MaterialButton debugButton, exitButton, mrcButton, numpadButton, qloadButton,
        qsaveButton, screenshotButton, settingsButton;
    public final LinearLayout debugInfo;
    public final TextView fpsText;
    public final LinearLayout gameControls, mainControls;
    /**
     * The numpad's own views are reached through numpad.root.
     */
    public final NumpadBinding numpad;
    public final SurfaceView surfaceView;
    public final MaterialButtonToggleGroup swipeGroup;

    /**
     * Sixteen parameters are assigned in order, with no null check. The eight MaterialButton
     * parameters, and the three LinearLayout ones, match each other by type, so an argument in the
     * wrong place compiles and binds a field to the wrong view.
     */
    public GameBinding(RelativeLayout root, MaterialButton debugButton, MaterialButton exitButton,
            MaterialButton mrcButton, MaterialButton numpadButton, MaterialButton qloadButton,
            MaterialButton qsaveButton, MaterialButton screenshotButton, MaterialButton settingsButton,
            LinearLayout debugInfo, TextView fpsText, LinearLayout gameControls,
            LinearLayout mainControls, NumpadBinding numpad, SurfaceView surfaceView,
            MaterialButtonToggleGroup swipeGroup) {
        this.root = root;
        this.debugButton = debugButton;
        this.exitButton = exitButton;
        this.mrcButton = mrcButton;
        this.numpadButton = numpadButton;
        this.qloadButton = qloadButton;
        this.qsaveButton = qsaveButton;
        this.screenshotButton = screenshotButton;
        this.settingsButton = settingsButton;
        this.debugInfo = debugInfo;
        this.fpsText = fpsText;
        this.gameControls = gameControls;
        this.mainControls = mainControls;
        this.numpad = numpad;
        this.surfaceView = surfaceView;
        this.swipeGroup = swipeGroup;
    }
}
