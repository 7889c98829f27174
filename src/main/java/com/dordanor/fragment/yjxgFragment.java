package com.dordanor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordanor.Activity.R;

//一键选股，暂无数据
public class yjxgFragment extends Fragment {

    private View mView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_ggtgdp, container, false);
        return mView;
    }
}
