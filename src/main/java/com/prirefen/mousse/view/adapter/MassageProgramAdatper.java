/*
 * Binds a list of massage programs to list rows and reuses each row's views through a holder
 * stored as the view tag. Each row shows the program name twice and a description split across two
 * text views. Its icon is a remote image, a built-in drawable or a default. A download icon
 * reflects the download state, custom mode and the global Bluetooth connection flag. Taps on that
 * icon go to the registered selection listener, and setMassages swaps the list and redraws it.
 */
package com.prirefen.mousse.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirefen.mousse.DBmanager.dao.MassageProgramDao;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.data.MassageProgram;
import com.prirefen.mousse.utils.imageLoader.ImageLoader;
import com.prirefen.mousse.view.AbilityView;

import java.util.ArrayList;
import java.util.List;

public class MassageProgramAdatper extends BaseAdapter {
	List<MassageProgram> massages = new ArrayList<MassageProgram>();
	MassageProgramDao massageProgramDao;
	/**
	 * Built-in icons indexed by program id minus one, so id 1 maps to mode_3 and id 6 to
	 * mode_yaozui; they are only used for rows at positions 1 to 5.
	 */
	int[] images = { R.drawable.mode_3, R.drawable.mode_1, R.drawable.mode_4,
			R.drawable.mode_2, R.drawable.mode_jianjing, R.drawable.mode_yaozui };
	Context context;
	LayoutInflater inflater;
	public interface MassageSelectListener {
		/**
		 * Receives the tapped row's position, not a program id field, plus true when that
		 * program's download flag is 1.
		 */
		void selectMassageId(int massageId, boolean isDownLoaded);
	}

	MassageSelectListener massageSelectListener;

	public MassageSelectListener getMassageSelectListener() {
		return massageSelectListener;
	}

	public void setMassageSelectListener(
			MassageSelectListener massageSelectListener) {
		this.massageSelectListener = massageSelectListener;
	}

	public MassageProgramAdatper(Context context,
			List<MassageProgram> massages) {
		this.context = context;
		this.massages = massages;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		massageProgramDao = MassageProgramDao.getInstance();
		imageLoader = new ImageLoader(context);
	}

	ImageLoader imageLoader;

	@Override
	public int getCount() {
		return massages.size();
	}

	@Override
	public Object getItem(int position) {
		return massages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids can't tell programs apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates only when no recycled view is given; a recycled view already carries the holder
		// this branch stored as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_massage_item, null);

			viewHolder = new ViewHolder();
			viewHolder.tv_description1 = (TextView) convertView
					.findViewById(R.id.massage_description_tv);
			viewHolder.tv_description2 = (TextView) convertView
					.findViewById(R.id.massage_description_tv2);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.massage_name_tv);
			viewHolder.tv_small_name = (TextView) convertView
					.findViewById(R.id.main_small_name_tv);
			viewHolder.iv_url = (ImageView) convertView
					.findViewById(R.id.main_small_massage_iv);
			viewHolder.rlt_detail = (RelativeLayout) convertView
					.findViewById(R.id.massage_detail_rlt);
			viewHolder.llt_name = (RelativeLayout) convertView
					.findViewById(R.id.massage_name_llt);
			viewHolder.btn_start = (Button) convertView
					.findViewById(R.id.start_massage_btn);
			viewHolder.iv_download = (ImageView) convertView
					.findViewById(R.id.download_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A non-empty image URL wins and loads remotely. Otherwise rows at positions 1 to 5 with a
		// program id under 7 use a built-in icon. Everything else gets mode_yun. A recycled row
		// drops the image and background of the program it showed before.
		viewHolder.iv_url.setImageDrawable(null);
		viewHolder.iv_url.setBackgroundResource(0);
		if (massages.get(position).getImageUrl() != null
				&& !massages.get(position).getImageUrl().isEmpty()) {
			imageLoader.DisplayImage("http://images.example/file/g/"
					+ massages.get(position).getImageUrl(), viewHolder.iv_url,
					false);
		} else if (position > 0 && position < images.length
				&& Integer.parseInt(massages.get(position).getProgramId()) < 7) {
			// Example: program id "3" picks images[2], which is mode_4. Ids are parsed from
			// strings, so a non-numeric id throws here.
			viewHolder.iv_url.setBackgroundResource(images[Integer
					.parseInt(massages.get(position).getProgramId()) - 1]);
		} else {
			viewHolder.iv_url
					.setBackgroundResource(R.drawable.mode_yun);
		}


		viewHolder.tv_name.setText(massages.get(position).getName());
		viewHolder.tv_small_name.setText(massages.get(position).getName());
		// With a description like "Relax/Neck", the first view gets "Relax" and the second "Neck".
		// Without a slash, index 1 is out of bounds and the catch puts the whole description in
		// the first view.
		try {
			viewHolder.tv_description1.setText(massages.get(position)
					.getDescription().split("/")[0]);
			viewHolder.tv_description2.setText(massages.get(position)
					.getDescription().split("/")[1]);
		} catch (Exception e) {
			viewHolder.tv_description1.setText(massages.get(position)
					.getDescription());
		}

		// A downloaded program shows an arrow in custom mode and a delete icon otherwise; any
		// other program shows the download icon.
		if (massages.get(position).getIsDownload() == 1) {
			if(isCustom){
				viewHolder.iv_download.setImageResource(R.drawable.arrow);
			}else{
				viewHolder.iv_download.setImageResource(R.drawable.program_icon_delete);
			}
		} else {
			viewHolder.iv_download
			.setImageResource(R.drawable.program_icon_download);
		}
		// This runs after the download check and overrides it: while the Bluetooth flag is false
		// every row shows the download icon, yet a tap still reports the real download state.
		if(!MyConstant.isBleConnect){
			viewHolder.iv_download
			.setImageResource(R.drawable.program_icon_download);
		}
		// The click handler reads the row position back from this tag.
		viewHolder.iv_download.setTag(position);
		viewHolder.iv_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int isDownload = massages.get(
						Integer.valueOf(String.valueOf(v.getTag())))
						.getIsDownload();
				// Taps are ignored until a listener is set.
				if (massageSelectListener != null) {
					massageSelectListener.selectMassageId(
							Integer.valueOf(String.valueOf(v.getTag())),
							isDownload == 1);
				}
			}
		});

		return convertView;
	}
	/**
	 * Set only by setCustom and never cleared; it only changes the icon of downloaded rows.
	 */
	boolean isCustom;
	public void setCustom() {
		isCustom =true;
	}
	public class ViewHolder {
		RelativeLayout rlt_detail;
		RelativeLayout llt_name;
		Button btn_start;
		ImageView iv_url, iv_download;
		TextView tv_name, tv_small_name, tv_description1, tv_description2;
		AbilityView abilityView;
	};

	/**
	 * Returns the adapter's own list, so changes made through it show only after
	 * notifyDataSetChanged.
	 */
	public List<MassageProgram> getMassages() {
		return massages;
	}

	/**
	 * Swaps the backing list and redraws all rows.
	 */
	public void setMassages(List<MassageProgram> massages) {
		this.massages = massages;
		notifyDataSetChanged();
	}
}
