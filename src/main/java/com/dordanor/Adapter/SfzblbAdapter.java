/*
 * Binds Sfzblb entries to sfzb_item rows that show a title, a period time, a teacher image loaded
 * from a URL and a status badge. The backing list is static, so all instances share it, each new
 * adapter replaces it, and the static getList returns the list set most recently. getView fills a
 * recycled row through its ViewHolder inside a try block. If an item fails, the error is logged
 * and the row keeps whatever it showed before.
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
import com.dordanor.net.Sfzblb;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.ArrayList;

public class SfzblbAdapter extends BaseAdapter {
	/**
	 * All instances share this list, so constructing another adapter changes the data that every
	 * existing instance reads.
	 */
	private static ArrayList<Sfzblb> arys = new ArrayList<Sfzblb>();
	private int OrangeColor = 0xFF0B982C;
	private int HeiseColor = 0xFF333333;
	private int GrayColor = 0xFF999999;
    private LayoutInflater layoutInflater; 
    private Context context;
    static Bitmap imStrs=null;
    String imStr,imgUrl;
    
	public SfzblbAdapter(Context context, ArrayList<Sfzblb> ary) {
		this.context = context;
		arys = ary;
		System.out.println("arys:" + arys.size());
	}
	
	public static ArrayList<Sfzblb> getList(){
		return arys;
	}

	@Override
	public int getCount() {
		return arys.size();
	}

	@Override
	public Object getItem(int position) {
		return arys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// The inflater is created only here, from the parent's context, since the constructor
			// never sets it.
			layoutInflater = LayoutInflater.from(parent.getContext());
			convertView = layoutInflater.inflate(R.layout.sfzb_item, null);
            holder = new ViewHolder();
        	holder.VideoTitle = (TextView)convertView.findViewById(R.id.svideotitles);
        	holder.RegTime = (TextView)convertView.findViewById(R.id.sregtimes);
        	holder.tx_bj = (LinearLayout) convertView.findViewById(R.id.stx_bjs);
        	holder.tx_bj.setVisibility(View.GONE);
        	holder.im_tx = (ImageView) convertView.findViewById(R.id.sim_txs);
        	convertView.setTag(holder);
        }else{
        	holder = (ViewHolder) convertView.getTag();
        }

	try{
		String zbzt = arys.get(position).getVideoState();
    	// The badge is shown for the two listed VideoState values and hidden for any other value.
    	// A null state also hides it, because equals is called on the constant.
    	if("直播中".equals(zbzt)){
    		holder.tx_bj.setVisibility(View.VISIBLE);
    	}else if("进行中".equals(zbzt)){
    		holder.tx_bj.setVisibility(View.VISIBLE);
    	}else{
    		holder.tx_bj.setVisibility(View.GONE);
    	}
    	holder.VideoTitle.setText(arys.get(position).getVideoTitle());
    	holder.RegTime.setText(arys.get(position).getPeriodsTime());
    	
    	imStr = arys.get(position).getTeacherImg();
    	// TeacherImg is appended to a fixed host prefix, and UrlImageViewHelper loads the image at
    	// that URL into im_tx. Any error here is logged, and the title color is still set
    	// afterwards.
    	try{
    		imgUrl = "http://core.example"+imStr;
    		UrlImageViewHelper.setUrlDrawable(holder.im_tx, imgUrl);
    	}catch(Exception e){
			e.printStackTrace();
		}
    	int zdpd = arys.get(position).getZdpd();
    	if("1".equals(""+zdpd)){
			holder.VideoTitle.setTextColor(GrayColor);
		}else{
			holder.VideoTitle.setTextColor(HeiseColor);
		}
	}catch(Exception e){e.printStackTrace();}
		return convertView;
	}
	
	static class ViewHolder {
		public TextView VideoTitle,VideoState,RegTime;
		public ImageView im_tx;
		public LinearLayout tx_bj;
    }

}
