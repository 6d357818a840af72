package com.zennetra.youwo.php.bean;

// Comment/getOrderComment: one page of an order's comments
public class OrderComment extends BasePhpBean {
	public OrderCommentContent[] data;
}
