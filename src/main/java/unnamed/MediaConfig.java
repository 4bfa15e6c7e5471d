/*
 * Value type describing media through three AutoValue parts: track, stream and profile. AutoValue
 * generates the concrete subclasses, with equals, hashCode and toString built from the abstract
 * getters, so adding a getter adds a field.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class MediaConfig
{
  public abstract TrackInfo getTrack();

  public abstract StreamInfo getStream();

  public abstract ProfileInfo getProfile();

  /**
   * Profile settings: a regex switch, a root start path and a target regex.
   */
  @AutoValue
  public static abstract class ProfileInfo
  {
    public abstract boolean isRegexEnabled();

    public abstract String getRootStartPath();

    public abstract String getTargetRegex();
  }

  /**
   * Stream properties: width, height, bitrate, duration, codec id, an encryption flag and
   * descriptive strings.
   */
  @AutoValue
  public static abstract class StreamInfo
  {
    public abstract int getBitrate();

    public abstract int getWidth();

    public abstract long getDuration();

    public abstract boolean isEncrypted();

    public abstract String getManufacturer();

    public abstract String getType();

    public abstract String getSubTitle();

    public abstract int getHeight();

    public abstract long getCodecid();
  }

  /**
   * Track identity and display text, plus its format and a count.
   */
  @AutoValue
  public static abstract class TrackInfo
  {
    public abstract String getPlayerId();

    public abstract int getCount();

    public abstract TrackFormat getFormat();

    public abstract String getTrackId();

    public abstract String getTitle();

    public abstract String getSubTitle();
  }
}
