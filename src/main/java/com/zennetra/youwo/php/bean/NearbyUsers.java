package com.zennetra.youwo.php.bean;

// AccountInfo/getNearbyUser
public class NearbyUsers extends BasePhpBean {
	public NearbyUser[] nearbyUsers;
}
