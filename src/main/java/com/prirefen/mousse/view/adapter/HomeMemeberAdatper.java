/*
 * Lists household members; each row shows an avatar, the name and a selection mark for the member
 * in use. Avatars with a non-empty image path load through ImageLoader from a fixed file-server
 * base URL, and all others show the default head drawable.
 */
package com.prirefen.mousse.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirefen.mousse.R;
import com.prirefen.mousse.data.HomeMemeber;
import com.prirefen.mousse.utils.imageLoader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeMemeberAdatper  extends BaseAdapter {
	Context context;
	/**
	 * The initial empty list is replaced by the constructor argument.
	 */
	List<HomeMemeber> members = new ArrayList<HomeMemeber>();
	LayoutInflater inflater;
	int memberSelectPosition;
	ImageLoader imageLoader;
	public HomeMemeberAdatper(Context context,List<HomeMemeber> members) {
		this.context = context;
		this.members = members;
		imageLoader = new ImageLoader(context);
		inflater = (LayoutInflater)
		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return members.size();
	}
	@Override
	public Object getItem(int position) {
		return members.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	   
		// Inflates a new row on every call and ignores convertView, so the holder set as the tag
		// is never read back here.
		View view = inflater.inflate(R.layout.main_member_layout, null);
		ViewHolder viewHolder  = new ViewHolder();
		viewHolder.tv_name = (TextView) view.findViewById(R.id.member_name_tv_2);
		viewHolder.im_select = (ImageView) view.findViewById(R.id.im_select);
		viewHolder.im_head= (ImageView) view.findViewById(R.id.im_list_head);
		view.setTag(viewHolder);
		// Null and empty paths both fall back to the default head image; any other path is
		// appended to the base URL.
		if (members.get(position).getImageUrl()!=null&&!members.get(position).getImageUrl().isEmpty()) {
			imageLoader.DisplayImage("http://files.example/file/g/"+members.get(position).getImageUrl()
					,viewHolder.im_head, true);
		}else{
			viewHolder.im_head.setImageResource(R.drawable.user_info_head);
		}
		viewHolder.tv_name.setText(members.get(position).getName());
		// GONE rather than INVISIBLE, so the mark takes no space for members not in use.
		if (members.get(position).isUsing()) {
			viewHolder.im_select.setVisibility(View.VISIBLE);
		}else{
			viewHolder.im_select.setVisibility(View.GONE);
		}
		return view;
	}
	public void setMembersSelect(int position){
		
	}
	public  class ViewHolder{
		ImageView im_select,im_head;
		TextView tv_name,tv_current_use;
	}
}
