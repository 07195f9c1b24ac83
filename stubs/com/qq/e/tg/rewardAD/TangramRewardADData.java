/* Stand-in for Tangram's data of a playing ad: not Tangram. */
package com.qq.e.tg.rewardAD;

public class TangramRewardADData {
}
