/*
 * Orders StampBean objects by parcel count, largest first; equal counts compare as zero.
 */
package com.brividor.dianxiaosan.utils;

import com.brividor.dianxiaosan.model.StampBean;

import java.util.Comparator;

/**
 * 按包裹数量降序排序
 */
public class StampParcelCountSort implements Comparator<StampBean> {
    @Override
    public int compare(StampBean stampBean, StampBean otherBean) {
        int count1 = stampBean.getParcelCount();
        int count2 = otherBean.getParcelCount();
        // Counts 3 and 5 return 1, placing 5 first.
        if (count1 < count2) {
            return 1;
        } else if (count1 > count2) {
            return -1;
        }
        return 0;
    }
}
