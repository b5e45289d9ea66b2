/*
 * Mutable holder for a page string, a scene string and a transparency flag, with no logic of its
 * own; strings start null and the flag false until a setter is called.
 */
package com.maverick.base.entity;

public class CodeBean {

    private String page;
    private String scene;
    private boolean is_hyaline;//背景-文字是否透明

    public boolean isIs_hyaline() {
        return is_hyaline;
    }

    public void setIs_hyaline(boolean is_hyaline) {
        this.is_hyaline = is_hyaline;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
