/*
 * Inflates a layout of five rows. initView makes this fragment the click listener for each row,
 * and onClick shows the same short toast for every one of them.
 */
package com.dordanor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dordanor.Activity.R;

//F10资料入口，各项暂未开通
public class f10Fragment extends Fragment implements View.OnClickListener {

    private View mView = null;

    LinearLayout gsgk,cwsj,sdgd,xsjj,fhqk;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new layout is inflated on every call, with no cached view, so initView binds the
        // listeners again each time.
        mView = inflater.inflate(R.layout.fragment_f10, container, false);
        initView();
        return mView;
    }

    private void initView(){
        gsgk=(LinearLayout)mView.findViewById(R.id.gsgk);
        cwsj=(LinearLayout)mView.findViewById(R.id.cwsj);
        sdgd=(LinearLayout)mView.findViewById(R.id.sdgd);
        xsjj=(LinearLayout)mView.findViewById(R.id.xsjj);
        fhqk=(LinearLayout)mView.findViewById(R.id.fhqk);
        gsgk.setOnClickListener(this);
        cwsj.setOnClickListener(this);
        sdgd.setOnClickListener(this);
        xsjj.setOnClickListener(this);
        fhqk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case shows identical text, and an id that is not listed does nothing. Adding a row
        // needs both a setOnClickListener call in initView and a case here.
        switch (v.getId()){
            case R.id.gsgk:
                Toast.makeText(getActivity(),"暂未开通",Toast.LENGTH_SHORT).show();
                break;
            case R.id.cwsj:
                Toast.makeText(getActivity(),"暂未开通",Toast.LENGTH_SHORT).show();
                break;
            case R.id.sdgd:
                Toast.makeText(getActivity(),"暂未开通",Toast.LENGTH_SHORT).show();
                break;
            case R.id.xsjj:
                Toast.makeText(getActivity(),"暂未开通",Toast.LENGTH_SHORT).show();
                break;
            case R.id.fhqk:
                Toast.makeText(getActivity(),"暂未开通",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
