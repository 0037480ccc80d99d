package com.aldevik.downrace;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game on the desktop in a portrait window, with the printing stand-in for the
 * platform services.
 */
public class DesktopLauncher {

    public static void main (String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("DownRace");
        config.setWindowedMode(480, 800);
        // The race moves a fixed step each frame, so the frame rate sets its pace.
        config.setForegroundFPS(60);
        new Lwjgl3Application(new MainClass(new DesktopActionResolver()), config);
    }
}
