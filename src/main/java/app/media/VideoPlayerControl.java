/*
 * Declares the player operations the app needs, with signatures matching MediaPlayer's, so a
 * MediaPlayer subclass gets most of them by inheritance. Only the three listener setters ending in
 * 2 need new code. Their nested listener types hand back a VideoPlayerControl rather than a
 * MediaPlayer.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;

public interface VideoPlayerControl
{
	public void setDataSource(Context context, Uri uri) throws 
		IOException, 
		IllegalArgumentException,
		SecurityException, 
		IllegalStateException;

	public void setSurface(Surface surface);
	public void pause() throws IllegalStateException;
	public void start() throws IllegalStateException;
	public int getDuration();
	
	/**
	 * With a MediaPlayer implementation, call setDataSource, then this method, and call start only
	 * after onPrepared, as MediaPlayer's state rules require.
	 */
	public void prepareAsync() throws IllegalStateException;
	public void setOnPreparedListener2(final VideoPlayerControl.PreparedListener preparedListener);
	
	public void setOnCompletionListener2(final VideoPlayerControl.CompletionListener completionListener);
	public void setOnErrorListener2(final VideoPlayerControl.ErrorListener errorListener);
	public void setLooping(boolean looping);
	public void release();
	public void setVolume(float vol1, float vol2);
	public int getVideoHeight();
	public int getVideoWidth();
	
	interface CompletionListener
	{
		void onCompletion(VideoPlayerControl mp);
	}
	
	interface PreparedListener
	{
		void onPrepared(VideoPlayerControl mp);
		
	}
	
	interface ErrorListener
	{
		boolean onError(VideoPlayerControl mp, int what, int extra);
	}
	
}
