/*
 * Percent levels move a 0..255 channel toward 0 or 255, e.g. channel 100 at level 50 gives 177.
 */
package com.renbevo.effects.color;

import com.renbevo.effects.Effect;

public class ChannelLevelEffect extends Effect {

	protected int adjustLevel(int channel, int level) {
		if (level < 0)
			return channel + level * channel / 100;
		else if (level > 0)
			return channel + (255 - channel) * level / 100;

		return channel;
	}

}
