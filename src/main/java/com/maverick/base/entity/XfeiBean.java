/*
 * Holds one text span made of a begin value, an end value and its content, and lets it cross
 * Android component boundaries as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.maverick.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XfeiBean implements Parcelable {
    private int begin;
    private int end;
    private String content;


    public XfeiBean(int begin, int end, String content) {
        this.begin = begin;
        this.end = end;
        this.content = content;
    }

    public int getBegin() {
        return begin;
    }

    public String getContent() {
        return content;
    }

    public int getEnd() {
        return end;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public String toString() {
        // Debug text only. The labels read start time, end and content.
        return "开始时间 = " + begin + " 结束 = " + end + " 内容 = " + content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is begin, end, content, and XfeiBean(Parcel) reads the fields back in this
        // exact order. Reordering one side without the other silently swaps begin and end.
        dest.writeInt(this.begin);
        dest.writeInt(this.end);
        dest.writeString(this.content);
    }

    /**
     * Leaves begin and end at 0 and content null until the setters run.
     */
    public XfeiBean() {

    }

    public XfeiBean(Parcel in) {
        this.begin = in.readInt();
        this.end = in.readInt();
        this.content = in.readString();
    }

    /**
     * Android reads this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<XfeiBean> CREATOR = new Parcelable.Creator<XfeiBean>() {
        @Override
        public XfeiBean createFromParcel(Parcel source) {
            return new XfeiBean(source);
        }

        @Override
        public XfeiBean[] newArray(int size) {
            return new XfeiBean[size];
        }
    };
}
