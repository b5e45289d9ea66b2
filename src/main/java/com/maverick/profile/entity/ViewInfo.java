/*
 * Parcelable holder of eight float measurements of a view: position, size, centre and translation,
 * each with a getter and setter. writeToParcel and the Parcel constructor move the fields in one
 * fixed order, top, left, width, height, centerX, centerY, translationX and translationY, so both
 * must change together. Nothing here computes or checks any value.
 */
package com.maverick.profile.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewInfo implements Parcelable {
    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, and arrays of
     * them, from a Parcel.
     */
    public static final Parcelable.Creator<ViewInfo> CREATOR = new Parcelable.Creator<ViewInfo>() {

        @Override // android.os.Parcelable.Creator
        public ViewInfo createFromParcel(Parcel parcel) {
            return new ViewInfo(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public ViewInfo[] newArray(int i) {
            return new ViewInfo[i];
        }
    };

    private float top;

    private float left;

    private float width;

    private float height;
    private float centerX;
    private float centerY;
    private float translationX;
    private float translationY;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at 0f until the setters fill it in.
     */
    public ViewInfo() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, since all eight values are floats and a
     * different order would swap them without any error.
     */
    public ViewInfo(Parcel parcel) {
        this.top = parcel.readFloat();
        this.left = parcel.readFloat();
        this.width = parcel.readFloat();
        this.height = parcel.readFloat();
        this.centerX = parcel.readFloat();
        this.centerY = parcel.readFloat();
        this.translationX = parcel.readFloat();
        this.translationY = parcel.readFloat();
    }

    public float getCenterX() {
        return this.centerX;
    }

    public float getCenterY() {
        return this.centerY;
    }

    public float getHeight() {
        return this.height;
    }

    public float getLeft() {
        return this.left;
    }

    public float getTop() {
        return this.top;
    }

    public float getTranslationX() {
        return this.translationX;
    }

    public float getTranslationY() {
        return this.translationY;
    }

    public float getWidth() {
        return this.width;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setTranslationX(float translationX) {
        this.translationX = translationX;
    }

    public void setTranslationY(float translationY) {
        this.translationY = translationY;
    }

    /**
     * The int is widened to float, which loses precision above 2^24, for example 16777217 is
     * stored as 16777216.
     */
    public void setTranslationY(int i) {
        this.translationY = i;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // Write order here defines the read order in the Parcel constructor.
        parcel.writeFloat(this.top);
        parcel.writeFloat(this.left);
        parcel.writeFloat(this.width);
        parcel.writeFloat(this.height);
        parcel.writeFloat(this.centerX);
        parcel.writeFloat(this.centerY);
        parcel.writeFloat(this.translationX);
        parcel.writeFloat(this.translationY);
    }
}
