/*
 * Supplies the catalogue of express delivery companies used for pickers and logo lookups.
 * getExpressCompanyData parses a bundled JSON asset into a PostCompanyBackBean, and
 * expressLogoForName searches whatever PostCompanyBackBean AppCache currently holds; the two meet
 * only through that cache, which must be filled before logos can be found.
 * getCommonExpressCompanyData and getAllExpressCompanyData build hard-coded lists from code,
 * display name and drawable instead, with no asset or cache involved. Every entry of the common
 * list appears in the full list with the same code, name and drawable, so the two stay consistent
 * only if edits are made in both places.
 */
package com.obsavio.take.utils;

import com.brividor.guojiang.BeeApplication;
import com.brividor.guojiang.app.AppCache;
import com.obsavio.station.R;
import com.obsavio.take.model.PostCompanyBackBean;
import com.obsavio.take.model.PostCompanyBean;

import droid.frame.utils.lang.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Holds only static methods and no state of its own; the only shared data it touches is the bean
 * cached in AppCache.
 */
public class ExpressCompanyDataUtils {
    /**
     * Builds the whole asset text in memory and hands it to JsonParser in one call, so the result
     * reflects the file as shipped in the APK, not any later server data. Returns null when
     * anything fails, so callers must null-check before storing or reading the bean.
     */
    public static PostCompanyBackBean getExpressCompanyData() {
        try {
            StringBuilder sb = new StringBuilder();
            // The asset is decoded explicitly as UTF-8 so the Chinese company names survive
            // regardless of the device's default charset.
            InputStreamReader is = new InputStreamReader(BeeApplication.getContext().getAssets().open("express.json"), "UTF-8");
            BufferedReader br = new BufferedReader(is);
            String line;
            // readLine drops the line terminators and nothing is put back, so the lines are joined
            // directly; this is harmless for JSON structure because newlines between tokens are
            // only whitespace.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            is.close();
            // The closes above run before parsing, so only the read path holds the stream open,
            // not the parse.
            return JsonParser.parse(sb.toString(), PostCompanyBackBean.class);

        } catch (Exception e) {
            // Any exception is swallowed here, whether it is a missing asset, a read error or a
            // parse failure, and control falls through to the null return below.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds the image of the first cached company whose name equals the argument and returns it.
     * An empty string comes back in three cases: no cached bean, an empty or null list, or no
     * match. Callers therefore cannot tell "not loaded yet" from "unknown company" by the result
     * alone.
     */
    public static String expressLogoForName(String expressCode) {
        // Guards the time before AppCache has been given a bean; without it the field access on
        // the next step would throw.
        if (AppCache.getPostCompanyBackBean() == null) {
            return "";
        }
        // The list is read straight from the cached bean, not copied, so it reflects whatever that
        // bean holds at call time.
        ArrayList<PostCompanyBean> list = AppCache.getPostCompanyBackBean().all;
        if (list == null || list.size() == 0) {
            return "";
        }
        String imgage = "";
        // Linear scan that stops at the first hit, so if two entries share a name the earlier
        // one's image wins.
        for (int i = 0; i < list.size(); i++) {
            // The argument is compared against getName, not a code field. The argument is on the
            // left of equals, so it must be non-null whenever the list is non-empty, or this
            // throws.
            if (expressCode.equals(list.get(i).getName())) {
                imgage = list.get(i).getImage();
                break;
            }
        }
        return imgage;
    }

    /**
     * Returns the short list of frequently used companies, 16 entries in the order they are added,
     * ending with the catch-all code "other". A new list and new beans are built on each call, so
     * callers may reorder or modify the result without affecting later calls.
     */
    public static ArrayList<PostCompanyBean> getCommonExpressCompanyData() {
        ArrayList<PostCompanyBean> datas = new ArrayList<>();
        // Each entry follows the same four steps: create, set the code used as an identifier, set
        // the display name, and set a local drawable resource id rather than a remote image.
        PostCompanyBean bean0 = new PostCompanyBean();
        bean0.setCode("huojiantoudi");
        bean0.setName("火箭投递");
        bean0.setImageRes(R.drawable.select_hjtd_icon);
        datas.add(bean0);

        PostCompanyBean bean1 = new PostCompanyBean();
        bean1.setCode("shunfeng");
        bean1.setName("顺丰速运");
        bean1.setImageRes(R.drawable.select_sf_icon);
        datas.add(bean1);

        PostCompanyBean bean2 = new PostCompanyBean();
        bean2.setCode("zhongtong");
        bean2.setName("中通快递");
        bean2.setImageRes(R.drawable.select_zt_icon);
        datas.add(bean2);

        PostCompanyBean bean3 = new PostCompanyBean();
        bean3.setCode("yuantong");
        bean3.setName("圆通速递");
        bean3.setImageRes(R.drawable.select_yt_icon);
        datas.add(bean3);

        PostCompanyBean bean4 = new PostCompanyBean();
        bean4.setCode("shentong");
        bean4.setName("申通快递");
        bean4.setImageRes(R.drawable.select_st_icon);
        datas.add(bean4);

        PostCompanyBean bean5 = new PostCompanyBean();
        bean5.setCode("baishi");
        bean5.setName("百世快递");
        bean5.setImageRes(R.drawable.select_bs_icon);
        datas.add(bean5);

        // The bean variable numbers skip 6 and 13; they are only local names, and the list order
        // is purely the order of the add calls.
        PostCompanyBean bean7 = new PostCompanyBean();
        bean7.setCode("yunda");
        bean7.setName("韵达快递");
        bean7.setImageRes(R.drawable.select_yd_icon);
        datas.add(bean7);

        PostCompanyBean bean8 = new PostCompanyBean();
        bean8.setCode("youzhengbaoguo");
        bean8.setName("邮政包裹");
        bean8.setImageRes(R.drawable.select_yz_icon);
        datas.add(bean8);

        PostCompanyBean bean9 = new PostCompanyBean();
        bean9.setCode("jingdong");
        bean9.setName("京东物流");
        bean9.setImageRes(R.drawable.select_jd_icon);
        datas.add(bean9);

        PostCompanyBean bean10 = new PostCompanyBean();
        bean10.setCode("weipin");
        bean10.setName("唯品会");
        bean10.setImageRes(R.drawable.select_wph_icon);
        datas.add(bean10);

        PostCompanyBean bean11 = new PostCompanyBean();
        bean11.setCode("suning");
        bean11.setName("苏宁电商自营");
        bean11.setImageRes(R.drawable.select_sn_icon);
        datas.add(bean11);

        PostCompanyBean bean12 = new PostCompanyBean();
        bean12.setCode("tiantian");
        bean12.setName("天天快递");
        bean12.setImageRes(R.drawable.select_tt_icon);
        datas.add(bean12);

        PostCompanyBean bean14 = new PostCompanyBean();
        bean14.setCode("debang");
        bean14.setName("德邦物流");
        bean14.setImageRes(R.drawable.select_db_icon);
        datas.add(bean14);

        PostCompanyBean bean15 = new PostCompanyBean();
        bean15.setCode("zhaijisong");
        bean15.setName("宅急送");
        bean15.setImageRes(R.drawable.select_zjs_icon);
        datas.add(bean15);

        PostCompanyBean bean16 = new PostCompanyBean();
        bean16.setCode("quanfeng");
        bean16.setName("全峰快递");
        bean16.setImageRes(R.drawable.select_qf_icon);
        datas.add(bean16);

        // This catch-all entry is added last, so any picker that keeps list order shows it at the
        // bottom.
        PostCompanyBean bean17 = new PostCompanyBean();
        bean17.setCode("other");
        bean17.setName("其他快递");
        bean17.setImageRes(R.drawable.select_qt_icon);
        datas.add(bean17);

        return datas;
    }

    /**
     * Returns the full list of 49 companies, again freshly built on each call. The list order is
     * exactly the add order, with "other" placed partway through rather than at the end. Every
     * code from the common list reappears here with the same name and drawable, so a change to one
     * of those entries must be made in both methods.
     */
    public static ArrayList<PostCompanyBean> getAllExpressCompanyData() {
        ArrayList<PostCompanyBean> datas = new ArrayList<>();
        PostCompanyBean bean1 = new PostCompanyBean();
        bean1.setCode("anneng");
        bean1.setName("安能快递");
        bean1.setImageRes(R.drawable.select_anneng_icon);
        datas.add(bean1);

        PostCompanyBean bean2 = new PostCompanyBean();
        bean2.setCode("anxinda");
        bean2.setName("安信达");
        bean2.setImageRes(R.drawable.select_anxinda_icon);
        datas.add(bean2);

        PostCompanyBean bean3 = new PostCompanyBean();
        bean3.setCode("bangsong");
        bean3.setName("邦送物流");
        bean3.setImageRes(R.drawable.select_bangsong_icon);
        datas.add(bean3);

        PostCompanyBean bean4 = new PostCompanyBean();
        bean4.setCode("baishi");
        bean4.setName("百世快递");
        bean4.setImageRes(R.drawable.select_bs_icon);
        datas.add(bean4);

        PostCompanyBean bean5 = new PostCompanyBean();
        bean5.setCode("debang");
        bean5.setName("德邦物流");
        bean5.setImageRes(R.drawable.select_db_icon);
        datas.add(bean5);

        PostCompanyBean bean6 = new PostCompanyBean();
        bean6.setCode("dangdangziying");
        bean6.setName("当当自营");
        bean6.setImageRes(R.drawable.select_dang_icon);
        datas.add(bean6);

        PostCompanyBean bean7 = new PostCompanyBean();
        bean7.setCode("dhl");
        bean7.setName("DHL快递");
        bean7.setImageRes(R.drawable.select_dhl_icon);
        datas.add(bean7);

        PostCompanyBean bean8 = new PostCompanyBean();
        bean8.setCode("datian");
        bean8.setName("大田物流");
        bean8.setImageRes(R.drawable.select_datian_icon);
        datas.add(bean8);

        // This entry and the next share select_ems_icon, so the two differ only in code and
        // display name.
        PostCompanyBean bean9 = new PostCompanyBean();
        bean9.setCode("emsguonei");
        bean9.setName("EMS国内");
        bean9.setImageRes(R.drawable.select_ems_icon);
        datas.add(bean9);

        PostCompanyBean bean10 = new PostCompanyBean();
        bean10.setCode("emsguoji");
        bean10.setName("EMS国际");
        bean10.setImageRes(R.drawable.select_ems_icon);
        datas.add(bean10);

        PostCompanyBean bean11 = new PostCompanyBean();
        bean11.setCode("fedex");
        bean11.setName("FedEx联邦快递");
        bean11.setImageRes(R.drawable.select_lianbang_icon);
        datas.add(bean11);

        PostCompanyBean bean12 = new PostCompanyBean();
        bean12.setCode("guojixiaobao");
        bean12.setName("国际小包");
        bean12.setImageRes(R.drawable.select_guojixiaobao_icon);
        datas.add(bean12);

        PostCompanyBean bean13 = new PostCompanyBean();
        bean13.setCode("gongsuda");
        bean13.setName("共速达");
        bean13.setImageRes(R.drawable.select_gongsuda_icon);
        datas.add(bean13);

        PostCompanyBean bean14 = new PostCompanyBean();
        bean14.setCode("guotong");
        bean14.setName("国通快递");
        bean14.setImageRes(R.drawable.select_guotong_icon);
        datas.add(bean14);

        PostCompanyBean bean15 = new PostCompanyBean();
        bean15.setCode("huiqiang");
        bean15.setName("汇强快递");
        bean15.setImageRes(R.drawable.select_huiqiang_icon);
        datas.add(bean15);

        PostCompanyBean bean16 = new PostCompanyBean();
        bean16.setCode("jingdong");
        bean16.setName("京东物流");
        bean16.setImageRes(R.drawable.select_jd_icon);
        datas.add(bean16);

        PostCompanyBean bean17 = new PostCompanyBean();
        bean17.setCode("jiajikuaiyun");
        bean17.setName("佳吉快运");
        bean17.setImageRes(R.drawable.select_jiaji_icon);
        datas.add(bean17);

        PostCompanyBean bean18 = new PostCompanyBean();
        bean18.setCode("jiayiwuliu");
        bean18.setName("佳怡物流");
        bean18.setImageRes(R.drawable.select_jiayi_icon);
        datas.add(bean18);

        PostCompanyBean bean19 = new PostCompanyBean();
        bean19.setCode("kuaijiesudi");
        bean19.setName("快捷速递");
        bean19.setImageRes(R.drawable.select_kuaijiesudi_icon);
        datas.add(bean19);

        // The variable number is local only; this entry's position in the returned list is the
        // twentieth because it is the twentieth add.
        PostCompanyBean bean20 = new PostCompanyBean();
        bean20.setCode("huojiantoudi");
        bean20.setName("火箭投递");
        bean20.setImageRes(R.drawable.select_hjtd_icon);
        datas.add(bean20);

        PostCompanyBean bean21 = new PostCompanyBean();
        bean21.setCode("longbangsudi");
        bean21.setName("龙邦速递");
        bean21.setImageRes(R.drawable.select_longbangsudi_icon);
        datas.add(bean21);

        PostCompanyBean bean22 = new PostCompanyBean();
        bean22.setCode("nengdasudi");
        bean22.setName("能达速递");
        bean22.setImageRes(R.drawable.select_nengdakuaidi_icon);
        datas.add(bean22);

        PostCompanyBean bean23 = new PostCompanyBean();
        bean23.setCode("pinjunkuaidi");
        bean23.setName("品骏快递");
        bean23.setImageRes(R.drawable.select_pj_icon);
        datas.add(bean23);

        PostCompanyBean bean24 = new PostCompanyBean();
        bean24.setCode("quanfeng");
        bean24.setName("全峰快递");
        bean24.setImageRes(R.drawable.select_qf_icon);
        datas.add(bean24);

        PostCompanyBean bean25 = new PostCompanyBean();
        bean25.setCode("quanritong");
        bean25.setName("全日通");
        bean25.setImageRes(R.drawable.select_quanritong_icon);
        datas.add(bean25);

        // Unlike in the common list, the catch-all "other" entry sits in the middle here, followed
        // by further companies.
        PostCompanyBean bean26 = new PostCompanyBean();
        bean26.setCode("other");
        bean26.setName("其他快递");
        bean26.setImageRes(R.drawable.select_qt_icon);
        datas.add(bean26);

        PostCompanyBean bean27 = new PostCompanyBean();
        bean27.setCode("quanyikuaidi");
        bean27.setName("全一快递");
        bean27.setImageRes(R.drawable.select_quanyi_icon);
        datas.add(bean27);

        PostCompanyBean bean28 = new PostCompanyBean();
        bean28.setCode("rufengda");
        bean28.setName("如风达");
        bean28.setImageRes(R.drawable.select_rufengda_icon);
        datas.add(bean28);

        PostCompanyBean bean29 = new PostCompanyBean();
        bean29.setCode("suerkuaidi");
        bean29.setName("速尔快递");
        bean29.setImageRes(R.drawable.select_suerkuaidi_icon);
        datas.add(bean29);

        PostCompanyBean bean30 = new PostCompanyBean();
        bean30.setCode("shunfeng");
        bean30.setName("顺丰速运");
        bean30.setImageRes(R.drawable.select_sf_icon);
        datas.add(bean30);

        PostCompanyBean bean31 = new PostCompanyBean();
        bean31.setCode("suning");
        bean31.setName("苏宁电商自营");
        bean31.setImageRes(R.drawable.select_sn_icon);
        datas.add(bean31);

        PostCompanyBean bean32 = new PostCompanyBean();
        bean32.setCode("shentong");
        bean32.setName("申通快递");
        bean32.setImageRes(R.drawable.select_st_icon);
        datas.add(bean32);

        PostCompanyBean bean33 = new PostCompanyBean();
        bean33.setCode("tiandihuayu");
        bean33.setName("天地华宇");
        bean33.setImageRes(R.drawable.select_huayu_icon);
        datas.add(bean33);

        PostCompanyBean bean34 = new PostCompanyBean();
        bean34.setCode("tntkuaidi");
        bean34.setName("TNT快递");
        bean34.setImageRes(R.drawable.select_tnt_icon);
        datas.add(bean34);

        PostCompanyBean bean35 = new PostCompanyBean();
        bean35.setCode("tiantian");
        bean35.setName("天天快递");
        bean35.setImageRes(R.drawable.select_tt_icon);
        datas.add(bean35);

        PostCompanyBean bean36 = new PostCompanyBean();
        bean36.setCode("wanbo");
        bean36.setName("万博");
        bean36.setImageRes(R.drawable.select_wb_icon);
        datas.add(bean36);

        PostCompanyBean bean37 = new PostCompanyBean();
        bean37.setCode("weipin");
        bean37.setName("唯品会");
        bean37.setImageRes(R.drawable.select_wph_icon);
        datas.add(bean37);

        PostCompanyBean bean38 = new PostCompanyBean();
        bean38.setCode("ups");
        bean38.setName("UPS快递");
        bean38.setImageRes(R.drawable.select_ups_icon);
        datas.add(bean38);

        PostCompanyBean bean39 = new PostCompanyBean();
        bean39.setCode("usps");
        bean39.setName("USPS美国邮政");
        bean39.setImageRes(R.drawable.select_usps_icon);
        datas.add(bean39);

        PostCompanyBean bean40 = new PostCompanyBean();
        bean40.setCode("xinbangwuliu");
        bean40.setName("新邦物流");
        bean40.setImageRes(R.drawable.select_xinbang_icon);
        datas.add(bean40);

        PostCompanyBean bean41 = new PostCompanyBean();
        bean41.setCode("xindanwuliu");
        bean41.setName("新蛋物流");
        bean41.setImageRes(R.drawable.select_xindanwuliu_icon);
        datas.add(bean41);

        PostCompanyBean bean42 = new PostCompanyBean();
        bean42.setCode("yunda");
        bean42.setName("韵达快递");
        bean42.setImageRes(R.drawable.select_yd_icon);
        datas.add(bean42);

        PostCompanyBean bean43 = new PostCompanyBean();
        bean43.setCode("yousukuaidi");
        bean43.setName("优速快递");
        bean43.setImageRes(R.drawable.select_yousukuaidi_icon);
        datas.add(bean43);

        PostCompanyBean bean44 = new PostCompanyBean();
        bean44.setCode("yuantong");
        bean44.setName("圆通速递");
        bean44.setImageRes(R.drawable.select_yt_icon);
        datas.add(bean44);

        PostCompanyBean bean45 = new PostCompanyBean();
        bean45.setCode("youzhengbaoguo");
        bean45.setName("邮政包裹");
        bean45.setImageRes(R.drawable.select_yz_icon);
        datas.add(bean45);

        PostCompanyBean bean46 = new PostCompanyBean();
        bean46.setCode("zhaijisong");
        bean46.setName("宅急送");
        bean46.setImageRes(R.drawable.select_zjs_icon);
        datas.add(bean46);

        PostCompanyBean bean47 = new PostCompanyBean();
        bean47.setCode("zhongyouwuliu");
        bean47.setName("中邮物流");
        bean47.setImageRes(R.drawable.select_zhongyou_icon);
        datas.add(bean47);

        PostCompanyBean bean48 = new PostCompanyBean();
        bean48.setCode("zhongtong");
        bean48.setName("中通快递");
        bean48.setImageRes(R.drawable.select_zt_icon);
        datas.add(bean48);

        PostCompanyBean bean49 = new PostCompanyBean();
        bean49.setCode("zhongtiekuaiyun");
        bean49.setName("中铁快运");
        bean49.setImageRes(R.drawable.select_zhongtiekuaiyun_icon);
        datas.add(bean49);
        // No sorting or deduplication is applied, so the caller receives all 49 entries exactly in
        // insertion order.
        return datas;
    }
}
