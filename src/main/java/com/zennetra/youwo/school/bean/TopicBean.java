package com.zennetra.youwo.school.bean;

/**
 * A chat room (a group the trade server lists for the user): its group id, name, size and the id
 * of its picture, as TopicDao stores it.
 */
public class TopicBean {

	private String groupId;
	private String name;
	private int size;
	private String path;

	public TopicBean(String groupId, String name, int size, String path) {
		this.groupId = groupId;
		this.name = name;
		this.size = size;
		this.path = path;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

	public String getPath() {
		return path;
	}
}
