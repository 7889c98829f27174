package com.dordanor.fragment;

/**
 * 五日：与 rkFragment 同样取一次 K 线数据交给图表，@Cycle=4 是五日线。
 */
public class wrFragment extends rkFragment {

    /** Fixed request: up to 60 records (ReadCount=60) starting at offset 0 for the symbol in the query. */
    @Override
    String chartUrl() {
        return "http://uts9.zealink.com/VDAL2?TName=HQCode&CodeID=KLineData&@Symbol=000001.sz&@Cycle=4&DataOffset=0&ReadCount=60";
    }
}
