/*
 * Plays at most one player at a time from a fixed table of prefetched players, with every
 * operation synchronized on the instance. startChannel only records a pending media id under
 * priority rules. run later prefetches, rewinds and starts that player and records it as started.
 * stopChannel clears both the pending and the started state, and freeMedia and shutdown close
 * players through it.
 */
package jg;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MediaManagerImpl implements Runnable, MediaManager
{
	/**
	 * Passed to freeMedia to free every slot.
	 */
	private static final int ALL_MEDIA = -1;

	private JgCanvas canvas;

	private int mediaMaxNumber;

	private volatile boolean shutdown;

	/**
	 * Media id requested by startChannel and waiting for run, or -1 if none.
	 */
	private int channelPendingId;

	/**
	 * Media id whose player run last started, or -1; it is set and cleared together with
	 * playerStarted.
	 */
	private int channelStartedId;

	private int[] mediaLoop;

	private int[] mediaPriority;

	private int volumeLevel = 100;

	private int videoWidth = -1;

	private int videoHeight = -1;

	private Player[] players;

	private Player playerStarted;

	/**
	 * Arrays are sized mediaMaxNumber, so media ids must lie in 0..mediaMaxNumber-1.
	 */
	public MediaManagerImpl(JgCanvas canvas, int mediaMaxNumber)
	{

		this.canvas = canvas;

		channelPendingId = -1;
		channelStartedId = -1;

		this.mediaMaxNumber = mediaMaxNumber;
		mediaLoop = new int[mediaMaxNumber];
		mediaPriority = new int[mediaMaxNumber];
		players = new Player[mediaMaxNumber];

		canvas.jgMediaManager = this;
	}

	/**
	 * Idempotent; afterwards allocateMedia does nothing and isEnabled returns false.
	 */
	public synchronized void shutdown()
	{
		if (!shutdown)
		{
			shutdown = true;
			freeMedia(MediaManagerImpl.ALL_MEDIA); // release allocated mediums.
		}
	}

	public boolean isEnabled()
	{
		canvas.updateInternalUserSettings(false);
		return !shutdown && canvas.audioEnabled;
	}

	public void setEnabled(boolean audioEnabled)
	{
		if (isEnabled() != audioEnabled)
		{
			stopChannel(-1);
			canvas.audioEnabled = audioEnabled;
			canvas.updateInternalUserSettings(true);
		}
	}

	/**
	 * Any type other than 1, 2, 3, 8 or 10 falls back to MIDI; for example, type 5 gives
	 * audio/midi.
	 */
	String getMimeType(byte type)
	{
		return type == 1 ? "audio/x-wav" : type == 2 ? "audio/mpeg"
				: type == 3 ? "audio/amr" : type == 8 ? "audio/x-tone-seq"
						: type == 10 ? "application/x-smaf" : "audio/midi";
	}

	private static Player createPlayer(byte[] data, int offset, int length,
			String mime) throws MediaException, IOException
	{
		return Manager.createPlayer(new ByteArrayInputStream(data), mime);
	}

	public synchronized void run()
	{
		if (!isEnabled())
		{
			return;
		}
		int mediaId;

		// Captured first because stopChannel below resets channelPendingId to -1.
		mediaId = channelPendingId;
		if (mediaId >= 0)
		{
			if (channelStartedId >= 0)
			{
				stopChannel(0);
			}
			// try to wake-up player.
			channelPendingId = -1;
			Player player = players[mediaId];
			
			try
			{
				player.prefetch();
			} 
			catch (Throwable ignore)
			{
				return;
			}
			
			try
			{
				player.setMediaTime(0);
			} 
			catch (Throwable ignore)
			{
			}

			try
			{
				// Uses the loop count given to allocateMedia; in MMAPI, -1 loops forever.
				player.setLoopCount(mediaLoop[mediaId]);
			} 
			catch (Throwable ignore)
			{
			}

			
			VolumeControl volumeControl = (VolumeControl) player
				.getControl("VolumeControl");
			if (volumeControl != null)
			{
				volumeControl.setLevel(volumeLevel);
			}

			try
			{
				player.start();
			} 
			catch (Throwable ex)
			{
				return;
			}

			// Reached only after a successful start, so a failure leaves no channel recorded as
			// started.
			channelStartedId = mediaId;
			playerStarted = player;
		}
	}

	/**
	 * Loop and priority are stored even if creation fails; a failure leaves the slot null, so
	 * startChannel ignores that id.
	 */
	public synchronized void allocateMedia(int mediaId, int audioRes,
			int loop, int priority)
	{
		if (shutdown)
		{
			return;
		}
		if (players[mediaId] != null)
		{
			// prepare re-allocation: release first.
			freeMedia(mediaId);
		}
		mediaLoop[mediaId] = loop;
		mediaPriority[mediaId] = priority;
		try
		{
			byte[] audioData = Resources.getBytes(audioRes);
			players[mediaId] = createPlayer(audioData, 0, audioData.length,
					getMimeType(Resources.getType(audioRes)));
			players[mediaId].realize();
			players[mediaId].prefetch();
		} 
		catch (Throwable ignore)
		{
		}
	}

	public synchronized void freeMedia(int mediaId)
	{
		if (mediaId == ALL_MEDIA)
		{
			for (int i = 0; i < mediaMaxNumber; i++)
			{
				freeMedia(i);
			}
			return;
		}
		// Stops playback first so that run never starts a player that is about to be closed.
		if (channelStartedId == mediaId || channelPendingId == mediaId)
		{
			stopChannel(0);
		}
		if (players[mediaId] != null)
		{
			players[mediaId].close();
			players[mediaId] = null;
		}
	}

	/**
	 * Only a pending request of equal or lower priority is replaced; for example, pending priority
	 * 3 ignores a new request of priority 2. A player still in STARTED state with higher priority
	 * also blocks the request, but once it has finished, any media can start.
	 */
	public synchronized void startChannel(int channel, int mediaId)
	{
		if (isEnabled()
				&& players[mediaId] != null
				&& (channelPendingId < 0 || mediaPriority[channelPendingId] <= mediaPriority[mediaId]))
		{
			int curChannelPlayingId = channelStartedId;
			Player curPlayingPlayer = playerStarted;
			
			if (curPlayingPlayer != null
					&& curPlayingPlayer.getState() == Player.STARTED
					&& mediaPriority[curChannelPlayingId] > mediaPriority[mediaId])
			{
				// do not start, media is already playing with greater
				// priority
				return;
			}
			// channelStartedId & playerStarted will be assigned in run().
			channelPendingId = mediaId;
		}
	}

	/**
	 * Stop errors are ignored, and both ids are cleared whatever channel is passed.
	 */
	public synchronized void stopChannel(int channel)
	{
		if (playerStarted != null)
		{
			try
			{
				if (playerStarted.getState() == Player.STARTED)
				{
					playerStarted.stop();
				}
			} catch (Throwable ignore)
			{
			}
			playerStarted = null;
		}
		channelPendingId = channelStartedId = -1;
	}

	public synchronized void setChannelVolume(int channel, int volume)
	{
	}
}
