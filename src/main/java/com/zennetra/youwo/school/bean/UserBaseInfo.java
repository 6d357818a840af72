/*
 * Holds a user's basic profile as it travels in the binary protocol: uid, gender, birthday,
 * portrait, nickname, occupation, signature, residence, sincerity value and certificate flags.
 * Text is kept as byte arrays beside explicit length fields. The class extends BaseData, and the
 * static helpers call its convertObjectToBytes and convertBytesToObject to write instances into or
 * read them from a ByteBuffer, one after another. The constructor stamps CmdID with CMD_ID.
 */
package com.zennetra.youwo.school.bean;

import java.nio.ByteBuffer;

import procotol.BaseData;

/**
 * @description 基本信息
 *
 */
public class UserBaseInfo extends BaseData
{
	/** 命令ID*/
	public static int CMD_ID = 0;
 	/**成人认证*/
 	public byte adapted;
 	/**用户UID*/
 	public long uid;
 	/**性别(注册不允许修改)*/
 	public byte gender;
 	/**生日(允许修改)(注册不允许修改)*/
 	public long birthday;
 	/**用户头像*/
 	public long portrait;
 	/**昵称长度*/
 	public int nickNameLen;
 	/**用户昵称*/
 	public byte[] nickName;
 	/**职业编码*/
 	public int occupation;
 	/**个性签名长度*/
 	public int signatureLen;
 	/**个性签名*/
 	public byte[] signature;
 	/**用户出生地编码*/
 	public int residention;
 	/**居住地详细长度*/
 	public int residentionDetailLen;
 	/**居住地详细*/
 	public byte[] residentionDetail;
 	public int id;
 	public int sincerity_value;
 	public long cert_flags;   //消息推送的flag标记保留高位，证书、认证等的flag标记使用低位

	public byte get_adapted() {
		return adapted;
	}

	public long get_uid() {
		return uid;
	}

	public byte get_gender() {
		return gender;
	}

	public long get_birthday() {
		return birthday;
	}

	public long get_portrait() {
		return portrait;
	}

	public int get_nickNameLen() {
		return nickNameLen;
	}

	public byte[] get_nickName() {
		return nickName;
	}

	public int get_occupation() {
		return occupation;
	}

	public int get_signatureLen() {
		return signatureLen;
	}

	public byte[] get_signature() {
		return signature;
	}

	public int get_residention() {
		return residention;
	}

	public int get_residentionDetailLen() {
		return residentionDetailLen;
	}

	public byte[] get_residentionDetail() {
		return residentionDetail;
	}
	
	public int get_id() {
		return id;
	}
	
	/**
	 * When these accessors are used, the sincerity value and certificate flags are read and
	 * written under this instance's lock.
	 */
	public synchronized int getSincerity_value() {
		return sincerity_value;
	}

	public synchronized void setSincerity_value(int sincerity_value) {
		this.sincerity_value = sincerity_value;
	}

	public synchronized long getCert_flags() {
		return cert_flags;
	}

	public synchronized void setCert_flags(long cert_flag) {
		this.cert_flags = cert_flag;
	}

	/**
	 * 默认构造函数
	 */
	public UserBaseInfo()
	{
		this.CmdID = CMD_ID;
	}

	/**
	 * Writes exactly count entries, and when count exceeds values.length the extra entries repeat
	 * values[0]. So values must hold at least one element in that case; for example, two values
	 * with count 4 write v0, v1, v0, v0.
	 */
	public static void putUserBaseInfoArray(ByteBuffer data, UserBaseInfo[] values, int count)
	{
		for(int i = 0; i < count; i++)
		{
			// missing entries are padded with the first element
			UserBaseInfo value;
			if(i < values.length)
			{
				value = values[i];
			}
			else
			{
				value = values[0];
			}

			value.convertObjectToBytes(data);
		}
	}

	public static UserBaseInfo[] getUserBaseInfoArray(UserBaseInfo[] values, int count, ByteBuffer data)
	{
		UserBaseInfo[] data_value = new UserBaseInfo[count];
		// Builds count fresh instances, each filled in turn by convertBytesToObject from data.
		for(int i = 0; i < count; i++)
		{
			UserBaseInfo value = new UserBaseInfo();
			value.convertBytesToObject(data);

			data_value[i] = value;
		}

		return data_value;
	}

	public static void putUserBaseInfo(ByteBuffer data, UserBaseInfo value, int length)
	{
			value.convertObjectToBytes(data);
	}

	public static UserBaseInfo getUserBaseInfo(UserBaseInfo value, int length, ByteBuffer data)
	{
		UserBaseInfo data_value = new UserBaseInfo();
		data_value.convertBytesToObject(data);
		return data_value;
	}

}
