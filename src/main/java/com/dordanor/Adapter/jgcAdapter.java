/*
 * Shows a list of Groupjgc records as jgc_item rows. The constructor keeps the caller's list by
 * reference, and getCount, getItem and getList all read it. getView puts each record's date into
 * the RegTime field and colours StockTitle by the record's status.
 */
package com.dordanor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.Activity.R;
import com.dordanor.net.Groupjgc;

import java.util.ArrayList;

public class jgcAdapter extends BaseAdapter {
    private ArrayList<Groupjgc> arys = new ArrayList<Groupjgc>();//所有的数据
    private final LayoutInflater layoutInflater;
    private int OrangeColor = 0xFFF34E42;/* 桔色 */
    private int HeiseColor = 0xFF333333;/* 黑色 */
    private int GrayColor = 0xFF999999;/* 灰色 */
    private Context context;

    public jgcAdapter(Context context, ArrayList<Groupjgc> ary) {
        super();
        this.context = context;
        this.arys = ary;
        System.out.println("arys:" + arys.size());
        layoutInflater = LayoutInflater.from(context);
    }

    public ArrayList<Groupjgc> getList() {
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
        // A fresh row is inflated on each call instead of reusing convertView.
        convertView = layoutInflater.inflate(R.layout.jgc_item, null);
        TextView StockTitle = (TextView) convertView
                .findViewById(R.id.StockTitle);
        TextView RegTime = (TextView) convertView.findViewById(R.id.RegTime);
        // Any exception while filling the row is printed and swallowed, so the row is still
        // returned with whatever was set before the failure.
        try {

            RegTime.setText("" + arys.get(position).getDate());
            int status = arys.get(position).getZdpd();
            // True only when status is 1: then StockTitle is gray, otherwise dark.
            if ("1".equals("" + status)) {
                StockTitle.setTextColor(GrayColor);
            } else {
                StockTitle.setTextColor(HeiseColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
