/* Stand-in for Tangram's ad load parameters: not Tangram. */
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {
	private Map passThroughInfo;

	public void setPassThroughInfo(Map info) {
		passThroughInfo = info;
	}

	public Map getPassThroughInfo() {
		return passThroughInfo;
	}
}
