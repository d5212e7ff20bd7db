package com.garsano.xmfczc.section.news;

import com.garsano.xmfczc.section.Jobs;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

import standin.AgentBackend;

/**
 * The news tests' own start: the stand-in server seeded with the default seed plus a few more
 * advices and messages, and the login.
 */
public final class NewsTestSupport {
	public static AgentBackend backend;
	private static final java.util.Map<String, File> seeds = new java.util.HashMap<String, File>();

	private NewsTestSupport() {
	}

	/** Starts the stand-in once, resets it to the news seed and logs the seeded broker in. */
	public static void startAndLogin() {
		startAndLogin("0");
	}

	/** The same, with the broker's leave state on the server set to leaveState ("0" = still employed). */
	public static void startAndLogin(String leaveState) {
		backend = Jobs.backend(newsSeed(leaveState));
		Jobs.login();
	}

	/** The default seed (leave state set) with a resignation, a type-2 advice and a second visitor. */
	private static File newsSeed(String leaveState) {
		if (seeds.containsKey(leaveState)) {
			return seeds.get(leaveState);
		}
		JsonObject root = Jobs.seed(leaveState);
		JsonArray advices = root.getAsJsonArray("advices");
		advices.add(JsonParser.parseString("{\"advicesId\":3,\"msgType\":\"0\",\"title\":\"经纪人王五离职通知\","
				+ "\"time\":1500000750000,\"isRead\":0,\"info\":{\"logoImage\":\"seed/logo/company.png\",\"realName\":\"王五\","
				+ "\"tel\":\"13900000003\",\"address\":\"思明区湖滨南路2号\",\"companyProfile\":\"\",\"askMessage\":\"\","
				+ "\"inviteInfo\":\"王五因个人原因离职。\",\"userId\":202,\"leaveMessageId\":702,\"msgId\":\"702\",\"joinStatus\":0}}"));
		advices.add(JsonParser.parseString("{\"advicesId\":4,\"msgType\":\"2\",\"title\":\"访客小陈给您留言\","
				+ "\"time\":1500000850000,\"isRead\":1,\"msgId\":2}"));
		root.getAsJsonArray("messages").add(JsonParser.parseString("{\"messageId\":2,\"publicUserId\":9002,"
				+ "\"nickName\":\"访客小陈\",\"avatarUrl\":\"seed/head/visitor.png\",\"messageedTitle\":\"咨询学区房\","
				+ "\"conversation\":[{\"messageType\":0,\"messageContent\":\"有没有学区房？\",\"messageTime\":1500001200000},"
				+ "{\"messageType\":0,\"messageContent\":\"预算三百万。\",\"messageTime\":1500001300000}]}"));
		File seed = Jobs.seedFile(root);
		seeds.put(leaveState, seed);
		return seed;
	}
}
