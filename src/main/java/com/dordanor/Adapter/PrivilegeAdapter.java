/*
 * Binds a list of GroupPrivilege items to rows of the privilege_item layout, and inflates one new
 * row per getView call. Each row shows the item's title, an optional 【置顶】 tag chosen by SortID,
 * and RegTime with its last three characters removed. A Zdpd of 1 then turns the text gray. The
 * constructor keeps the list it is given, so getList returns that same list object.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.GroupPrivilege;

import java.util.ArrayList;

public class PrivilegeAdapter extends BaseAdapter {
	/**
	 * This empty list is replaced by the constructor argument, so a null argument makes the size
	 * call in the constructor throw.
	 */
	private ArrayList<GroupPrivilege> arys = new ArrayList<GroupPrivilege>();
	private int OrangeColor = 0xFFF34E42;
	private int HeiseColor = 0xFF333333;
	private int GrayColor = 0xFF999999;
    private final LayoutInflater layoutInflater; 
    private Context context;
    
	public PrivilegeAdapter(Context context, ArrayList<GroupPrivilege> ary) {
		this.context = context;
		arys = ary;
		System.out.println("arys:" + arys.size());
        this.layoutInflater = LayoutInflater.from(context); 
	}
	
	public ArrayList<GroupPrivilege> getList(){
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
        // Each call inflates a new row and never reads convertView, so no state from another
        // position carries over.
        View view = layoutInflater.inflate(R.layout.privilege_item, null);
        TextView Sort = (TextView)view.findViewById(R.id.Sort);
        TextView RegTime = (TextView)view.findViewById(R.id.RegTime);
        TextView InfoMsgTitle = (TextView)view.findViewById(R.id.InfoMsgTitle);
    
        InfoMsgTitle.setText(arys.get(position).getInfoMsgTitle());
        
        int IsRead = arys.get(position).getIsRead();
        int Sortpd = arys.get(position).getSortID();
        int zdpd = arys.get(position).getZdpd();
        
        // Only SortID decides this step, because each IsRead pair of branches sets the same text
        // and colors. SortID 1 gives the 【置顶】 tag in orange with a dark title, and any other value
        // gives an empty tag and dark text.
        if(Sortpd==1&&IsRead==0){
        	Sort.setText("【置顶】");
        	Sort.setTextColor(OrangeColor);
        	InfoMsgTitle.setTextColor(HeiseColor);
        }else if(Sortpd==1&&IsRead==1){
        	Sort.setText("【置顶】");
        	Sort.setTextColor(OrangeColor);
        	InfoMsgTitle.setTextColor(HeiseColor);
        }else if(Sortpd==0&&IsRead==0){
        	Sort.setText("");
        	Sort.setTextColor(HeiseColor);
        	InfoMsgTitle.setTextColor(HeiseColor);
        }else{
        	Sort.setText("");
        	Sort.setTextColor(HeiseColor);
        	InfoMsgTitle.setTextColor(HeiseColor);
        }
        // A Zdpd of 1 overrides the colors set above and reads the tag text to choose how.
        // Untagged rows turn fully gray, while tagged rows keep an orange tag with a gray title.
        // Any other Zdpd keeps the earlier colors.
        String zdStr = Sort.getText().toString().trim();
        if("1".equals(""+zdpd)&&!"【置顶】".equals(zdStr)){
        	Sort.setTextColor(GrayColor);
        	InfoMsgTitle.setTextColor(GrayColor);
		}else if("【置顶】".equals(zdStr)&&"1".equals(""+zdpd)){
			Sort.setTextColor(OrangeColor);
			InfoMsgTitle.setTextColor(GrayColor);
		}
        String SJ = arys.get(position).getRegTime();
        // Removes the last three characters, so a 19-character value keeps its first 16. A value
        // shorter than three characters throws StringIndexOutOfBoundsException.
        String ny = SJ.substring(0, (SJ.length()-3));
        RegTime.setText(ny);
		return view;
	}
	
}
