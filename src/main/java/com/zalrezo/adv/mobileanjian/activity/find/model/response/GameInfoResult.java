/*
 * Models the game header plus one page of scripts as nested holders. The Data getters and getGame
 * create any missing part, so getData().getGameInfo().getGame() can be chained once Data exists.
 * getData and getImgList return their fields as they are and can be null.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.response;

import com.zalrezo.adv.mobileanjian.activity.find.model.bean.ScriptList;

import java.util.ArrayList;
import java.util.List;

/**
 * A tool-box entry's game header and one page of its scripts:
 * {"Code":"1","Msg":"","Data":{"GameInfo":{"Game":{...},"ImgList":[..]},"ScriptList":[...]}}.
 */
public class GameInfoResult {
    public String Code;
    public String Msg;
    private Data Data;

    /**
     * Unlike the nested getters, this one does no defaulting, so callers must check the result for
     * null.
     */
    public Data getData() {
        return Data;
    }

    public static class Data {
        private GameInfo GameInfo;
        private List<ScriptList> ScriptList;

        public GameInfo getGameInfo() {
            // Defaults to an empty GameInfo whose getGame in turn gives an empty Game. A missing
            // header therefore reads as zeros and null fields.
            if (GameInfo == null) {
                GameInfo = new GameInfo();
            }
            return GameInfo;
        }

        public List<ScriptList> getScriptList() {
            // The scripts are ScriptList rows, the same class that backs the downloaded-tools
            // table.
            if (ScriptList == null) {
                ScriptList = new ArrayList<ScriptList>();
            }
            return ScriptList;
        }
    }

    public static class GameInfo {
        private Game Game;
        private String[] ImgList;

        public Game getGame() {
            if (Game == null) {
                Game = new Game();
            }
            return Game;
        }

        /**
         * May return null when the answer has no image list.
         */
        public String[] getImgList() {
            return ImgList;
        }
    }

    public static class Game {
        private long GameID;
        private String GameName;
        private String IconUrl;
        private String PackageName;
        private String GameDesc;
        private String DownUrl;
        private String Size;
        /** 1 = show the header. */
        private int IsShow;

        public long getGameID() {
            return GameID;
        }

        public String getGameName() {
            return GameName;
        }

        public String getIconUrl() {
            return IconUrl;
        }

        public String getPackageName() {
            return PackageName;
        }

        public String getGameDesc() {
            return GameDesc;
        }

        public String getDownUrl() {
            return DownUrl;
        }

        public String getSize() {
            return Size;
        }

        public int getIsShow() {
            return IsShow;
        }
    }
}
