package com.dordanor.fragment;

/**
 * 分时：与 rkFragment 同样取一次 K 线数据交给图表，@Cycle=3 是分钟线。
 */
public class sfFragment extends rkFragment {

    /** Fixed request: a full day of minute bars (ReadCount=240) starting at offset 0 for the symbol in the query. */
    @Override
    String chartUrl() {
        return "http://uts9.zealink.com/VDAL2?TName=HQCode&CodeID=KLineData&@Symbol=000001.sz&@Cycle=3&DataOffset=0&ReadCount=240";
    }
}
