/*
 * Fixed ids for special contact-list rows, plus the names of boolean message attributes that mark
 * what kind of message an EMMessage is. CMDBean sets several of these flags on command messages it
 * stores, and CommonUtils.getMessageDigest reads them back to choose the preview text, so both
 * sides must use the same strings.
 */
package com.zennetra.youwo.im.model;

public class Constant {
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";

    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

    public static final String MESSAGE_ATTR_IS_CARD = "is_card";

    public static final String MESSAGE_ATTR_IS_ORDER_POST = "is_order_post";
    public static final String MESSAGE_ATTR_IS_VISITOR = "is_visitor";
    public static final String MESSAGE_ATTR_IS_ORDER_STATE = "is_order_state";
    public static final String MESSAGE_ATTR_IS_SHARE_URL = "is_share_url";
    public static final String MESSAGE_ATTR_IS_PAY_NOTIFICATION = "is_pay_notification";
    public static final String MESSAGE_ATTR_IS_SHOW_URL = "is_show_url";
    public static final String MESSAGE_ATTR_IS_COMMENT_NOTIFICATION="is_comment_notification";

    public static final String MESSAGE_ATTR_IS_LUCKY_MONEY ="is_lucky_money";

}
