/* Stand-in for Tangram's reward detail: not Tangram. */
package com.qq.e.tg.rewardAD;

public class RewardResult {
}
