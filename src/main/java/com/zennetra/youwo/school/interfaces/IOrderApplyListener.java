package com.zennetra.youwo.school.interfaces;

import com.zennetra.youwo.school.bean.UserPass;

/**
 * Told by ApplyFragment2 how loading the order's applicants went (the apply count, or
 * "refreshOrder"), and which applicant the creator passed.
 */
public interface IOrderApplyListener {

	void freshActivityApply(String msg);

	void passSuc(UserPass userPass);

	void passOrderDatat(long orderId, int orderStatus, long createId, String createPhone,
			long receiverId, String receiverPhone);
}
