// Stand-in for the Umeng social account gender (com.umeng.socialize.bean.Gender).
package com.umeng.socialize.bean;

public enum Gender { MALE, FEMALE }
