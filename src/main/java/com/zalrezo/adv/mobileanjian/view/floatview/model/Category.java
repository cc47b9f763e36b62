package com.zalrezo.adv.mobileanjian.view.floatview.model;

import java.io.File;
import java.io.Serializable;

/** The folder a script's files live in (one per app and script type). */
public class Category implements Serializable {
    private File categoryFile;

    public Category(File categoryFile) {
        this.categoryFile = categoryFile;
    }

    public File getCategoryFile() {
        return categoryFile;
    }
}
