/* Stand-in for MSDK's QQ share targets: not MSDK. */
package com.tencent.msdk.api;

public enum eQQScene {
	QQScene_QZone(1), QQScene_Session(2);

	private final int value;

	eQQScene(int value) {
		this.value = value;
	}

	public static eQQScene getEnum(int value) {
		for (eQQScene scene : values()) {
			if (scene.value == value) {
				return scene;
			}
		}
		return QQScene_Session;
	}
}
