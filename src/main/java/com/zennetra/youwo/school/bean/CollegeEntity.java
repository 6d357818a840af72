/*
 * Holds a college id, name and area; the empty constructor leaves them 0 and null.
 */
package com.zennetra.youwo.school.bean;

/**
 * 大学实体类
 */
public class CollegeEntity {
	public int collegeId;
	public String collegeName;
	public String area;


	/**
	 * The department, schoolLevel and note arguments are accepted but not stored.
	 */
	public CollegeEntity(int collegeId, String collegeName, String area,
			String department, String schoolLevel, String note) {
		super();
		this.collegeId = collegeId;
		this.collegeName = collegeName;
		this.area = area;
	}

	public CollegeEntity() {

	}
}
