/*
 * Builds the app-wide AppComponent at process start; a GameBoxException there is logged and
 * rethrown unchecked, so startup fails instead of running without a component.
 */
package com.af.fo2;

import appbase.ComponentApplication;

import component.AppComponent;

import app.ErrorLogger;

import app.data.saves.GameBoxException;

public class Fo2Application extends ComponentApplication<AppComponent> {

    @Override public final void onCreate() {
        super.onCreate();
        try
        { this.component = new AppComponent(this); }
        catch (final GameBoxException error)
        { ErrorLogger.log(error); throw new RuntimeException(error); }
    }

}
