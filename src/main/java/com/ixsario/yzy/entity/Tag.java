/*
 * Holds one selectable tag: an id, a title, three drawable resource ids and a checked flag,
 * reached through getters and setters. The empty constructor leaves every field at its default,
 * while the second sets only id and title.
 */
package com.ixsario.yzy.entity;

public class Tag {
    private static final long serialVersionUID = 2684657309332033242L;

    private int id;
    private String title;
    /**
     * Resource ids are plain ints, so 0 stands for unset.
     */
    private int leftDrawableResId;
    private int rightDrawableResId;
    private int backgroundResId;
    private boolean isChecked;

    public Tag() {
    }

    /**
     * The resource ids and the checked flag stay 0 and false here until their setters run.
     */
    public Tag(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    public void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
