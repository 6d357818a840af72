/*
 * Pairs an OlderId with an int OlderCommentStatu. The constructor sets both, and both stay public
 * so they can be changed later.
 */
package com.zennetra.youwo.school.bean;

public class MyOlderCommentBean {
	
	 public long OlderId;

     public int OlderCommentStatu;
     
     public MyOlderCommentBean(long OlderId_,int OlderCommentStatu_)
     {
    	 this.OlderId = OlderId_;
    	 this.OlderCommentStatu = OlderCommentStatu_;
     }
	
	
	
}
