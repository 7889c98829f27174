/*
 * Shows remembered accounts, one row per Jzzh with its passname, and offers a Filter that narrows
 * the rows to accounts whose passname contains the typed text. getFilter first installs the given
 * list as the backing data. The filter then runs performFiltering off the main thread and
 * publishResults on it, which swaps arys for the matches and notifies the list.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Jzzh;

import java.util.ArrayList;
import java.util.List;

/**
 * 记住的账户列表适配器
 * 
 */
public class ZhjzAdapter extends BaseAdapter{

    private Context context;
    private final LayoutInflater layoutInflater;
    private List<Jzzh> arys;

    public ZhjzAdapter(Context context,List<Jzzh> ary) {
		this.context=context;

		arys=ary;
		System.out.println("arys:"+arys.size());
		layoutInflater=LayoutInflater.from(context);
	}

    public List<Jzzh> getList(){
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
		// Inflates a fresh row on every call and ignores convertView, so no views are reused.
		View view=layoutInflater.inflate(R.layout.jzmm_item, null);
		TextView zh=(TextView)view.findViewById(R.id.zh);
		zh.setText(arys.get(position).getPassname());
		return view;
	}
	
	 public Filter getFilter(final ArrayList<Jzzh> ary){
		 // Replaces the backing list when the filter is created, so the adapter shows the passed
		 // list until the first result is published.
		 arys =ary;
			Filter myFilter = new Filter() {  
				//myFilter过滤后生成新的数据源
		        @Override  
		        protected FilterResults performFiltering(CharSequence constraint) {
		        	
		            FilterResults filterResults = new FilterResults();  
		            List<Jzzh> newList = new ArrayList<Jzzh>();  
		            // A null constraint leaves values null and count 0, which publishResults
		            // treats the same as no matches.
		            if (constraint != null) {
						Log.i("toString", constraint.toString());
		                // Reads arys at filtering time; after a publish that field holds the
		                // previous matches, so each new constraint narrows the last result unless
		                // getFilter is called again with the full list.
		                for (int i = 0; i < arys.size(); i++) {
		                    Jzzh map = arys.get(i);  
		                     final String mc =map.getPassname();
		                    // Case-sensitive substring test: constraint "ab" matches "xabc" but
		                    // not "ABc".
		                    if(mc.contains(constraint)){  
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
		            arys = (ArrayList<Jzzh>) results.values;  
		            if (results != null && results.count > 0) {  
		                notifyDataSetChanged();  
		            }  
		            else {  
		            	// Replaces the null or empty result with an empty list, so getCount always
		            	// has a list to measure.
		            	arys = new ArrayList<Jzzh>();    
		                notifyDataSetInvalidated();
		            }  
		        }  
		    };  
		    return myFilter;  
		}

}
