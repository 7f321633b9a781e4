/*
 * Describes one audio or video entry for the playlist library's IPlaylistItem interface, built
 * either from plain fields or from an atom feed entry. It can be passed through a Parcel or
 * encoded as an app link for the audio player action. The playable url comes from
 * internalStreamUrls when that list is set, and from mediaUrl otherwise. The Parcel carries the
 * eight constructor fields and the link carries all of them except isAudio; state, the stream list
 * and the playlist position travel in neither.
 */
package com.calletro.genericapp.podcast.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.configuration.urlscheme.SpecialUrlScheme;
import com.devbrackets.android.playlistcore.manager.IPlaylistItem;

import java.util.ArrayList;

public class MediaItem implements Parcelable, IPlaylistItem
{
	int positionInPlayList = 0;

	public enum State {
		IDLE,
		LOADING,
		READY,
		PLAYING,
		PAUSED,
		ENDED,
		ERROR
	}

	/**
	 * Playback state for this item; it starts as IDLE and is not kept through a Parcel.
	 */
	public State state = State.IDLE;

	/**
	 * When non-empty, this list overrides mediaUrl as the playable url, and internalStreamIndex
	 * picks the entry.
	 */
	public ArrayList<String> internalStreamUrls = null;
	public int internalStreamIndex = 0;

	String title;
	String date;
	String parentTitle;
	String summary;
	String mediaUrl;
	String thumbnailUrl;
	boolean isAudio;
	boolean isLive;

	public MediaItem(String title,
					 String date,
					 String parentTitle,
					 String summary,
					 String mediaUrl,
					 String thumbnailUrl,
					 boolean isAudio,
					boolean isLive)
	{
		this.title = title;
		this.date = date;
		this.parentTitle = parentTitle;
		this.summary = summary;
		this.mediaUrl = mediaUrl;
		this.thumbnailUrl = thumbnailUrl;
		this.isAudio = isAudio;
		this.isLive = isLive;
	}

	public MediaItem(APAtomEntry item, boolean isAudio, boolean isLive)
	{
		this(item.getTitle(), item.getPublished(), item.getAtomFeedName(), item.getSummary(), item.getAudioMediaUrl(), item.getStreamMediaUrl(isAudio), isAudio, isLive);
		this.isAudio = isAudio;
		this.isLive = isLive;
	}

	@Override
	public long getId()
	{
		return 0;
	}

	@Override
	public long getPlaylistId()
	{
		return 0;
	}

	public void setPositionInPlayList(int pos)
	{
		positionInPlayList = pos;
	}

	@Override
	public int getMediaType()
	{
		// 1 = audio, 2 = video
		return (isAudio ? 1 : 2);
	}

	@Override
	public String getMediaUrl()
	{
		String url = mediaUrl;
		// A null or empty stream list falls back to mediaUrl; otherwise an index past the end is
		// clamped to the last entry, so with 3 urls and index 5, entry 2 is returned.
		if(null != internalStreamUrls && internalStreamUrls.size() > 0)
		{
			// correct index
			int index = Math.min(internalStreamIndex, internalStreamUrls.size() - 1);

			url = internalStreamUrls.get(index);
		}

		return url;
	}

	@Override
	public String getDownloadedMediaUri()
	{
		// Live items report no downloaded uri; on-demand items report the same url that
		// getMediaUrl returns.
		return isLive ? null : getMediaUrl();
	}

	@Override
	public String getThumbnailUrl()
	{
		return thumbnailUrl;
	}

	@Override
	public String getArtworkUrl()
	{
		return thumbnailUrl;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public String getAlbum()
	{
		// The summary text is reported as the album.
		return summary;
	}

	@Override
	public String getArtist()
	{
		return "";
	}

	public String getDate()
	{
		return date;
	}
	public String getParentTitle()
	{
		return parentTitle;
	}

	public String getUrlSchemeLink(String baseUrl)
	{
		return getUrlSchemeLink(baseUrl, this);
	}
	public static String getUrlSchemeLink(String baseUrl, MediaItem item)
	{
		// The baseUrl becomes the scheme and the audio player action becomes the host; each field
		// goes in as an encoded query parameter, isLive as "true" or "false", and isAudio is left
		// out.
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(baseUrl)
				.authority(SpecialUrlScheme.SpecialAction.audioPlayer.toString())
				.appendQueryParameter("title", item.title)
				.appendQueryParameter("date", item.date)
				.appendQueryParameter("parentTitle", item.parentTitle)
				.appendQueryParameter("summary", item.summary)
				.appendQueryParameter("mediaUrl", item.mediaUrl)
				.appendQueryParameter("imageUrl", item.thumbnailUrl)
				.appendQueryParameter("isLive", String.valueOf(item.isLive));

		return builder.build().toString();
	}

	public boolean isLive() {
		return isLive;
	}

	public void setLive(boolean live) {
		isLive = live;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The Parcel constructor must read in exactly this order, field for field; each boolean is
		// written as one byte, 1 for true.
		dest.writeString(title);
		dest.writeString(date);
		dest.writeString(parentTitle);
		dest.writeString(summary);
		dest.writeString(mediaUrl);
		dest.writeString(thumbnailUrl);
		dest.writeByte(isAudio ? (byte)1 : (byte)0);
		dest.writeByte(isLive ? (byte)1 : (byte)0);
	}

	protected MediaItem(Parcel in)
	{
		title = in.readString();
		date = in.readString();
		parentTitle = in.readString();
		summary = in.readString();
		mediaUrl = in.readString();
		thumbnailUrl = in.readString();
		// Any nonzero byte reads as true; fields that were never written, such as state and
		// internalStreamUrls, keep their initial values.
		isAudio = (in.readByte() != 0);
		isLive = in.readByte() != 0;
	}

	/**
	 * Lets Android rebuild items from a Parcel, as when one is passed through an Intent or Bundle.
	 */
	public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>()
	{
		@Override
		public MediaItem createFromParcel(Parcel in)
		{
			return new MediaItem(in);
		}

		@Override
		public MediaItem[] newArray(int size)
		{
			return new MediaItem[size];
		}
	};
}
