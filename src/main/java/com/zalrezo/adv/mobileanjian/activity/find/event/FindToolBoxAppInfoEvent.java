package com.zalrezo.adv.mobileanjian.activity.find.event;

import com.zalrezo.adv.mobileanjian.activity.find.model.bean.RecommendList;

/**
 * Events of the tool box screens.
 */
public class FindToolBoxAppInfoEvent {

    /** A new tool box entry handed to the open tool box screen. */
    public static class OnNewIntentEvent {
        private RecommendList recommendList;

        public OnNewIntentEvent(RecommendList recommendList) {
            this.recommendList = recommendList;
        }

        public RecommendList getRecommendList() {
            return recommendList;
        }
    }

    /** Starts the download of the url in the download button bound to it. */
    public static class StartDownloadEvent {
        private String url;

        public StartDownloadEvent(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /** Asks for a download of the url. */
    public static class PopDownloadDialogEvent {
        private String url;

        public PopDownloadDialogEvent(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /** An app was installed; the package name is the intent data ("package:..."). */
    public static class InstallAppSuccessEvent {
        private String packageName;

        public InstallAppSuccessEvent(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    /** An app was removed; the package name is the intent data ("package:..."). */
    public static class RemoveAppSuccessEvent {
        private String packageName;

        public RemoveAppSuccessEvent(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
