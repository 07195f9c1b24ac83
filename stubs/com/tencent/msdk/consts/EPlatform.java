/* Stand-in for MSDK's login platforms: not MSDK. */
package com.tencent.msdk.consts;

import com.tencent.msdk.WeGame;

public enum EPlatform {
	ePlatform_None(0), ePlatform_Weixin(WeGame.WXPLATID), ePlatform_QQ(WeGame.QQPLATID);

	private final int value;

	EPlatform(int value) {
		this.value = value;
	}

	public int val() {
		return value;
	}

	public static EPlatform getEnum(int value) {
		for (EPlatform platform : values()) {
			if (platform.value == value) {
				return platform;
			}
		}
		return ePlatform_None;
	}
}
