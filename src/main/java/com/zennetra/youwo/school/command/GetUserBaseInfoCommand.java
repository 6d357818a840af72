/*
 * Resolves user base profiles by uid, answering from the local SQLite cache where it can and
 * fetching the rest from the server. executeCommand accepts one UserAccountReq, an array of them,
 * a long[] of uids or a List of UserAccountReq. It fills userResp by position and collects the
 * uids that must be fetched in needRefresh. If there are none it replies at once; otherwise it
 * sends one batched request, and accountInfoList fills the gaps, saves them to the cache and
 * replies.
 */
package com.zennetra.youwo.school.command;

import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.school.bean.UserAccountReq;
import com.zennetra.youwo.school.bean.UserBaseInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.ta.mvc.command.TACommand;

import domian.CT_GlobalUserInfoList_Req;
import domian.TC_GlobalUserInfoList_Resp;

import java.util.ArrayList;
import java.util.List;

import procotol.BaseData;

import socket.NetEngine;

/**
 * 获取个人账号数据类
 * 
 */
public class GetUserBaseInfoCommand extends TACommand {

	/**
	 * Set only for a single-request call; its non-null value later decides whether the reply is
	 * one UserBaseInfo or the whole array.
	 */
	private UserAccountReq	oneUserReq	= null;
	private UserAccountReq[]	userReq		= null;
	private List<UserAccountReq> userReqs = null;
	/**
	 * Uids by result position; the callback writes a server entry into userResp[j] only when its
	 * uid equals userReqLong[j].
	 */
	private long[]			userReqLong	= null;

	private UserBaseInfo[]	userResp	= null;
	
	/**
	 * Shared by every instance of the command and created lazily on the first execute.
	 */
	private static DbUtils db;
	
	/**
	 * Uids to fetch from the server, kept free of duplicates by help_push.
	 */
	private ArrayList<Long> needRefresh = new ArrayList<Long>();

	@Override
	protected void executeCommand(){
		
		if(db == null){

			DbUtils.DaoConfig config = new DbUtils.DaoConfig(MyApplication.instance);
			config.setDbName("youwo");
			config.setDbVersion(1);
			db = DbUtils.create(config);
			try {
				// Makes sure the cache table exists before any findFirst below; a failure is only
				// printed.
				db.createTableIfNotExist(UserBaseInfo.class);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		 if (getRequest().getData() instanceof UserAccountReq) {
			oneUserReq = (UserAccountReq) getRequest().getData();
			userResp = new UserBaseInfo[1];
			userReqLong = new long[1];
			
			UserBaseInfo finder =null;
			try {
				finder = db.findFirst(Selector.from(UserBaseInfo.class).where("uid", "==", oneUserReq.uid));
			} catch (DbException e) {
				e.printStackTrace();
			}
			
			if(oneUserReq.isRefresh){//对数据及时性要求很高的，直接发送请求
				userReqLong[0] = oneUserReq.uid;
				help_push(oneUserReq.uid);
				
				// With isTwice the cached copy is sent right away and the server copy follows
				// through the callback, so the caller gets two success messages.
				if(oneUserReq.isTwice && finder != null){
					userResp[0] = finder;
					sendSuccessMessage(finder);
				}
			}else{
				if(finder != null){
					userResp[0] = finder;
				}
			}
			
			// Also reached in the refresh branch when nothing is cached; help_push ignores the
			// second add of the same uid, so only one fetch is queued.
			if(finder == null){
				userReqLong[0] = oneUserReq.uid;
				help_push(oneUserReq.uid);
			}
				
		} else if (getRequest().getData() instanceof UserAccountReq[]) {
			userReq = (UserAccountReq[]) getRequest().getData();
			userResp = new UserBaseInfo[userReq.length];
			userReqLong = new long[userReq.length];
			
			// Every uid is recorded so the callback can place results by index, but only refresh
			// or cache-miss uids are fetched.
			for (int i = 0; i < userReq.length; i++) {
				userReqLong[i] = userReq[i].uid;
				if(userReq[i].isRefresh){
					help_push(userReq[i].uid);
				}else{
					UserBaseInfo finder = null;
					try {
						finder = db.findFirst(Selector.from(UserBaseInfo.class).where("uid", "==", userReq[i].uid));
					} catch (DbException e) {
						e.printStackTrace();
					}
					
					if(finder ==null){
						help_push(userReq[i].uid);
					}else{
						userResp[i] = finder;
					}
				}
			}
			
		} else if(getRequest().getData() instanceof long[]){
			// The caller's array itself becomes the position index.
			userReqLong = (long[]) getRequest().getData();
			userResp = new UserBaseInfo[userReqLong.length];
			for(int i=0;i<userReqLong.length; i++){
				UserBaseInfo finder = null;
				try {
					finder = db.findFirst(Selector.from(UserBaseInfo.class).where("uid", "==", userReqLong[i]));
				} catch (DbException e) {
					e.printStackTrace();
				} catch(NullPointerException e){
					e.printStackTrace();
				} catch(Exception e){
					
				}
				
				if(finder ==null){
					help_push(userReqLong[i]);
				}else{
					userResp[i] = finder;
				}
			}
		}else if(getRequest().getData() instanceof List){
			// Unchecked cast: elements are taken as UserAccountReq, and isRefresh is not read
			// here, so only cache misses are fetched.
			userReqs = (List<UserAccountReq>) getRequest().getData();
			userResp = new UserBaseInfo[userReqs.size()];
			userReqLong = new long[userReqs.size()];
			for(int i=0;i<userReqs.size(); i++){
				userReqLong[i] = userReqs.get(i).uid;
				UserBaseInfo finder = null;
				try {
					finder = db.findFirst(Selector.from(UserBaseInfo.class).where("uid", "==", userReqs.get(i).uid));
				} catch (DbException e) {
					e.printStackTrace();
				} catch(NullPointerException e){
					e.printStackTrace();
				} catch(Exception e){
					
				}
				
				if(finder ==null){
					help_push(userReqs.get(i).uid);
				}else{
					userResp[i] = finder;
				}
			}
		}

		// Every position was served from the cache, so the reply goes out without a network round
		// trip.
		if(needRefresh.size() == 0){
			if (oneUserReq != null) {
				sendSuccessMessage(userResp[0]);
			} else {
				sendSuccessMessage(userResp);
			}
		}else{

			// Example: uids 7, 9, 7 with only 9 missing from the cache give needRefresh [9] and a
			// request count of 1.
			long[] needRefreshs = new long[needRefresh.size()];
			for(int i=0; i<needRefreshs.length; i++){
				needRefreshs[i] = needRefresh.get(i);
			}

			NetEngine.getInstance().send(CT_GlobalUserInfoList_Req.getPck(needRefreshs.length, needRefreshs),
					TC_GlobalUserInfoList_Resp.CMD_ID, accountInfoList, true);
		}
		
	}
	
	private NetEngine.BaseDataSocketRecvCallBack accountInfoList = new NetEngine.BaseDataSocketRecvCallBack() {

		@Override
		public void onSocketRecv(BaseData data) {
			TC_GlobalUserInfoList_Resp clientBaseInfoListResp = (TC_GlobalUserInfoList_Resp) data;

			if (clientBaseInfoListResp.result == 0) {
				
				// For each requested position the first response entry with the same uid is copied
				// in, so repeated uids all receive the same data, and positions the server left
				// out keep their cached value or null.
				for (int j = 0; j < userReqLong.length; j++) {
					for (int i = 0; i < clientBaseInfoListResp.globalUserInfos.length; i++) {
						if (clientBaseInfoListResp.globalUserInfos[i].uid != userReqLong[j]) {
							continue;
						}

						UserBaseInfo userBaseInfo = new UserBaseInfo();
						userBaseInfo.adapted = 0;
						userBaseInfo.birthday = clientBaseInfoListResp.globalUserInfos[i].birthday;
						userBaseInfo.gender = clientBaseInfoListResp.globalUserInfos[i].gender;
						userBaseInfo.nickName = clientBaseInfoListResp.globalUserInfos[i].nickName;
						userBaseInfo.nickNameLen = clientBaseInfoListResp.globalUserInfos[i].nickNameLen;
						userBaseInfo.occupation = clientBaseInfoListResp.globalUserInfos[i].occupation;
						userBaseInfo.portrait = clientBaseInfoListResp.globalUserInfos[i].portrait;
						userBaseInfo.residention = clientBaseInfoListResp.globalUserInfos[i].residention;
						userBaseInfo.residentionDetail = clientBaseInfoListResp.globalUserInfos[i].residentionDetail;
						userBaseInfo.residentionDetailLen = clientBaseInfoListResp.globalUserInfos[i].residentionDetailLen;
						userBaseInfo.signature = clientBaseInfoListResp.globalUserInfos[i].signature;
						userBaseInfo.signatureLen = clientBaseInfoListResp.globalUserInfos[i].signatureLen;
						userBaseInfo.uid = clientBaseInfoListResp.globalUserInfos[i].uid;
						userBaseInfo.sincerity_value = clientBaseInfoListResp.globalUserInfos[i].sincerity_value;
						userBaseInfo.cert_flags = clientBaseInfoListResp.globalUserInfos[i].cert_flags;

						userResp[j] = userBaseInfo;

						try {
							UserBaseInfo temp = db.findFirst(Selector.from(UserBaseInfo.class).where("uid", "==", userResp[j].uid));
							// Copying the existing row id makes saveOrUpdate overwrite the cached
							// row for this uid instead of inserting a second one.
							if(temp != null)
								userResp[j].id = temp.id;
							db.saveOrUpdate(userResp[j]);
						} catch (DbException e) {
							e.printStackTrace();
						}
						break;
					}
					
				}

				// Same reply shape as the cache-only path: one object for a single request,
				// otherwise the array.
				if (oneUserReq != null) {
					sendSuccessMessage(userResp[0]);
				} else {
					sendSuccessMessage(userResp);
				}
				
			} else {
				// A non-zero result fails the whole call, including positions already found in the
				// cache.
				sendFailureMessage(null);
			}
		}

		@Override
		public void onTimeOut() {
			
		}
	};
	
    private void help_push(long id){
    	// contains compares boxed Long values with equals, so a repeated uid is queued once.
    	if(!needRefresh.contains(id)){
    		needRefresh.add(id);
    	}
    }
}
