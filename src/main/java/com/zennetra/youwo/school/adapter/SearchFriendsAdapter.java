/*
 * Shows User rows (avatar, nickname, divider) in an ArrayAdapter and narrows them by a typed
 * search string. The list passed to the constructor is the one the ArrayAdapter displays and is
 * kept as userList, while copyUserList holds the full unfiltered set. MyFilter reads copyUserList,
 * and publishResults rewrites userList in place. The overridden notifyDataSetChanged copies
 * userList back into copyUserList, except while the filter is publishing, which the
 * notiyfyByFilter flag marks. Callers change the data through refreshData and search through
 * setSearchContent.
 */
package com.zennetra.youwo.school.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetra.youwo.school.R;
import com.zennetra.youwo.school.view.utils.UpLoadingUtils;
import com.zennetra.youwo.school.view.utils.YouwoLoadImageUtils;
import com.lorletec.ywtx.hx.chat.entity.User;
import com.lorletec.ywtx.hx.chat.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchFriendsAdapter extends ArrayAdapter<User>{

	private LayoutInflater layoutInflater;
	private int res;
	private MyFilter myFilter;
	private List<User> copyUserList = null;
	private List<User> userList = null;
	/**
	 * Set only around the notifyDataSetChanged call in publishResults, so that a filtered subset
	 * is not copied over the full list in copyUserList.
	 */
	private boolean notiyfyByFilter;
	public SearchFriendsAdapter(Context context, List<User> objects, int resource) {
		super(context, resource, objects);
		layoutInflater = LayoutInflater.from(context);
		res = resource;
		copyUserList = new ArrayList<User>();
		// The items are copied rather than the reference, so the full set survives when userList
		// is cleared and refilled with filter results.
		copyUserList.addAll(objects);
		userList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = layoutInflater.inflate(res, null);
			viewHolder = new ViewHolder();
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_header_new);
			viewHolder.nickName = (TextView) convertView.findViewById(R.id.tv_nickname_new);
			viewHolder.line = convertView.findViewById(R.id.view_line);
		
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The first row shows no divider and every other row shows one; it is reset on each call
		// because row views are reused.
		if(position == 0){
			viewHolder.line.setVisibility(View.GONE);
		}else{
			viewHolder.line.setVisibility(View.VISIBLE);
		}
		User user = getItem(position);
		if(user == null){
			Log.d("ContactAdapter", "" + position);
		}
		

		String username = user.getUsername();
	
		viewHolder.nickName.setText(user.getMyNick());
		
		// The username must parse as a long or parseLong throws; the numeric id picks the avatar
		// URL.
		String url = UpLoadingUtils.getHeadUrl(Long.parseLong(username));
		YouwoLoadImageUtils.loadImage(url, viewHolder.avatar, true,user.getGender());
		return convertView;
	}
	
	private class ViewHolder{
		ImageView avatar;
		TextView nickName;
		View line;
	}
	
	
	@Override
	public Filter getFilter() {
		if(myFilter == null){
			// The filter is given the copyUserList reference itself, so later rewrites of the full
			// list made by notifyDataSetChanged are seen by the filter.
			myFilter = new MyFilter(copyUserList);
		}
		
		return myFilter;
	}
	
	private class MyFilter extends Filter{

		List<User> mOriginalList = null;
		public MyFilter(List<User> myList) {  
			this.mOriginalList = myList;  
		}  
		
		@Override
		protected synchronized FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();  
			
            if (mOriginalList == null) {  
                mOriginalList = new ArrayList<User>();  
            }  
            // An empty or null query restores every item from copyUserList.
            if (prefix == null || prefix.length() == 0) {  
                results.values = copyUserList;  
                results.count = copyUserList.size();  
            } else {  
                String prefixString = prefix.toString();  
                final List<User> snapshot;
                // The copy is taken under the list's lock, the same lock notifyDataSetChanged
                // holds while rewriting copyUserList, so the loop below never walks a
                // half-rewritten list.
                synchronized (mOriginalList) {
                    snapshot = new ArrayList<User>(mOriginalList);
                }
                final int count = snapshot.size();  
                final ArrayList<User> newValues = new ArrayList<User>();  
                for (int i = 0; i < count; i++) {  
                    final User user = snapshot.get(i);  
                    String username = user.getMyNick();
                    
                    List<String> allLetters = Tools.getAllFirstLetter(username);
                    // A user matches if the upper-cased query equals one of the strings
                    // Tools.getAllFirstLetter returns for the nickname, or if the nickname
                    // contains the query as typed; for example "ab" is looked up as "AB" in that
                    // list and as "ab" in the nickname.
                    if(allLetters.contains(prefixString.toUpperCase(Locale.getDefault())) || username.contains(prefixString)){
                    	newValues.add(user);
                    }
                }  
                results.values = newValues;  
                results.count = newValues.size();  
            }  
            return results; 
		}

		@Override
		protected synchronized void publishResults(CharSequence constraint,
				FilterResults results) {
			// userList is the list the ArrayAdapter shows, so refilling it changes what getItem
			// returns.
			userList.clear();
			userList.addAll((List<User>)results.values);
			if (results.count > 0) {  
				notiyfyByFilter = true;
                notifyDataSetChanged();
                notiyfyByFilter = false;
            } else {  
                // With no matches, the list is invalidated instead of being marked as changed.
                notifyDataSetInvalidated();  
            }  
			
		}
		
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if(notiyfyByFilter == false){
			synchronized (copyUserList) {
				copyUserList.clear();
				copyUserList.addAll(userList);
			}
		}	
	}
	
	/**
	 * 刷新数据
	 * @param datas
	 */
	public void refreshData(List<User> datas){
		List<User> newData = new ArrayList<User>(datas);
		userList.clear();
		userList.addAll(newData);
		// The notifyDataSetChanged below runs with the flag false, so it replaces copyUserList
		// with the contents of userList anyway.
		copyUserList.addAll(datas);
		notifyDataSetChanged();
	}
	
	/**
	 * 设置搜索框内容
	 * @param content
	 */
	public void setSearchContent(CharSequence content){
		// Filter runs the matching on a worker thread, and the rows update once publishResults
		// runs.
		getFilter().filter(content);
	}
	
	

}
