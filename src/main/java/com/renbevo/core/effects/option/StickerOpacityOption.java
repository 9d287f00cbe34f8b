package com.renbevo.core.effects.option;

import com.renbevo.j.b.option.OpacityOption;

/** The opacity of a sticker, 0 to 100 percent, as OpacityOption. */
public class StickerOpacityOption extends OpacityOption {
}
