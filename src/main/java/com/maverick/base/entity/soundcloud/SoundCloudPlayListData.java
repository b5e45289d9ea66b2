/*
 * Moves a playlist record across Android Parcels so it can travel between components.
 * writeToParcel writes every field in declaration order, and the Parcel constructor reads them
 * back in exactly that order. CREATOR is the entry point the framework calls to rebuild an
 * instance or to allocate a typed array. The public fields are also filled and read directly by
 * other code, with no getters in between.
 */
package com.maverick.base.entity.soundcloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A SoundCloud playlist flattened for storage: the user is reduced to its name. Stored as JSON
 * in the recently-played list and read back by the playlist screens.
 */
public class SoundCloudPlayListData implements Parcelable {
    /**
     * Each field is written and read at the same position in both parcel methods. A new field must
     * be added at the same place in writeToParcel and the Parcel constructor.
     */
    public String id;
    public String kind;
    public String created_at;
    public String user_id;
    public String user_name;
    public String duration;
    public String sharing;
    public String tag_list;
    public String permalink;
    public int track_count;
    /**
     * Booleans go through the parcel as one byte each, because the two parcel methods use
     * writeByte and readByte for them.
     */
    public boolean streamable;
    public boolean downloadable;
    public String embeddable_by;
    public String purchase_url;
    public String type;
    public String label_id;
    public String label_name;
    public String playlist_type;
    public String ean;
    public String description;
    public String genre;
    public String release;
    public String purchase_title;
    public String title;
    public String release_year;
    public String release_month;
    public String release_day;
    public String license;
    public String uri;
    public String permalink_url;
    public String artwork_url;
    public int likes_count;
    public boolean lobbyRecentlyPlay;

    /**
     * Leaves every field at its Java default (null, 0, false) for code that fills the public
     * fields itself.
     */
    public SoundCloudPlayListData() {
    }

    /**
     * Reads must mirror writeToParcel one for one. If the two get out of step, for example a
     * string written before track_count but not read there, readInt would land on string data and
     * every later field would shift. A null string written by writeString comes back as null from
     * readString.
     */
    protected SoundCloudPlayListData(Parcel in) {
        id = in.readString();
        kind = in.readString();
        created_at = in.readString();
        user_id = in.readString();
        user_name = in.readString();
        duration = in.readString();
        sharing = in.readString();
        tag_list = in.readString();
        permalink = in.readString();
        track_count = in.readInt();
        // A true value is written as byte 1. On reading, 1 != 0 gives true again, and a written 0
        // gives false.
        streamable = in.readByte() != 0;
        downloadable = in.readByte() != 0;
        embeddable_by = in.readString();
        purchase_url = in.readString();
        type = in.readString();
        label_id = in.readString();
        label_name = in.readString();
        playlist_type = in.readString();
        ean = in.readString();
        description = in.readString();
        genre = in.readString();
        release = in.readString();
        purchase_title = in.readString();
        title = in.readString();
        release_year = in.readString();
        release_month = in.readString();
        release_day = in.readString();
        license = in.readString();
        uri = in.readString();
        permalink_url = in.readString();
        artwork_url = in.readString();
        likes_count = in.readInt();
        lobbyRecentlyPlay = in.readByte() != 0;
    }

    /**
     * The flags argument is ignored. The output depends only on the field values and is read back
     * by the protected constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(kind);
        dest.writeString(created_at);
        dest.writeString(user_id);
        dest.writeString(user_name);
        dest.writeString(duration);
        dest.writeString(sharing);
        dest.writeString(tag_list);
        dest.writeString(permalink);
        dest.writeInt(track_count);
        dest.writeByte((byte) (streamable ? 1 : 0));
        dest.writeByte((byte) (downloadable ? 1 : 0));
        dest.writeString(embeddable_by);
        dest.writeString(purchase_url);
        dest.writeString(type);
        dest.writeString(label_id);
        dest.writeString(label_name);
        dest.writeString(playlist_type);
        dest.writeString(ean);
        dest.writeString(description);
        dest.writeString(genre);
        dest.writeString(release);
        dest.writeString(purchase_title);
        dest.writeString(title);
        dest.writeString(release_year);
        dest.writeString(release_month);
        dest.writeString(release_day);
        dest.writeString(license);
        dest.writeString(uri);
        dest.writeString(permalink_url);
        dest.writeString(artwork_url);
        dest.writeInt(likes_count);
        dest.writeByte((byte) (lobbyRecentlyPlay ? 1 : 0));
    }

    /**
     * The record holds only strings, ints and booleans and no file descriptors, so this returns
     * the plain 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract needs this public static field named CREATOR. Parcel lookups use it
     * to rebuild a SoundCloudPlayListData from parcelled data.
     */
    public static final Creator<SoundCloudPlayListData> CREATOR = new Creator<SoundCloudPlayListData>() {
        @Override
        public SoundCloudPlayListData createFromParcel(Parcel in) {
            return new SoundCloudPlayListData(in);
        }

        @Override
        public SoundCloudPlayListData[] newArray(int size) {
            // Returns an array of nulls; the framework fills the slots as it unparcels each
            // element.
            return new SoundCloudPlayListData[size];
        }
    };
}
