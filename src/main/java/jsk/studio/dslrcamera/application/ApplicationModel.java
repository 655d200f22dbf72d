/*
 * Two string lists held as public mutable fields on the application object, so every component
 * shares them for the life of the process.
 */
package jsk.studio.dslrcamera.application;

import android.app.Application;

import java.util.ArrayList;

/**
 * Holds the application-wide lists that FontListStore and WordListLoader fill.
 */
public class ApplicationModel extends Application {
    public ArrayList<String> fontList = new ArrayList<String>();
    public ArrayList<String> wordList = new ArrayList<String>();
}
