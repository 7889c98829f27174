/*
 * Lists stocks with a per-row button that adds the stock to or removes it from the user's
 * watchlist, and offers a Filter for searching the list. A click Base64-encodes the stock code and
 * name, then runs an AsyncTask that calls Utils.TjzxPost to add or Utils.ShzxPost to remove,
 * choosing by the row's isCheck flag. A result of "1" flips that flag and redraws the list. One
 * progress dialog field is shared by all requests. Filter results replace the backing list and are
 * reported through the static zxgpIndex count and the static feedBack listener.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordanor.Activity.R;
import com.dordanor.net.Code;
import com.dordanor.utils.Utils;
import com.dordanor.view.CustomProgressDialog;

import java.util.ArrayList;

/**
 * 自选股列表适配器
 * 
 */
public class ZxGpListAdapter extends BaseAdapter{

	/**
	 * Holds the list passed in, not a copy, so isCheck changes made by requests are visible to the
	 * caller's list.
	 */
	private ArrayList<Code>arys=new ArrayList<Code>();
	private final LayoutInflater layoutInflater;
    private Context context;
    private int GrayColor=0xff999999;
    private int OrangeColor=0xfff34e42;
    /**
     * Sent unchanged as the second argument of every add request.
     */
    String fgid="1";
    /**
     * Shared by add and remove tasks: created only when null and nulled on completion, so
     * overlapping requests show one dialog that the first finished task dismisses.
     */
    CustomProgressDialog progressDialog;
    String tjurl;
    String Bareason;
    String Basecode;
    String Basename;
    /**
     * Shared by all rows and overwritten by each click. Each request is given the clicked row's
     * item and encoded code and name when it starts.
     */
    String stockcodeS="",stocknameS="",zxpdS="",reason="";
    String client_uid;

    public ZxGpListAdapter(Context context,ArrayList<Code>ary,String uid) {
		this.context=context;
		client_uid=uid;

		arys=ary;
		System.out.println("arys:"+arys.size());
		layoutInflater=LayoutInflater.from(context);

	}

    public ArrayList<Code> getList(){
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
		// A new row is inflated on every call, so the text size read below is always the layout's
		// default and not a size already shrunk by an earlier bind.
		View view=layoutInflater.inflate(R.layout.tjzx_item, null);
		TextView gpmc=(TextView)view.findViewById(R.id.gpmc);
		TextView gpdm=(TextView)view.findViewById(R.id.gpdm);
		final ImageView im_add=(ImageView)view.findViewById(R.id.im_add);
		final TextView pd=(TextView)view.findViewById(R.id.pd);
		final LinearLayout djzxs=(LinearLayout)view.findViewById(R.id.djzx);
		
		// isCheck 1 means the stock is already in the watchlist, so the row offers removal in
		// grey; any other value offers adding in orange.
		final String zxpd=""+arys.get(position).getIsCheck();
		if ("1".equals(""+zxpd)) {
			im_add.setImageResource(R.drawable.removezx);
			pd.setText("删自选");
			pd.setTextColor(GrayColor);
		}else {
			im_add.setImageResource(R.drawable.addzx);
			pd.setText("加自选");
			pd.setTextColor(OrangeColor);

		}
		String name=arys.get(position).getSECNAME();
		// Names longer than six characters are drawn 16 px smaller; with a default of 42 px, a
		// seven-character name gets 26 px.
		int size=(int)gpmc.getTextSize()-16;
		int ysize=(int)gpmc.getTextSize();
		if (name.length()>6) {
			gpmc.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
			gpmc.setText(""+name);
		}else {
			gpmc.setTextSize(TypedValue.COMPLEX_UNIT_PX,ysize);
			gpmc.setText(""+name);
		}
		gpdm.setText(arys.get(position).getSECCODE());
		djzxs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item is read again at click time through the captured position and kept as
				// map, so the callback updates that same object.
				Code map=arys.get(position);
				stockcodeS=""+map.getSECCODE();
				stocknameS=""+map.getSECNAME();
				// Base64.DEFAULT output ends with a line break, which is sent as part of the
				// value; getBytes uses the platform default charset.
				Basecode = Base64.encodeToString(stockcodeS.getBytes(), Base64.DEFAULT);
				Basename = Base64.encodeToString(stocknameS.getBytes(), Base64.DEFAULT);
				zxpdS=""+map.getIsCheck();
				// Chooses by the item's current flag, not the value captured when the row was
				// drawn.
				if ("1".equals(""+zxpdS)) {
					scgetdates(map,Basecode);
				}else {
					tjgetdates(map,Basecode,Basename);

				}
			}

			private void tjgetdates(final Code map,final String Basecode,final String Basename) {
				AsyncTask<Void, Integer, String>asys=new AsyncTask<Void,Integer,String>() {
					
					@Override
					protected void onPreExecute() {
					    super.onPreExecute();
						if (progressDialog == null) {
							progressDialog = CustomProgressDialog.createDialog(context,this);
							progressDialog.setMessage("努力加载中...");
						}
						progressDialog.show();
					}
					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						if(progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						// Only the exact string "1" counts as success; null or any other text
						// shows the failure toast and leaves the flag unchanged.
						if (result!=null) {
							System.out.println(result);
							if ("1".equals(result)) {
								// Updates this row's captured views at once; notifyDataSetChanged
								// then rebuilds every row from the flipped flag.
								im_add.setImageResource(R.drawable.removezx);
								pd.setText("删自选");
								pd.setTextColor(GrayColor);
								Toast.makeText(context, "添加成功！",  Toast.LENGTH_SHORT).show();
								map.setIsCheck(1);
								notifyDataSetChanged();
							}else {
								Toast.makeText(context, "添加失败，请重新添加！",  Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(context, "添加失败，请重新添加！",  Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					protected String doInBackground(Void... params) {
						// Runs off the main thread with the clicked row's code and name; reason is
						// always empty here.
						return Utils.TjzxPost(client_uid,fgid,Basename,Basecode,reason);
					}
				};
				asys.execute();
			}

			private void scgetdates(final Code map,final String Basecode) {
				AsyncTask<Void, Integer, String>asys=new AsyncTask<Void,Integer,String>() {
					
					@Override
					protected void onPreExecute() {
					    super.onPreExecute();
						if (progressDialog == null) {
							progressDialog = CustomProgressDialog.createDialog(context,this);
							progressDialog.setMessage("努力加载中...");
						}
						progressDialog.show();
					}
					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						if(progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						if (result!=null) {
							System.out.println(result);
							if ("1".equals(result)) {
								im_add.setImageResource(R.drawable.addzx);
								pd.setText("加自选");
								pd.setTextColor(OrangeColor);
								Toast.makeText(context, "删除成功！",  Toast.LENGTH_SHORT).show();
								map.setIsCheck(0);
								notifyDataSetChanged();
							}else {
								Toast.makeText(context, "删除失败，请重新删除！", Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(context, "删除失败，请重新删除！",  Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					protected String doInBackground(Void... params) {
						// Removal sends only the user id and the encoded code.
						return Utils.ShzxPost(client_uid,Basecode);
					}
				};
				asys.execute();
			}
		});
		return view;
	}
	
	 public Filter getFilter( ArrayList<Code> listNew){
		// Installs the unfiltered list at once; the filter below always searches this same
		// captured list, so each constraint starts from the full data and not from the last
		// result.
		arys =listNew;
		Filter myFilter = new Filter() {  
			//myFilter过滤后生成新的数据源
	        @Override  
	        protected FilterResults performFiltering(CharSequence constraint) {
	        	
	            FilterResults filterResults = new FilterResults();  
	            ArrayList<Code> newList = new ArrayList<Code>();  
	            if (constraint != null) {
	                Log.i("toString", constraint.toString());
	                for (int i = 0; i < listNew.size(); i++) {
	                    Code map = listNew.get(i);  
	                     final String mc = map.getSECNAME();  
	                	 final String dm=map.getSECCODE();
	                	 final String jc=map.getF005V();
	                    // A row matches if its name, code or F005V contains the constraint; the
	                    // else-if chain adds each item at most once even when several fields
	                    // match, so "60" matches code "600000" whatever the name.
	                    if(mc.contains(constraint)){  
	                        newList.add(map);
	                    }else if (dm.contains(constraint)) {
	                    	 newList.add(map); 
					}else if (jc.contains(constraint)) {
						newList.add(map); 
					}
	                }  
	                filterResults.values = newList;  
	                filterResults.count = newList.size();  
	            }  
	            return filterResults;  
	        }  
	          
	  
	        /*
	         * 有过滤得之后重新添加数据源放入listAdapter 
	         * notifyDataSetChanged:刷新数据源
	         * */  
	        @SuppressWarnings("unchecked")
			@Override  
	        protected void publishResults(CharSequence contraint,  
	                FilterResults results) {  
	            arys = (ArrayList<Code>) results.values;  
	            if (results != null && results.count > 0) {  
	                notifyDataSetChanged();  
	                // Set only when something matched; with no matches zxgpIndex keeps its
	                // previous value.
	                zxgpIndex=results.count;
	            }  
	            else {  
	            	// No match or a null constraint leaves an empty list, not null, and
	            	// invalidates the list.
	            	arys = new ArrayList<Code>();    
	                notifyDataSetInvalidated();
	            }  
	            // The listener gets the count after the list is replaced, which is 0 when nothing
	            // matched.
	            if (mfeed != null) {
	            	mfeed.chahageBg(results.count);
	            }
	        }  
	    };  
	    return myFilter;  
	}
	
	 /**
	  * Static, so callers read the count from the latest filtering by any instance.
	  */
	 public static int zxgpIndex;
	 public static feedBack mfeed;
	/**
	 * Holds a single listener for all instances; a later call replaces the earlier one.
	 */
	public static void setFeedBack(feedBack feed) {
		mfeed = feed;
	}

	/**
	 * 改变搜索title的背景颜色
	 */
	public interface feedBack {
		public void chahageBg(int number);
	}
}
