/*
 * Audio contract covering the enable switch, loading media from resources, and starting, stopping
 * and changing the volume of channels.
 */
package jg;

public interface MediaManager
{
	void setEnabled(boolean audioEnabled);

	void allocateMedia(int media, int resource, int loop,
			int priority);

	void startChannel(int channel, int media);

	void stopChannel(int channel);

	void setChannelVolume(int channel, int volume);
}
