/*
 * Moves a track record across Android Parcels. writeToParcel writes every field in declaration
 * order, and the Parcel constructor reads them back in the same order, so the two lists must stay
 * in step. CREATOR is what the framework calls to rebuild an instance or allocate an array. The
 * user and playlist data are held as plain strings (userName, userAvatarUrl, playlistId,
 * playlistKind, playlistTitle) rather than nested objects, so a parcel holds only strings, ints,
 * one long and booleans.
 */
package com.maverick.base.entity.soundcloud;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A SoundCloud track flattened for storage and sharing: the user is reduced to name and
 * avatar, the playlist it was picked from to id, kind and title. Written as JSON (recently
 * played, media items) and parcelled inside share data.
 */
public class SoundCloudTrackData implements Parcelable {
    /**
     * Field order here matches the write and read order in the parcel methods. A new field belongs
     * at the same position in both of them.
     */
    public String id;
    public String kind;
    public String created_at;
    public String user_id;
    public String userName;
    public String userAvatarUrl;
    public String title;
    public String permalink;
    public String permalink_url;
    public String uri;
    public String sharing;
    public String embeddable_by;
    public String purchase_url;
    public String artwork_url;
    public String description;
    public String duration;
    public String genre;
    public String tag_list;
    public String label_id;
    public String label_name;
    public String release;
    public String release_day;
    public String release_month;
    public String release_year;
    /**
     * Each boolean in this class crosses the parcel as a single byte: 1 for true, 0 for false. The
     * read side treats any nonzero byte as true.
     */
    public boolean streamable;
    public boolean downloadable;
    public String state;
    public String license;
    public String track_type;
    public String waveform_url;
    public String download_url;
    public String stream_url;
    public String video_url;
    public String bpm;
    public String isrc;
    public String key_signature;
    public int comment_count;
    public int download_count;
    public int playback_count;
    public int favoritings_count;
    public String original_format;
    /**
     * This is the only long in the record, written with writeLong and read with readLong. If its
     * type changed without both calls changing, the reader would take the wrong number of bytes
     * and every later field would be misread.
     */
    public long original_content_size;
    public String asset_data;
    public String artwork_data;
    public boolean user_favorite;
    public String access;
    /**
     * These three fields come last in both parcel methods. Code that does not set them parcels
     * them as null, and they come back as null.
     */
    public String playlistId;
    public String playlistKind;
    public String playlistTitle;

    /**
     * Leaves every field at its Java default (null, 0, false) for code that sets the public fields
     * directly.
     */
    public SoundCloudTrackData() {
    }

    /**
     * Reads must mirror writeToParcel one for one. For example, the four readInt calls for
     * comment_count through favoritings_count must sit after key_signature and before
     * original_format, exactly as they are written. A null written by writeString reads back as
     * null.
     */
    protected SoundCloudTrackData(Parcel in) {
        id = in.readString();
        kind = in.readString();
        created_at = in.readString();
        user_id = in.readString();
        userName = in.readString();
        userAvatarUrl = in.readString();
        title = in.readString();
        permalink = in.readString();
        permalink_url = in.readString();
        uri = in.readString();
        sharing = in.readString();
        embeddable_by = in.readString();
        purchase_url = in.readString();
        artwork_url = in.readString();
        description = in.readString();
        duration = in.readString();
        genre = in.readString();
        tag_list = in.readString();
        label_id = in.readString();
        label_name = in.readString();
        release = in.readString();
        release_day = in.readString();
        release_month = in.readString();
        release_year = in.readString();
        streamable = in.readByte() != 0;
        downloadable = in.readByte() != 0;
        state = in.readString();
        license = in.readString();
        track_type = in.readString();
        waveform_url = in.readString();
        download_url = in.readString();
        stream_url = in.readString();
        video_url = in.readString();
        bpm = in.readString();
        isrc = in.readString();
        key_signature = in.readString();
        comment_count = in.readInt();
        download_count = in.readInt();
        playback_count = in.readInt();
        favoritings_count = in.readInt();
        original_format = in.readString();
        // Matches dest.writeLong(original_content_size). Reading it with readInt would take too
        // few bytes and shift asset_data and every field after it.
        original_content_size = in.readLong();
        asset_data = in.readString();
        artwork_data = in.readString();
        user_favorite = in.readByte() != 0;
        access = in.readString();
        playlistId = in.readString();
        playlistKind = in.readString();
        playlistTitle = in.readString();
    }

    /**
     * The flags argument is ignored. The bytes depend only on the field values, in the order the
     * protected constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(kind);
        dest.writeString(created_at);
        dest.writeString(user_id);
        dest.writeString(userName);
        dest.writeString(userAvatarUrl);
        dest.writeString(title);
        dest.writeString(permalink);
        dest.writeString(permalink_url);
        dest.writeString(uri);
        dest.writeString(sharing);
        dest.writeString(embeddable_by);
        dest.writeString(purchase_url);
        dest.writeString(artwork_url);
        dest.writeString(description);
        dest.writeString(duration);
        dest.writeString(genre);
        dest.writeString(tag_list);
        dest.writeString(label_id);
        dest.writeString(label_name);
        dest.writeString(release);
        dest.writeString(release_day);
        dest.writeString(release_month);
        dest.writeString(release_year);
        dest.writeByte((byte) (streamable ? 1 : 0));
        dest.writeByte((byte) (downloadable ? 1 : 0));
        dest.writeString(state);
        dest.writeString(license);
        dest.writeString(track_type);
        dest.writeString(waveform_url);
        dest.writeString(download_url);
        dest.writeString(stream_url);
        dest.writeString(video_url);
        dest.writeString(bpm);
        dest.writeString(isrc);
        dest.writeString(key_signature);
        dest.writeInt(comment_count);
        dest.writeInt(download_count);
        dest.writeInt(playback_count);
        dest.writeInt(favoritings_count);
        dest.writeString(original_format);
        dest.writeLong(original_content_size);
        dest.writeString(asset_data);
        dest.writeString(artwork_data);
        dest.writeByte((byte) (user_favorite ? 1 : 0));
        dest.writeString(access);
        dest.writeString(playlistId);
        dest.writeString(playlistKind);
        dest.writeString(playlistTitle);
    }

    /**
     * The record holds no file descriptors, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract needs a public static CREATOR. Parcel lookups use it to rebuild a
     * SoundCloudTrackData, for example when share data carrying a track is unparcelled.
     */
    public static final Creator<SoundCloudTrackData> CREATOR = new Creator<SoundCloudTrackData>() {
        @Override
        public SoundCloudTrackData createFromParcel(Parcel in) {
            return new SoundCloudTrackData(in);
        }

        @Override
        public SoundCloudTrackData[] newArray(int size) {
            // Returns an array of nulls for the framework to fill slot by slot.
            return new SoundCloudTrackData[size];
        }
    };
}
