/*
 * Process-wide holder of one download URL and an isRun flag, shared by every caller of
 * getInstance; it does no downloading itself.
 */
package com.zalrezo.adv.mobileanjian.activity.find.manager;

public class ScriptDownloadManager {

    private boolean isRun;
    private String url;
    private static ScriptDownloadManager instance;
    /**
     * Creates the instance lazily on the first call, testing for null again inside a lock on the
     * class so that concurrent first callers do not each build one.
     */
    public static ScriptDownloadManager getInstance() {
        if(instance == null){
            synchronized (ScriptDownloadManager.class) {
                if(instance == null){
                    instance = new ScriptDownloadManager();
                }
            }
        }
        return instance;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public void setIsRun(boolean isRun) {
        this.isRun = isRun;
    }

    public boolean isRun(){
        return isRun;
    }

    public String getUrl(){
        return url;
    }
    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private ScriptDownloadManager() {
    }
}
