/*
 * Backs a list of massage programs whose rows show only a mode image chosen by row position, not
 * by the program's data. setMassages swaps the list and setSelectPostition stores an index, and
 * both then call notifyDataSetChanged. getView reuses rows through a ViewHolder tag.
 */
package com.prirefen.mousse.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirefen.mousse.R;
import com.prirefen.mousse.data.MassageProgram;
import com.prirefen.mousse.utils.imageLoader.ImageLoader;
import com.velrotro.library.console.al.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

public class MainMassageAdapter extends BaseAdapter{
	
	Context context;
	LayoutInflater inflater;
	RelativeLayout massage_name_llt;
	public MessageBuilder builder;
	ImageLoader imageLoader;
	int selectPosition;
	public boolean isRefresh;
	
	public MainMassageAdapter(Context context,List<MassageProgram> massages,MessageBuilder builder){
		super();
		this.builder = builder;
		this.context = context;
		this.massages = massages; 
		inflater = (LayoutInflater)  
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context);
	}

	/**
	 * Field initializers run before the constructor body, so the list assigned in the constructor
	 * replaces this empty one.
	 */
	List<MassageProgram> massages = new ArrayList<MassageProgram>();
	/**
	 * Rows index these six drawables by position; a seventh row starts them over.
	 */
	int images[] = 
		{R.drawable.mode_3,R.drawable.mode_1,R.drawable.mode_4,
		R.drawable.mode_2,R.drawable.mode_jianjing,R.drawable.mode_yaozui};

	/**
	 * 刷新按摩列表
	 * 
	 * @param massages
	 */
	public void setMassages(List<MassageProgram> massages){
		// Replaces the reference and redraws, so the count follows the new list's size.
		this.massages = massages;
		notifyDataSetChanged();
	}
	
	public void  setSelectPostition(int position){
		this.selectPosition = position;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		return massages.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return massages.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.demo, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_url = (ImageView) convertView.findViewById(R.id.demo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(); 
		}  
		// Sets the background, not the image source; position 8 gives 8 % 6 = 2, the third
		// drawable.
		viewHolder.iv_url.setBackgroundResource(images[position % images.length]);
		return convertView;
	}
	
	public class ViewHolder  
	{
		ImageView iv_url;
	}

}
