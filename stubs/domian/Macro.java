// Stand-in for the app's private protocol library (domian.*): the protocol's named constants.
// Values follow the callers: order statuses 0..5 and 7 (closed), apply status 1 = picked,
// money type 1 = diamonds ("touch stone"), 2 = cash ("UB"), filters 0 = any.
package domian;

public final class Macro {
    private Macro() {
    }

    public static final int ORDER_STATUS_WAIT_APPLY = 0;
    public static final int ORDER_STATUS_WAIT_DONE_APPLYER = 1;
    public static final int ORDER_STATUS_WAIT_DONE_CREATER = 2;
    public static final int ORDER_STATUS_WAIT_ARGUE = 3;
    public static final int ORDER_STATUS_OVER = 4;
    public static final int ORDER_STATUS_CONTESTED = 5;
    public static final int ORDER_STATUS_CLOSEDOWN = 7;

    public static final int APPLY_STATUS_APPLY = 0;
    public static final int APPLY_STATUS_SELECT = 1;
    public static final int APPLY_STATUS_2_CLIENT_NOR = 0;
    public static final int APPLY_STATUS_2_CLIENT_APPLYED = 1;
    public static final int APPLY_STATUS_2_CLIENT_SELF = 2;

    public static final int ITEM_TYPE_TOUCH_STONE = 1;
    public static final int ITEM_TYPE_YOUWO_COIN = 2;
    public static final int ITEM_TYPE_GAME_CURRENCY = 3;
    public static final int ITEM_TYPE_HONESTY_GOLD = 4;
    public static final int MONEY_TYPE_ALL = 0;
    public static final int MONEY_TYPE_TOUCH_STONE = ITEM_TYPE_TOUCH_STONE;
    public static final int MONEY_TYPE_UB = ITEM_TYPE_YOUWO_COIN;

    public static final int TASK_AWARD_TYPE_VALIDATE_GOLD = 1;
    public static final int TASK_AWARD_TYPE_EXP = 2;
    public static final int TASK_AWARD_TYPE_YOUWO_GOLD = 3;

    public static final int CONFIRM_CANCEL_ORDER_CONFIRM = 1;
    public static final int ACCOUNT_TYPE_ZHIFUBAO = 1;
    public static final int TIME_TYPE_ALL = 0;
    public static final int DISTANCE_TYPE_ALL = 0;
    public static final int ORDER_SORT_TYPE_LATEST_CREATED = 0;
    public static final int ORDER_SORT_TYPE_DISTANCE = 1;
    public static final int ORDER_SORT_TYPE_MONEY = 2;
    public static final int ORDER_SORT_TYPE_TOUCH_STONE = 3;
    public static final int VERSION_TYPE_CAMPUS = 1;
}
