/*
 * Keeps the app-wide font name list, stored on the ApplicationModel, in step with a text file on
 * external storage. loadFonts rebuilds the list from the file, one font name per line, and falls
 * back to three built-in names when the file is missing or yields no lines. That fallback then
 * writes the file, so the next load finds it. saveFonts writes the current list back in the same
 * one-name-per-line form.
 */
package unnamed;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jsk.studio.dslrcamera.application.ApplicationModel;

public class FontListStore
{

    public static void loadFonts(Activity activity)
    {
        ((ApplicationModel) activity.getApplication()).fontList = new ArrayList<String>();
        // The list was replaced just above, so entries from an earlier load never carry over.
        File fontList = new File(Environment.getExternalStorageDirectory() + "/TypoEffect/fonts.txt");

        if (fontList.exists())
        {
            try
            {
                // A read error partway through keeps the lines read so far and is only logged; the
                // size check below decides whether those lines are kept.
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fontList)));
                String line = "";
                try
                {
                    while ((line = br.readLine()) != null)
                    {
                        ((ApplicationModel) activity.getApplication()).fontList.add(line);
                    }
                }
                finally
                {
                    // Closing in finally releases the file even when readLine throws.
                    br.close();
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // An empty file, or one that fails before its first line, leaves the list empty and so
            // gets the defaults, which also rewrites the file.
            if (((ApplicationModel) activity.getApplication()).fontList.size() > 0)
            {
                Log.i("Events", "m_fontList: " + ((ApplicationModel) activity.getApplication()).fontList.toString());
            }
            else
            {
                useDefaultFonts(activity);
            }
        }
        else
        {
            useDefaultFonts(activity);
        }
    }

    /**
     * Replaces any partial list with three font file names and saves them, so the file exists at
     * the next load.
     */
    private static void useDefaultFonts(Activity activity)
    {
        Log.i("Events", "Defaulting font...");
        ((ApplicationModel) activity.getApplication()).fontList = new ArrayList<String>();
        ((ApplicationModel) activity.getApplication()).fontList.add("Aldo.ttf");
        ((ApplicationModel) activity.getApplication()).fontList.add("Bogotana.ttf");
        ((ApplicationModel) activity.getApplication()).fontList.add("Cafeta.ttf");
        saveFonts(activity);
    }

    public static void saveFonts(Activity activity)
    {
        // With a null activity nothing is written, because the list is only reachable through the
        // activity's Application.
        if (activity != null)
        {
            Log.i("Events", "Saving fonts file...");
            File dirPath = new File(Environment.getExternalStorageDirectory() + "/TypoEffect");
            File fontFile = new File(Environment.getExternalStorageDirectory() + "/TypoEffect/fonts.txt");
            try
            {
                if (!dirPath.isDirectory())
                {
                    // mkdir creates only the last path segment; if it fails a toast is shown but
                    // execution goes on, and the write below then fails with an IOException that
                    // is logged.
                    if (!dirPath.mkdir())
                    {
                        Toast.makeText(activity.getApplicationContext(), "Error: fonts list could not be created.", Toast.LENGTH_SHORT).show();
                    }
                }

                if (fontFile.exists())
                {
                    // The file is opened and closed with an empty write, then reopened; a
                    // FileWriter opened without append starts from an empty file, so the list is
                    // written from the start.
                    BufferedWriter bw = new BufferedWriter(new FileWriter(fontFile));
                    bw.write(new String());
                    bw.close();
                    bw = new BufferedWriter(new FileWriter(fontFile));
                    try
                    {
                        for (String word : ((ApplicationModel) activity.getApplication()).fontList)
                        {
                            // Each name ends with a line separator, the form loadFonts reads back
                            // with readLine.
                            bw.write(word);
                            bw.newLine();
                        }
                    }
                    finally
                    {
                        bw.close();
                    }
                }
                else
                {
                    try
                    {
                        // IOExceptions in this branch are caught and logged just below, so the
                        // outer catch handles only the existing-file branch.
                        fontFile.createNewFile();
                        BufferedWriter bw = new BufferedWriter(new FileWriter(fontFile));
                        try
                        {
                            for (String word : ((ApplicationModel) activity.getApplication()).fontList)
                            {
                                bw.write(word);
                                bw.newLine();
                            }
                        }
                        finally
                        {
                            bw.close();
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        Log.i("Events", e.toString());
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                Log.i("Events", e.toString());
            }
        }
    }
}
