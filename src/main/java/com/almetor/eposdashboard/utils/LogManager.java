/*
 * Appends text entries to dated log files in the app's folder on external storage, but only while
 * the preference helper's application-log flag is on. A caller builds a LogManager with a Context,
 * which is used only for the package name. It then passes a file name, a subfolder and the text to
 * makeLogFile. That method adds a date string from GetDateTime to the name, creates the folder
 * when needed and writes the entry followed by a line break. I/O failures are logged and
 * swallowed.
 */
package com.almetor.eposdashboard.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.almetor.eposdashboard.application.AppControl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Calendar;

public class LogManager {

    public static final String FOLDER_LOG = "logs";
    public static final String FILE_LOG = "log";

    private Context context;

    public LogManager(Context context){
        this.context = context;
    }

    public void makeLogFile (String fileName, String dirSub, String data){
        if(AppControl.preferenceHelper.getIsAllowApplicationLog()) {
            GetDateTime dateTime = new GetDateTime(Calendar.getInstance());
            String fileExtension = ".txt";
            // Example: name "log" becomes "log <date>", and with ".txt" the file "log <date>.txt",
            // so all entries with the same date string go to one file.
            fileName += " " + dateTime.getDMYFormatDate();
            try {
                // The path is <external storage>/Android/data/<package name>/<dirSub>/, and the
                // trailing slash lets the file name be appended directly.
                String path = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + context.getPackageName()
                        + "/" + dirSub + "/";
                File logDir = new File(path);

                // mkdirs returns false both when the folder already exists and when creation
                // fails, so the result is only logged, never checked.
                boolean success = logDir.mkdirs();
                Log.i("FILE CREATE", "Create Dir : " + success);
                File file = new File(path + fileName + fileExtension);
                // An existing file is appended to with a line break after each entry; a new file
                // gets its first entry with one too.
                if (file.exists()) {
                    FileWriter fw = new FileWriter(file.getPath(), true);
                    BufferedWriter bw = new BufferedWriter(fw);
                    PrintWriter out = new PrintWriter(bw);
                    out.println(data);
                    out.close();
                } else {
                    success = file.createNewFile();
                    Log.i("FILE CREATE", "Create File : " + success);
                    FileOutputStream fileOutput = new FileOutputStream(file);
                    try {
                        OutputStreamWriter outputWriter = new OutputStreamWriter(fileOutput);
                        outputWriter.append(data).append(System.lineSeparator());
                        outputWriter.close();
                    } finally {
                        //close the file
                        fileOutput.close();
                    }
                }
            } catch (IOException e) {
                // Errors are only logged here; the caller is not told that the entry was lost.
                Log.i("FILE ERROR", e.getMessage());
            }
        }

    }

}
