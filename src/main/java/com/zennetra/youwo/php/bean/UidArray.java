package com.zennetra.youwo.php.bean;

// Lists of uids: visitors, followers, followed users; also the answer of (un)following (first entry)
public class UidArray extends BasePhpBean {
	public int[] uidArray;
}
