package com.tencent.connect.common;

public class Constants {
	/** Key of the ready-made guild URL in GuildApi.operateGuild's param. */
	public static final String KEY_GUILD_URL = "guild_url";
}
