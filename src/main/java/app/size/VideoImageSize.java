/*
 * Reads a video file's width or height from its metadata on every getter call, with nothing
 * cached, so equals and hashCode through DimensionsUtil open the file again each time they run.
 */
package app.size;

import android.media.MediaMetadataRetriever;

public class VideoImageSize
  implements ImageSize
{
  private final String path;
  
  public VideoImageSize(String path)
  {
    this.path = path;
  }
  
  @Override
  public int getWidth()
  {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try
    {
      retriever.setDataSource(this.path);
      // extractMetadata returns a string; Integer.valueOf throws NumberFormatException if it is
      // null or not a number.
      return Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)).intValue();
    }
    finally
    {
      releaseRetriever(retriever);
    }
  }
  
  @Override
  public int getHeight()
  {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try
    {
      retriever.setDataSource(this.path);
      return Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)).intValue();
    }
    finally
    {
      releaseRetriever(retriever);
    }
  }
  
  private static void releaseRetriever(MediaMetadataRetriever retriever)
  {
    try
    {
      // Errors from release are ignored so they cannot replace the getter's result or its original
      // exception.
      retriever.release();
    }
    catch (Exception e)
    {
    }
  }
  
  @Override
  public boolean equals(Object o)
  {
    return DimensionsUtil.dimensionsEqual(this, o);
  }
  
  @Override
  public int hashCode()
  {
    return DimensionsUtil.dimensionsHash(this);
  }
}
