/*
 * Carries the banner list and notice texts for a team home screen, with a nested type that holds
 * each notice's content.
 */
package com.brividor.guojiang.model;

import com.obsavio.take.model.BannerBean;

import java.io.Serializable;
import java.util.ArrayList;

public class TeamHomeBannerBackBean implements Serializable {
    private ArrayList<BannerBean> bannList;
    private ArrayList<NoticeDto> noticeList;

    /**
     * When no list was set, each call returns a new empty list without storing it, so items added
     * to that list are lost. Callers can still iterate without a null check.
     */
    public ArrayList<BannerBean> getBannList() {
        return bannList==null?new ArrayList<>():bannList;
    }

    public void setBannList(ArrayList<BannerBean> bannList) {
        this.bannList = bannList;
    }

    public ArrayList<NoticeDto> getNoticeList() {
        return noticeList==null?new ArrayList<>():noticeList;
    }

    public void setNoticeList(ArrayList<NoticeDto> noticeList) {
        this.noticeList = noticeList;
    }

    public static class NoticeDto implements Serializable {
        private String noticeContent;

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }
    }
}
