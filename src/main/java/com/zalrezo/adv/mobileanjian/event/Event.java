/*
 * Holds the values passed between screens and services through EventBus. Subscribers select events
 * by class, so a class with no fields is a signal by its type alone. Each class only keeps what
 * its constructor takes, sometimes as a public field, sometimes behind a getter, sometimes both.
 */
package com.zalrezo.adv.mobileanjian.event;

import com.zalrezo.adv.mobileanjian.model.response.UpdateResult;

/** The app's EventBus events. */
public class Event {

    /** Answer of the ad switch for one ad site; status "1" = show. */
    public static class AdShowEvent {
        /**
         * The ad site this answer is for; subscribers compare it with their own site.
         */
        private int site;
        /**
         * Kept as text; only "1" means the ad is shown.
         */
        private String status;

        public AdShowEvent(int site, String status) {
            this.site = site;
            this.status = status;
        }

        public int getSite() {
            return site;
        }

        public String getStatus() {
            return status;
        }
    }

    public static class CancleUserFragmentEditStateEvent {
    }

    /** A newer version is known; data.getSource() names the screen that asked. */
    public static class CheckVersionEvent {
        private UpdateResult.Data data;

        public CheckVersionEvent(UpdateResult.Data data) {
            this.data = data;
        }

        public UpdateResult.Data getData() {
            return data;
        }
    }

    /** Ask the SVN update check; source names the screen that asked. */
    public static class CheckVersionBySVNEvent {
        /**
         * A public field with no getter; subscribers read it directly.
         */
        public String source;

        public CheckVersionBySVNEvent(String source) {
            this.source = source;
        }
    }

    public static class ClearClickEvent {
        public boolean isSuccess;

        public ClearClickEvent(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    public static class ExitOrLoginAccountEvent {
        /**
         * LoginActivity posts this with true once the FW account login succeeds.
         */
        private boolean isLogin;

        public ExitOrLoginAccountEvent(boolean isLogin) {
            this.isLogin = isLogin;
        }

        public boolean isLogin() {
            return isLogin;
        }
    }

    /** A click point moves from oldIndex to newIndex; id is the point's id as text. */
    public static class FloatPointUpdateIndexEvent {
        /**
         * The id is always stored as text; the int and long constructors turn it into text with
         * String.valueOf, so 42 and 42L both become "42".
         */
        public String id;
        public int oldIndex;
        public int newIndex;

        public FloatPointUpdateIndexEvent(String id, int oldIndex, int newIndex) {
            this.id = id;
            this.oldIndex = oldIndex;
            this.newIndex = newIndex;
        }

        public FloatPointUpdateIndexEvent(int id, int oldIndex, int newIndex) {
            // Delegates to the String constructor so all three forms store the same text.
            this(String.valueOf(id), oldIndex, newIndex);
        }

        public FloatPointUpdateIndexEvent(long id, int oldIndex, int newIndex) {
            this(String.valueOf(id), oldIndex, newIndex);
        }

        public String getId() {
            return id;
        }

        public int getOldIndex() {
            return oldIndex;
        }

        public int getNewIndex() {
            return newIndex;
        }
    }

    public static class FwScriptCountEvent {
        /**
         * An int rather than a boolean, so subscribers compare it with a number.
         */
        public int isScuccess;
        public int count;

        public FwScriptCountEvent(int isScuccess, int count) {
            this.isScuccess = isScuccess;
            this.count = count;
        }
    }

    /** Close the FW script dialogs; type tells who asked. */
    public static class FwScriptDialogDismiss {
        /**
         * Public, and also returned by getType.
         */
        public int type;

        public FwScriptDialogDismiss(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public static class FwVipReplaceAuxiliaryLibJumpEvent {
    }

    public static class HideActivityEvent {
        public boolean isHide;

        public HideActivityEvent(boolean isHide) {
            this.isHide = isHide;
        }

        public boolean isHide() {
            return isHide;
        }
    }

    public static class HideLoadingFwUI {
    }

    public static class LoadFWooDataComplete {
    }

    /** Shows or hides MainActivity's bottom bar. */
    public static class MainActivityEvent {
        public boolean isShowBottm;

        public MainActivityEvent(boolean isShowBottm) {
            this.isShowBottm = isShowBottm;
        }
    }

    public static class RefreshAdEvent {
        /**
         * LoginActivity posts this with true right after ExitOrLoginAccountEvent when the FW login
         * succeeds.
         */
        private boolean isLogin;

        public RefreshAdEvent(boolean isLogin) {
            this.isLogin = isLogin;
        }

        public boolean isLogin() {
            return isLogin;
        }
    }

    public static class RefreshAppListShowBluePointEvent {
        public String key;

        public RefreshAppListShowBluePointEvent(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public static class RefreshFindPageStatisEvent {
        public boolean isRefresh;

        public RefreshFindPageStatisEvent(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        public boolean isRefresh() {
            return isRefresh;
        }
    }

    public static class RefreshVipBtn {
    }

    public static class ScreenChangeEvent {
    }

    /**
     * Posted by LoginActivity.onLoginComplete after both logins, before the target screen opens.
     */
    public static class UserCenterLoginSuccessEvent {
    }

    public static class VipLoginOperaEvent {
        /**
         * LoginActivity treats 2 as a completed login and any other value as one that did not
         * happen.
         */
        public int type;

        public VipLoginOperaEvent(int type) {
            this.type = type;
        }
    }

    public static class WebPageDownButtonEvent {
        /**
         * Public, and also returned by getCode.
         */
        public int code;

        public WebPageDownButtonEvent(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Subscribers must name this class exactly as written, with its lowercase first letter.
     */
    public static class onConfigurationChangedEvent {
    }
}
