/*
 * Binds Zyglb records to rows showing stock name, code, result text and a registration date,
 * reusing row views through a ViewHolder kept in each view's tag. The date is built from the
 * digits in the item's regTime text: they are read as a long, formatted by Utils.getDateToString,
 * and the first ten characters of that text are shown.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Zyglb;
import com.dordanor.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ZygAdapter extends BaseAdapter {

    private ArrayList<Zyglb> arys = new ArrayList<Zyglb>();
    private Context context;
    LayoutInflater inflater;
	private int HeiseColor = 0xff333333;
	private int GrayColor = 0xff999999;
	
    public ZygAdapter(Context context, ArrayList<Zyglb> ary) {
        this.context = context;
        arys = ary;
        System.out.println("arys:" + arys.size());
        inflater = LayoutInflater.from(context);
    }

    public ArrayList<Zyglb> getList(){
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Takes the inflater from the parent's context when creating a row, replacing the one
            // set in the constructor.
            inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(
                    R.layout.view_jsz_lb, null);
            viewHolder = new ViewHolder();
            viewHolder.time = (TextView)convertView.findViewById(R.id.time);
            viewHolder.gpmc = (TextView)convertView.findViewById(R.id.gpmc);
            viewHolder.gpdm = (TextView)convertView.findViewById(R.id.gpdm);
            viewHolder.zdzf = (TextView)convertView.findViewById(R.id.zdzf);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.gpmc.setText(arys.get(position).getStockName());
        viewHolder.gpdm.setText(arys.get(position).getStockCode());
        viewHolder.zdzf.setText(arys.get(position).getStockResult());

        //设置时间
        String Rdsj=""+arys.get(position).getRegTime();
        // Removes every non-digit, so "/Date(1500000000000)/" becomes "1500000000000"; separate
        // digit groups are joined into one number and a minus sign is dropped.
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        String resultss = p.matcher(Rdsj).replaceAll("").trim();
        // An item with no digits leaves an empty string, and a value beyond the long range also
        // fails; either makes parseLong throw, which is not caught here. substring also needs at
        // least ten characters from getDateToString.
        String ny = Utils.getDateToString(Long.parseLong(resultss)).substring(0,10);
        viewHolder.time.setText(ny);
        
        return convertView;
    }

    static class ViewHolder {
        public TextView time;
        public TextView gpmc;
        public TextView zdzf;
        public TextView gpdm;

    }
}
