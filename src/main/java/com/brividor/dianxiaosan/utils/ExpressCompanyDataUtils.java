/*
 * Supplies express company records in two ways: getExpressCompanyData parses a JSON asset into a
 * PostCompanyBackBean, while getCommonExpressCompanyData and getAllExpressCompanyData build fixed
 * lists of PostCompanyBean in code, each entry holding a code string, a display name and a
 * drawable icon id. The three methods share no state and can be called in any order, and each call
 * creates new objects. The asset method reaches the assets through the application context from
 * BeeApplication and reports any failure as a null return. The two hardcoded lists are built
 * independently, so a company that belongs in both must be written into each.
 */
package com.brividor.dianxiaosan.utils;

import com.brividor.dianxiaosan.model.PostCompanyBackBean;
import com.brividor.dianxiaosan.model.PostCompanyBean;
import com.brividor.guojiang.BeeApplication;
import com.obsavio.station.R;

import droid.frame.utils.lang.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * @Description: 快递公司数据工具类
 */
public class ExpressCompanyDataUtils {

    /**
     * 从 assets 中的 express.json 读取快递公司数据，失败时返回 null
     */
    public static PostCompanyBackBean getExpressCompanyData(){
        // Any exception raised while opening, reading or parsing ends in the catch block below, so
        // the caller gets null rather than an exception and must check for it before use.
        try {
            // The asset bytes are decoded explicitly as UTF-8, so non-ASCII text in the file does
            // not depend on the device's default charset; open throws if express.json is absent
            // from assets, which also ends in a null return.
            InputStreamReader isr = new InputStreamReader(BeeApplication.getContext().getAssets().open("express.json"), "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String line;
            StringBuilder builder = new StringBuilder();
            // readLine strips line terminators and the builder appends lines without them, so a
            // file spread over several lines becomes one string; this is harmless for JSON because
            // whitespace between tokens carries no meaning and string values cannot hold raw line
            // breaks.
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            // Closing the BufferedReader also closes the wrapped reader and the asset stream, so
            // the following close has no further effect.
            br.close();
            isr.close();
            // The whole text is mapped onto PostCompanyBackBean in one call; how missing or extra
            // fields are handled is decided by JsonParser.
            return JsonParser.parse(builder.toString(), PostCompanyBackBean.class);
        }catch (Exception e){
            // The stack trace is the only record of the failure; callers see just the null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取常用快递公司数据
     */
    public static ArrayList<PostCompanyBean> getCommonExpressCompanyData() {
        // Builds 16 entries in this fixed order, ending with the catch-all "other". A new list and
        // new beans are made on each call, so a caller may reorder or edit the result without
        // affecting later calls. Every code here also appears in getAllExpressCompanyData with the
        // same name and icon, so a change to one of these entries must be repeated there to keep
        // the two lists matching.
        ArrayList<PostCompanyBean> list = new ArrayList<>();
        PostCompanyBean bean1 = new PostCompanyBean();
        // ArrayList keeps insertion order, so this entry is index 0 and any caller that picks by
        // position depends on the order of these blocks.
        bean1.setCode("huojiantoudi");
        bean1.setName("火箭投递");
        bean1.setImageRes(R.drawable.select_hjtd_icon);
        list.add(bean1);

        PostCompanyBean bean2 = new PostCompanyBean();
        bean2.setCode("shunfeng");
        bean2.setName("顺丰速运");
        bean2.setImageRes(R.drawable.select_sf_icon);
        list.add(bean2);

        PostCompanyBean bean3 = new PostCompanyBean();
        bean3.setCode("zhongtong");
        bean3.setName("中通快递");
        bean3.setImageRes(R.drawable.select_zt_icon);
        list.add(bean3);

        PostCompanyBean bean4 = new PostCompanyBean();
        bean4.setCode("yuantong");
        bean4.setName("圆通速递");
        bean4.setImageRes(R.drawable.select_yt_icon);
        list.add(bean4);

        PostCompanyBean bean5 = new PostCompanyBean();
        bean5.setCode("shentong");
        bean5.setName("申通快递");
        bean5.setImageRes(R.drawable.select_st_icon);
        list.add(bean5);

        PostCompanyBean bean6 = new PostCompanyBean();
        bean6.setCode("baishi");
        bean6.setName("百世快递");
        bean6.setImageRes(R.drawable.select_bs_icon);
        list.add(bean6);

        PostCompanyBean bean7 = new PostCompanyBean();
        bean7.setCode("yunda");
        bean7.setName("韵达快递");
        bean7.setImageRes(R.drawable.select_yd_icon);
        list.add(bean7);

        PostCompanyBean bean8 = new PostCompanyBean();
        bean8.setCode("youzhengbaoguo");
        bean8.setName("邮政包裹");
        bean8.setImageRes(R.drawable.select_yz_icon);
        list.add(bean8);

        PostCompanyBean bean9 = new PostCompanyBean();
        bean9.setCode("jingdong");
        bean9.setName("京东物流");
        bean9.setImageRes(R.drawable.select_jd_icon);
        list.add(bean9);

        PostCompanyBean bean10 = new PostCompanyBean();
        bean10.setCode("weipin");
        bean10.setName("唯品会");
        bean10.setImageRes(R.drawable.select_wph_icon);
        list.add(bean10);
        
        PostCompanyBean bean11 = new PostCompanyBean();
        bean11.setCode("suning");
        bean11.setName("苏宁电商自营");
        bean11.setImageRes(R.drawable.select_sn_icon);
        list.add(bean11);

        PostCompanyBean bean12 = new PostCompanyBean();
        bean12.setCode("tiantian");
        bean12.setName("天天快递");
        bean12.setImageRes(R.drawable.select_tt_icon);
        list.add(bean12);

        PostCompanyBean bean13 = new PostCompanyBean();
        bean13.setCode("debang");
        bean13.setName("德邦物流");
        bean13.setImageRes(R.drawable.select_db_icon);
        list.add(bean13);

        PostCompanyBean bean14 = new PostCompanyBean();
        bean14.setCode("zhaijisong");
        bean14.setName("宅急送");
        bean14.setImageRes(R.drawable.select_zjs_icon);
        list.add(bean14);

        PostCompanyBean bean15 = new PostCompanyBean();
        bean15.setCode("quanfeng");
        bean15.setName("全峰快递");
        bean15.setImageRes(R.drawable.select_qf_icon);
        list.add(bean15);

        PostCompanyBean bean16 = new PostCompanyBean();
        // "other" is added after the 15 named companies, so it is always the last entry of this
        // list, at index 15.
        bean16.setCode("other");
        bean16.setName("其他快递");
        bean16.setImageRes(R.drawable.select_qt_icon);
        list.add(bean16);
        // As an example of the resulting order, huojiantoudi is at index 0, shunfeng at 1,
        // zhongtong at 2, and "other" at 15.
        return list;
    }

    /**
     * 获取所有快递公司数据
     */
    public static ArrayList<PostCompanyBean> getAllExpressCompanyData() {
        // Builds 49 entries, a superset of the 16 common ones. Entries are grouped mostly by the
        // first letter of the code, with a few placed elsewhere, such as huojiantoudi after
        // kuaijiesudi and ups and usps after weipin. No sorting happens here, so callers receive
        // exactly this sequence, and inserting a block shifts the index of every entry after it.
        ArrayList<PostCompanyBean> list = new ArrayList<>();
        PostCompanyBean bean1 = new PostCompanyBean();
        bean1.setCode("anneng");
        bean1.setName("安能快递");
        bean1.setImageRes(R.drawable.select_anneng_icon);
        list.add(bean1);

        PostCompanyBean bean2 = new PostCompanyBean();
        bean2.setCode("anxinda");
        bean2.setName("安信达");
        bean2.setImageRes(R.drawable.select_anxinda_icon);
        list.add(bean2);

        PostCompanyBean bean3 = new PostCompanyBean();
        bean3.setCode("bangsong");
        bean3.setName("邦送物流");
        bean3.setImageRes(R.drawable.select_bangsong_icon);
        list.add(bean3);

        PostCompanyBean bean4 = new PostCompanyBean();
        bean4.setCode("baishi");
        bean4.setName("百世快递");
        bean4.setImageRes(R.drawable.select_bs_icon);
        list.add(bean4);

        PostCompanyBean bean5 = new PostCompanyBean();
        bean5.setCode("debang");
        bean5.setName("德邦物流");
        bean5.setImageRes(R.drawable.select_db_icon);
        list.add(bean5);

        PostCompanyBean bean6 = new PostCompanyBean();
        bean6.setCode("dangdangziying");
        bean6.setName("当当自营");
        bean6.setImageRes(R.drawable.select_dang_icon);
        list.add(bean6);

        PostCompanyBean bean7 = new PostCompanyBean();
        bean7.setCode("dhl");
        bean7.setName("DHL快递");
        bean7.setImageRes(R.drawable.select_dhl_icon);
        list.add(bean7);
        
        PostCompanyBean bean8 = new PostCompanyBean();
        bean8.setCode("datian");
        bean8.setName("大田物流");
        bean8.setImageRes(R.drawable.select_datian_icon);
        list.add(bean8);

        PostCompanyBean bean9 = new PostCompanyBean();
        // emsguonei and emsguoji both use select_ems_icon, so the icon alone cannot tell these two
        // entries apart; only their code and name differ.
        bean9.setCode("emsguonei");
        bean9.setName("EMS国内");
        bean9.setImageRes(R.drawable.select_ems_icon);
        list.add(bean9);

        PostCompanyBean bean10 = new PostCompanyBean();
        bean10.setCode("emsguoji");
        bean10.setName("EMS国际");
        bean10.setImageRes(R.drawable.select_ems_icon);
        list.add(bean10);

        PostCompanyBean bean11 = new PostCompanyBean();
        bean11.setCode("fedex");
        bean11.setName("FedEx联邦快递");
        bean11.setImageRes(R.drawable.select_lianbang_icon);
        list.add(bean11);

        PostCompanyBean bean12 = new PostCompanyBean();
        bean12.setCode("guojixiaobao");
        bean12.setName("国际小包");
        bean12.setImageRes(R.drawable.select_guojixiaobao_icon);
        list.add(bean12);

        PostCompanyBean bean13 = new PostCompanyBean();
        bean13.setCode("gongsuda");
        bean13.setName("共速达");
        bean13.setImageRes(R.drawable.select_gongsuda_icon);
        list.add(bean13);

        PostCompanyBean bean14 = new PostCompanyBean();
        bean14.setCode("guotong");
        bean14.setName("国通快递");
        bean14.setImageRes(R.drawable.select_guotong_icon);
        list.add(bean14);

        PostCompanyBean bean15 = new PostCompanyBean();
        bean15.setCode("huiqiang");
        bean15.setName("汇强快递");
        bean15.setImageRes(R.drawable.select_huiqiang_icon);
        list.add(bean15);

        PostCompanyBean bean16 = new PostCompanyBean();
        bean16.setCode("jingdong");
        bean16.setName("京东物流");
        bean16.setImageRes(R.drawable.select_jd_icon);
        list.add(bean16);

        PostCompanyBean bean17 = new PostCompanyBean();
        bean17.setCode("jiajikuaiyun");
        bean17.setName("佳吉快运");
        bean17.setImageRes(R.drawable.select_jiaji_icon);
        list.add(bean17);

        PostCompanyBean bean18 = new PostCompanyBean();
        bean18.setCode("jiayiwuliu");
        bean18.setName("佳怡物流");
        bean18.setImageRes(R.drawable.select_jiayi_icon);
        list.add(bean18);

        PostCompanyBean bean19 = new PostCompanyBean();
        bean19.setCode("kuaijiesudi");
        bean19.setName("快捷速递");
        bean19.setImageRes(R.drawable.select_kuaijiesudi_icon);
        list.add(bean19);

        PostCompanyBean bean20 = new PostCompanyBean();
        // huojiantoudi sits here, after kuaijiesudi, rather than beside huiqiang, so its index in
        // this list is 19 while it is 0 in the common list.
        bean20.setCode("huojiantoudi");
        bean20.setName("火箭投递");
        bean20.setImageRes(R.drawable.select_hjtd_icon);
        list.add(bean20);

        PostCompanyBean bean21 = new PostCompanyBean();
        bean21.setCode("longbangsudi");
        bean21.setName("龙邦速递");
        bean21.setImageRes(R.drawable.select_longbangsudi_icon);
        list.add(bean21);

        PostCompanyBean bean22 = new PostCompanyBean();
        bean22.setCode("nengdasudi");
        bean22.setName("能达速递");
        bean22.setImageRes(R.drawable.select_nengdakuaidi_icon);
        list.add(bean22);

        PostCompanyBean bean23 = new PostCompanyBean();
        bean23.setCode("pinjunkuaidi");
        bean23.setName("品骏快递");
        bean23.setImageRes(R.drawable.select_pj_icon);
        list.add(bean23);

        PostCompanyBean bean24 = new PostCompanyBean();
        bean24.setCode("quanfeng");
        bean24.setName("全峰快递");
        bean24.setImageRes(R.drawable.select_qf_icon);
        list.add(bean24);

        PostCompanyBean bean25 = new PostCompanyBean();
        bean25.setCode("quanritong");
        bean25.setName("全日通");
        bean25.setImageRes(R.drawable.select_quanritong_icon);
        list.add(bean25);

        PostCompanyBean bean26 = new PostCompanyBean();
        // Unlike the common list, "other" is not last here: it sits between quanritong and
        // quanyikuaidi at index 25, so a caller cannot treat the final entry of this list as the
        // catch-all.
        bean26.setCode("other");
        bean26.setName("其他快递");
        bean26.setImageRes(R.drawable.select_qt_icon);
        list.add(bean26);

        PostCompanyBean bean27 = new PostCompanyBean();
        bean27.setCode("quanyikuaidi");
        bean27.setName("全一快递");
        bean27.setImageRes(R.drawable.select_quanyi_icon);
        list.add(bean27);

        PostCompanyBean bean28 = new PostCompanyBean();
        bean28.setCode("rufengda");
        bean28.setName("如风达");
        bean28.setImageRes(R.drawable.select_rufengda_icon);
        list.add(bean28);

        PostCompanyBean bean29 = new PostCompanyBean();
        bean29.setCode("suerkuaidi");
        bean29.setName("速尔快递");
        bean29.setImageRes(R.drawable.select_suerkuaidi_icon);
        list.add(bean29);

        PostCompanyBean bean30 = new PostCompanyBean();
        bean30.setCode("shunfeng");
        bean30.setName("顺丰速运");
        bean30.setImageRes(R.drawable.select_sf_icon);
        list.add(bean30);

        PostCompanyBean bean31 = new PostCompanyBean();
        bean31.setCode("suning");
        bean31.setName("苏宁电商自营");
        bean31.setImageRes(R.drawable.select_sn_icon);
        list.add(bean31);

        PostCompanyBean bean32 = new PostCompanyBean();
        bean32.setCode("shentong");
        bean32.setName("申通快递");
        bean32.setImageRes(R.drawable.select_st_icon);
        list.add(bean32);

        PostCompanyBean bean33 = new PostCompanyBean();
        bean33.setCode("tiandihuayu");
        bean33.setName("天地华宇");
        bean33.setImageRes(R.drawable.select_huayu_icon);
        list.add(bean33);

        PostCompanyBean bean34 = new PostCompanyBean();
        bean34.setCode("tntkuaidi");
        bean34.setName("TNT快递");
        bean34.setImageRes(R.drawable.select_tnt_icon);
        list.add(bean34);

        PostCompanyBean bean35 = new PostCompanyBean();
        bean35.setCode("tiantian");
        bean35.setName("天天快递");
        bean35.setImageRes(R.drawable.select_tt_icon);
        list.add(bean35);

        PostCompanyBean bean36 = new PostCompanyBean();
        bean36.setCode("wanbo");
        bean36.setName("万博");
        bean36.setImageRes(R.drawable.select_wb_icon);
        list.add(bean36);

        PostCompanyBean bean37 = new PostCompanyBean();
        bean37.setCode("weipin");
        bean37.setName("唯品会");
        bean37.setImageRes(R.drawable.select_wph_icon);
        list.add(bean37);

        PostCompanyBean bean38 = new PostCompanyBean();
        // ups and usps are separate codes with their own icons; they follow weipin, which puts
        // these u codes after a w code.
        bean38.setCode("ups");
        bean38.setName("UPS快递");
        bean38.setImageRes(R.drawable.select_ups_icon);
        list.add(bean38);

        PostCompanyBean bean39 = new PostCompanyBean();
        bean39.setCode("usps");
        bean39.setName("USPS美国邮政");
        bean39.setImageRes(R.drawable.select_usps_icon);
        list.add(bean39);

        PostCompanyBean bean40 = new PostCompanyBean();
        bean40.setCode("xinbangwuliu");
        bean40.setName("新邦物流");
        bean40.setImageRes(R.drawable.select_xinbang_icon);
        list.add(bean40);

        PostCompanyBean bean41 = new PostCompanyBean();
        bean41.setCode("xindanwuliu");
        bean41.setName("新蛋物流");
        bean41.setImageRes(R.drawable.select_xindanwuliu_icon);
        list.add(bean41);

        PostCompanyBean bean42 = new PostCompanyBean();
        bean42.setCode("yunda");
        bean42.setName("韵达快递");
        bean42.setImageRes(R.drawable.select_yd_icon);
        list.add(bean42);

        PostCompanyBean bean43 = new PostCompanyBean();
        bean43.setCode("yousukuaidi");
        bean43.setName("优速快递");
        bean43.setImageRes(R.drawable.select_yousukuaidi_icon);
        list.add(bean43);

        PostCompanyBean bean44 = new PostCompanyBean();
        bean44.setCode("yuantong");
        bean44.setName("圆通速递");
        bean44.setImageRes(R.drawable.select_yt_icon);
        list.add(bean44);

        PostCompanyBean bean45 = new PostCompanyBean();
        bean45.setCode("youzhengbaoguo");
        bean45.setName("邮政包裹");
        bean45.setImageRes(R.drawable.select_yz_icon);
        list.add(bean45);

        PostCompanyBean bean46 = new PostCompanyBean();
        bean46.setCode("zhaijisong");
        bean46.setName("宅急送");
        bean46.setImageRes(R.drawable.select_zjs_icon);
        list.add(bean46);

        PostCompanyBean bean47 = new PostCompanyBean();
        bean47.setCode("zhongyouwuliu");
        bean47.setName("中邮物流");
        bean47.setImageRes(R.drawable.select_zhongyou_icon);
        list.add(bean47);

        PostCompanyBean bean48 = new PostCompanyBean();
        bean48.setCode("zhongtong");
        bean48.setName("中通快递");
        bean48.setImageRes(R.drawable.select_zt_icon);
        list.add(bean48);

        PostCompanyBean bean49 = new PostCompanyBean();
        bean49.setCode("zhongtiekuaiyun");
        bean49.setName("中铁快运");
        bean49.setImageRes(R.drawable.select_zhongtiekuaiyun_icon);
        list.add(bean49);
        // The list now holds 49 beans. Adding a company means adding a new block here and, if it
        // should also be offered as common, an identical block in getCommonExpressCompanyData.
        return list;
    }

}
