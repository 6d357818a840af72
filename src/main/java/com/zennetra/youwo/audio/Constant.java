/*
 * Message what codes AudioPlayer sends for progress and for playback ending.
 */
package com.zennetra.youwo.audio;

public class Constant
{
	public static final int PLAYER_CURRENT_POSITION = 16769825;
	public static final int PLAYER_COMPLETION = 16769826;
}
