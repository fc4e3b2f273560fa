/*
 * Adapts MediaPlayer's error, completion and prepared callbacks to the VideoPlayerControl listener
 * types. Listeners receive this player as a VideoPlayerControl instead of the raw MediaPlayer.
 */
package app.media;

import android.media.MediaPlayer;

public class CallbackMediaPlayer
extends MediaPlayer
implements VideoPlayerControl
{	
	@Override
	public void setOnErrorListener2(final VideoPlayerControl.ErrorListener errorListener) 
	{
		// Each call replaces the previous MediaPlayer error listener. A null errorListener is
		// accepted here but throws NullPointerException when the callback fires.
		setOnErrorListener((
				mp, 	
				what, 
				extra) -> handleError(
							errorListener,
							mp, 
							what,
							extra));	
	}
	

	@Override
	public void setOnCompletionListener2(final VideoPlayerControl.CompletionListener completionListener) 
	{
		setOnCompletionListener( (
				mp) -> handleCompletion(
						completionListener,
						mp));
	}
	

	@Override
	public void setOnPreparedListener2(final VideoPlayerControl.PreparedListener preparedListener) 
	{
		setOnPreparedListener( (
				mp) -> handlePrepared(
						preparedListener,
						mp));
	}
	
	private boolean handleError(
			VideoPlayerControl.ErrorListener errorListener,
			MediaPlayer player,
			int what,
			int extra)
	{
		// The listener's boolean goes back to MediaPlayer, where false means the error was not
		// handled and leads to the completion callback being invoked.
		return errorListener.onError(CallbackMediaPlayer.this, what, extra);	
	}
	
	private void handleCompletion(
			VideoPlayerControl.CompletionListener completionListener,
			MediaPlayer player
			)
	{
		completionListener.onCompletion(CallbackMediaPlayer.this);
	}
	
	private void handlePrepared(
			VideoPlayerControl.PreparedListener preparedListener,
			MediaPlayer player)
	{
		preparedListener.onPrepared(CallbackMediaPlayer.this);
	}
}
