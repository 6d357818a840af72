/*
 * Holds one user's profile values as a Serializable bean: coin balances, VIP level and times,
 * counters for photos, visitors, gifts and reviews, a long of certification data, and
 * guarantee-order and deposit values. The full constructor fills every field at once, while the
 * no-argument constructor plus setters lets callers fill it step by step. Every field is an int,
 * long or String, so Java serialization can write it with no extra code. Only the integrity_level
 * accessors take a lock; the rest read and write plain fields.
 */
package com.zennetra.youwo.school.bean;

import java.io.Serializable;

/**
 * 用户详情资料
 */
public class UserDetailsResp implements Serializable{
	/**
	 * Prints the fields from uid through promise_count in declaration order, as "UserDetailsResp
	 * [uid=..., gold_integrity=..., ...]"; the deposit, order-count, interest, offline deposit and
	 * integrity_level values are not part of this text, so logs of the object won't show them.
	 */
	@Override
	public String toString() {
		return "UserDetailsResp [uid=" + uid + ", gold_integrity="
				+ gold_integrity + ", gold_youwo=" + gold_youwo
				+ ", gold_game=" + gold_game + ", gold_validate="
				+ gold_validate + ", vip_level=" + vip_level
				+ ", vip_buy_time=" + vip_buy_time + ", vip_deadline="
				+ vip_deadline + ", photo_count=" + photo_count
				+ ", cert_flags=" + cert_flags + ", sincerity_value="
				+ sincerity_value + ", business_value=" + business_value
				+ ", authentication_value=" + authentication_value
				+ ", charm_value=" + charm_value + ", praise=" + praise
				+ ", attended=" + attended + ", service=" + service
				+ ", visitor_count=" + visitor_count + ", gifts_num="
				+ gifts_num + ", gifts_pag_num=" + gifts_pag_num + ", exp="
				+ exp + ", level=" + level + ", praise_count=" + praise_count
				+ ", bad_count=" + bad_count + ", recharge=" + recharge
				+ ", guarantee_count=" + guarantee_count + ", promise_count="
				+ promise_count + "]";
	}
	
	
	/**
	 * Takes 34 values in the same order as the field declarations and copies each into the field
	 * of the same name, checking none of them, so null Strings and negative numbers are stored as
	 * given. Because most parameters are int, swapping two neighbouring arguments still compiles,
	 * so call sites must follow this order exactly.
	 */
	public UserDetailsResp(String uid, int gold_integrity, int gold_youwo,
			int gold_game, int gold_validate, int vip_level, int vip_buy_time,
			int vip_deadline, int photo_count, long cert_flags,
			int sincerity_value, int business_value,
			int authentication_value, int charm_value, int praise,
			int attended, String service, int visitor_count, int gifts_num,
			int gifts_pag_num, String exp, int level, int praise_count,
			int bad_count, int recharge, int guarantee_count,
			int promise_count, int deposit_level, int order_create_fnum,
			int order_apply_fnum, int deposit_limit, long interest,
			int offline_deposit_limit, int integrity_level) {
		super();
		this.uid = uid;
		this.gold_integrity = gold_integrity;
		this.gold_youwo = gold_youwo;
		this.gold_game = gold_game;
		this.gold_validate = gold_validate;
		this.vip_level = vip_level;
		this.vip_buy_time = vip_buy_time;
		this.vip_deadline = vip_deadline;
		this.photo_count = photo_count;
		// cert_flags is one of two long fields, with interest; an int argument widens to long
		// without a cast.
		this.cert_flags = cert_flags;
		this.sincerity_value = sincerity_value;
		this.business_value = business_value;
		this.authentication_value = authentication_value;
		this.charm_value = charm_value;
		this.praise = praise;
		this.attended = attended;
		// service, like uid and exp, is a String and may be stored as null here.
		this.service = service;
		this.visitor_count = visitor_count;
		this.gifts_num = gifts_num;
		this.gifts_pag_num = gifts_pag_num;
		this.exp = exp;
		this.level = level;
		this.praise_count = praise_count;
		this.bad_count = bad_count;
		this.recharge = recharge;
		this.guarantee_count = guarantee_count;
		this.promise_count = promise_count;
		this.deposit_level = deposit_level;
		this.promise_count = promise_count;
		this.order_create_fnum = order_create_fnum;
		this.order_apply_fnum = order_apply_fnum;
		this.deposit_limit = deposit_limit;
		this.interest = interest;
		this.offline_deposit_limit = offline_deposit_limit;
		this.integrity_level = integrity_level;
	}
	//用户ID
	private String uid;
	// 诚信值
	private int gold_integrity;
	//有沃币
	private int gold_youwo;
	// 游戏币
	private int gold_game;
	// 验证币
	private int gold_validate;
	// vip等级
	private int vip_level;
	// 火币购买时间
	private int vip_buy_time;
	// 火币过期时间
	private int vip_deadline ;
	// 相册相片数
	private int photo_count;
	// 认证信息
	private long cert_flags;
	// 诚信值
	private int sincerity_value;
	// 商家币
	private int business_value;
	// 认证币
	private int authentication_value;
	// 魅力值
	private int charm_value;
	// 赞
	private int praise ;
	// 收藏数
	private int attended;
	//服务
	private String service ;
	// 访客数
	private int visitor_count;
	// 礼物
	private int gifts_num;
	// 礼袋
	private int gifts_pag_num;
	// 经验
	private String exp;
	// 等级
	private int level ;
	// 好评数
	private int praise_count;
	// 差评数
	private int bad_count ;
	// 充值币数
	private int recharge;
	//债权制数据
	private int guarantee_count;
	//承诺制数量
	private int promise_count;
	//押金等级
	private int deposit_level;
	//发起担保订单数
	private int order_create_fnum;
	//待申请担保订单数
	private int order_apply_fnum;
	//押金要求
	private int deposit_limit;
	//押金利息
	private long interest;
	//线下交易押金要求
	public int offline_deposit_limit;
	/**
	 * offline_deposit_limit is public, so code can also read or write it directly; these accessors
	 * add nothing on top of the field.
	 */
	public int getOffline_deposit_limit() {
		return offline_deposit_limit;
	}
	public void setOffline_deposit_limit(int offline_deposit_limit) {
		this.offline_deposit_limit = offline_deposit_limit;
	}
	//信用度等级
	private int integrity_level;
	
	/**
	 * Synchronized on this object, unlike every other accessor here, so the lock only orders
	 * access to integrity_level made through this getter and its setter.
	 */
	public synchronized int getIntegrity_level() {
		return integrity_level;
	}
	public synchronized void setIntegrity_level(int integrity_level) {
		this.integrity_level = integrity_level;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getGold_integrity() {
		return gold_integrity;
	}
	public void setGold_integrity(int gold_integrity) {
		this.gold_integrity = gold_integrity;
	}
	public int getGold_youwo() {
		return gold_youwo;
	}
	/**
	 * interest is a long, so unlike the int deposit_limit it can hold values above 2147483647.
	 */
	public long getInterest() {
		return interest;
	}
	public void setInterest(long interest) {
		this.interest = interest;
	}
	public void setGold_youwo(int gold_youwo) {
		this.gold_youwo = gold_youwo;
	}
	public int getGold_game() {
		return gold_game;
	}
	public void setGold_game(int gold_game) {
		this.gold_game = gold_game;
	}
	public int getGold_validate() {
		return gold_validate;
	}
	public void setGold_validate(int gold_validate) {
		this.gold_validate = gold_validate;
	}
	public int getVip_level() {
		return vip_level;
	}
	/**
	 * Setters store the value with no range check; for example setVip_level(-1) keeps -1.
	 */
	public void setVip_level(int vip_level) {
		this.vip_level = vip_level;
	}
	public int getVip_buy_time() {
		return vip_buy_time;
	}
	public void setVip_buy_time(int vip_buy_time) {
		this.vip_buy_time = vip_buy_time;
	}
	public int getVip_deadline() {
		return vip_deadline;
	}
	public void setVip_deadline(int vip_deadline) {
		this.vip_deadline = vip_deadline;
	}
	public int getPhoto_count() {
		return photo_count;
	}
	public void setPhoto_count(int photo_count) {
		this.photo_count = photo_count;
	}
	/**
	 * Returns the long certification value as stored; nothing here splits or checks it.
	 */
	public long getCert_flags() {
		return cert_flags;
	}
	public void setCert_flags(long cert_flags) {
		this.cert_flags = cert_flags;
	}
	public int getSincerity_value() {
		return sincerity_value;
	}
	public void setSincerity_value(int sincerity_value) {
		this.sincerity_value = sincerity_value;
	}
	public int getBusiness_value() {
		return business_value;
	}
	public void setBusiness_value(int business_value) {
		this.business_value = business_value;
	}
	public int getAuthentication_value() {
		return authentication_value;
	}
	public void setAuthentication_value(int authentication_value) {
		this.authentication_value = authentication_value;
	}
	public int getCharm_value() {
		return charm_value;
	}
	public void setCharm_value(int charm_value) {
		this.charm_value = charm_value;
	}
	public int getPraise() {
		return praise;
	}
	public void setPraise(int praise) {
		this.praise = praise;
	}
	public int getAttended() {
		return attended;
	}
	public void setAttended(int attended) {
		this.attended = attended;
	}
	/**
	 * Returns null when the object came from the no-argument constructor and setService was never
	 * called; the same holds for getUid and getExp.
	 */
	public String getService() {
		return service;
	}
	public void setService(String service) {
		this.service = service;
	}
	public int getVisitor_count() {
		return visitor_count;
	}
	public void setVisitor_count(int visitor_count) {
		this.visitor_count = visitor_count;
	}
	public int getGifts_num() {
		return gifts_num;
	}
	public void setGifts_num(int gifts_num) {
		this.gifts_num = gifts_num;
	}
	public int getGifts_pag_num() {
		return gifts_pag_num;
	}
	public void setGifts_pag_num(int gifts_pag_num) {
		this.gifts_pag_num = gifts_pag_num;
	}
	/**
	 * exp is kept as text even though level beside it is an int; nothing here converts between
	 * them.
	 */
	public String getExp() {
		return exp;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getPraise_count() {
		return praise_count;
	}
	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}
	public int getBad_count() {
		return bad_count;
	}
	public void setBad_count(int bad_count) {
		this.bad_count = bad_count;
	}
	public int getRecharge() {
		return recharge;
	}
	public void setRecharge(int recharge) {
		this.recharge = recharge;
	}
	public int getGuarantee_count() {
		return guarantee_count;
	}
	public void setGuarantee_count(int guarantee_count) {
		this.guarantee_count = guarantee_count;
	}
	public int getPromise_count() {
		return promise_count;
	}
	public void setPromise_count(int promise_count) {
		this.promise_count = promise_count;
	}
	
	/**
	 * Leaves every int and long at 0 and uid, service and exp at null, for callers that fill the
	 * object through setters.
	 */
	public UserDetailsResp() {
		super();
	}
	public int getDeposit_level() {
		return deposit_level;
	}
	public void setDeposit_level(int deposit_level) {
		this.deposit_level = deposit_level;
	}
	public int getOrder_create_fnum() {
		return order_create_fnum;
	}
	public void setOrder_create_fnum(int order_create_fnum) {
		this.order_create_fnum = order_create_fnum;
	}
	public int getOrder_apply_fnum() {
		return order_apply_fnum;
	}
	public void setOrder_apply_fnum(int order_apply_fnum) {
		this.order_apply_fnum = order_apply_fnum;
	}
	public int getDeposit_limit() {
		return deposit_limit;
	}
	public void setDeposit_limit(int deposit_limit) {
		this.deposit_limit = deposit_limit;
	}
	
}
