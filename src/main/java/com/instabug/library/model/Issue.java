package com.instabug.library.model;

import android.graphics.Bitmap;

/**
 * One report: its JSON body, the local paths of its screenshot and attached file, and which of
 * its three upload steps (report sent, file uploaded, screenshot uploaded) are done.
 * processedFlag counts the finished steps in memory only; it has no column and is rebuilt from the
 * flags after a reload.
 */
public class Issue {

    public static final int STEPS = 3;

    private long _id;
    private long bugId;
    private String json;
    private String imagePath;
    private String filePath;
    private int fileUploaded;
    private int photoUploaded;
    private int sent;
    private int processedFlag;
    private transient Bitmap screenshot;

    public long get_id() {
        return _id;
    }

    public void set_id(long id) {
        _id = id;
    }

    public long getBugId() {
        return bugId;
    }

    public void setBugId(long bugId) {
        this.bugId = bugId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileUploaded() {
        return fileUploaded;
    }

    public void setFileUploaded(int fileUploaded) {
        this.fileUploaded = fileUploaded;
    }

    public int getPhotoUploaded() {
        return photoUploaded;
    }

    public void setPhotoUploaded(int photoUploaded) {
        this.photoUploaded = photoUploaded;
    }

    public int getSent() {
        return sent;
    }

    public void setSent(int sent) {
        this.sent = sent;
    }

    public int getProcessedFlag() {
        return processedFlag;
    }

    public void incrementProcessedFlag() {
        processedFlag++;
    }

    public Bitmap getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
    }

    @Override
    public String toString() {
        return "Issue{_id=" + _id + ", bugId=" + bugId + ", sent=" + sent + ", fileUploaded=" + fileUploaded
                + ", photoUploaded=" + photoUploaded + ", processedFlag=" + processedFlag
                + ", imagePath=" + imagePath + ", filePath=" + filePath + "}";
    }
}
