/*
 * Binds a list of Spzblb video entries to list rows, reusing row views through a ViewHolder stored
 * as each view's tag. Each row shows the title and period time and loads the teacher image from a
 * fixed host plus the item's image path. It shows an indicator layout only for two state values
 * and greys the title when the item's zdpd is 1. The backing list is a static field, so every
 * instance and the static getList share whichever list was passed to the most recent constructor.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Spzblb;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

/**
 * 视频列表适配器
 */
public class SpzblbAdapter extends BaseAdapter{
	/**
	 * Static, so constructing another adapter replaces the list seen by all existing instances.
	 */
	private static ArrayList<Spzblb>arys=new ArrayList<Spzblb>();
	private LayoutInflater layoutInflater;
    private Context context;
    private int OrangeColor=0xff0b982c;
    private int HeiseColor=0xff333333;
    private int GrayColor=0xff999999;
    String imStr;
    static Bitmap imStrs=null;

    String imgUrl;
    public SpzblbAdapter(Context context,ArrayList<Spzblb>ary) {
		this.context=context;
		arys=ary;
		System.out.println("arys:"+arys.size());
	}

    /**
     * Returns the list from the last constructed adapter, not one tied to a particular instance.
     */
    public static ArrayList<Spzblb> getList(){
    	return arys;
    }
    @Override
	public int getCount() {
		return arys.size();
	}

	public Object getItem(int position) {
		return arys.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
			convertView = layoutInflater.inflate(R.layout.spzb_item, null);
			viewHolder = new ViewHolder();
			viewHolder.VideoTitle=(TextView)convertView.findViewById(R.id.videotitles_sp);
			viewHolder.RegTime=(TextView)convertView.findViewById(R.id.regtimes_sp);
			viewHolder.tx_bj=(LinearLayout)convertView.findViewById(R.id.tx_bjs_sp);
			// Hidden when the row is created; the state check below sets it again on every bind,
			// so a reused row never keeps an indicator from its previous item.
			viewHolder.tx_bj.setVisibility(View.GONE);
			viewHolder.im_tx=(ImageView)convertView.findViewById(R.id.im_txs_sp);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is printed and the row is still returned, possibly still
		// showing fields from the item it was last bound to.
		try {
			 String zbzt=arys.get(position).getVideoState();
			 if ("直播中".equals(zbzt)) {
				viewHolder.tx_bj.setVisibility(View.VISIBLE);
			}else if ("进行中".equals(zbzt)) {
				viewHolder.tx_bj.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tx_bj.setVisibility(View.GONE);

			}
			viewHolder.VideoTitle.setText(arys.get(position).getVideoTitle());
			viewHolder.RegTime.setText(arys.get(position).getPeriodsTime());
			imStr = arys.get(position).getTeacherImg();
			try {
				// The stored image path is appended directly to the fixed host; a null path
				// becomes the text "null" in the address.
				imgUrl="http://core.media-host.example"+imStr;
				UrlImageViewHelper.setUrlDrawable(viewHolder.im_tx, imgUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			int zdpd=arys.get(position).getZdpd();
			// Comparing the int's text with "1" is the same as zdpd == 1: 1 gives a grey title,
			// while 0 or 10 give dark text.
			if ("1".equals(""+zdpd)) {
				viewHolder.VideoTitle.setTextColor(GrayColor);
			}else {
				viewHolder.VideoTitle.setTextColor(HeiseColor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	static class ViewHolder {
		public TextView VideoTitle;
		public TextView RegTime;
		public LinearLayout tx_bj;
		public ImageView im_tx;
		public TextView VideoState;
	}
}
