/* Stand-in for MSDK's person in a relation answer: not MSDK. */
package com.tencent.msdk.remote.api;

public class PersonInfo {
	public String openId;
	public String nickName;
	/** Platform the account signed in on; not sent to JS. */
	public transient int platform;

	public PersonInfo(String openId, String nickName, int platform) {
		this.openId = openId;
		this.nickName = nickName;
		this.platform = platform;
	}
}
