/*
 * Extracts the bundled data and preview asset folders into the activity's external files directory
 * on a worker thread, then hands the list of extracted files to the activity. AsyncTask calls
 * onPreExecute on the main thread, which sets state 2. doInBackground then runs loadFiles in the
 * background, and onPostExecute passes its result to onFilesLoaded on the main thread.
 * onFilesLoaded stores the list and calls startCopy.
 */
package nono.camera.activity;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nono.camera.model.StickerFile;
import nono.camera.util.AppLog;
import nono.camera.util.AppUtils;
import nono.camera.util.FileUtils;

class PrepareFilesTask extends AsyncTask {
    final ActivateActivity activity;

    PrepareFilesTask(ActivateActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Returns the data files followed by the preview files, or null when an asset copy throws
     * IOException.
     */
    protected List loadFiles(Void... params) {
        long now = System.currentTimeMillis();

        String dataPath = activity.externalFilesPath + File.separator + "data";
        AppLog.logDebug(ActivateActivity.tag, String.format("dataPath: %s", dataPath));
        String previewPath = activity.externalFilesPath + File.separator + "preview";
        AppLog.logDebug(ActivateActivity.tag, String.format("previewPath: %s", previewPath));

        File dataDir = new File(dataPath);
        // The old folders are deleted first so that files left from an earlier run are not queued
        // again.
        if (dataDir.exists() && dataDir.isDirectory()) {
            FileUtils.delete(dataPath);
        }
        dataDir.mkdirs();
        File previewDir = new File(previewPath);
        if (previewDir.exists() && previewDir.isDirectory()) {
            FileUtils.delete(previewPath);
        }
        previewDir.mkdirs();

        try {
            AppUtils.copyAssetDir(this.activity, "data", dataPath);
            AppUtils.copyAssetDir(this.activity, "preview", previewPath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        List<StickerFile> list = new ArrayList<StickerFile>();
        // listFiles gives no ordering guarantee, so files within a folder are queued in whatever
        // order the file system returns them.
        File[] dataFiles = dataDir.listFiles();
        if (dataFiles != null) {
            for (File file : dataFiles) {
                StickerFile sticker = new StickerFile();
                sticker.fileName = file.getName();
                sticker.folder = "data";
                list.add(sticker);
            }
        }
        File[] previewFiles = previewDir.listFiles();
        if (previewFiles != null) {
            for (File file : previewFiles) {
                StickerFile sticker = new StickerFile();
                sticker.fileName = file.getName();
                sticker.folder = "preview";
                list.add(sticker);
            }
        }

        // keep the loading screen up for at least three seconds
        long delta = System.currentTimeMillis() - now;
        int delay = 3 * 1000;
        if (delta < delay) {
            try {
                Thread.sleep(delay - delta);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    protected void onFilesLoaded(List list) {
        super.onPostExecute(list);
        // A failed asset copy ends the activity instead of copying a partial file list.
        if (list == null) {
            activity.finish();
            return;
        }
        // The raw List is stored unchecked; it only holds the StickerFile objects built in
        // loadFiles.
        activity.stickerFiles = list;
        activity.startCopy();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadFiles();
    }

    @Override
    protected void onPostExecute(Object obj) {
        onFilesLoaded((List) obj);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.state = 2;
    }
}
