/*
 * Holds two lists of post companies, one with all entries and one with common entries, as public
 * fields.
 */
package com.brividor.dianxiaosan.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PostCompanyBackBean implements Serializable {
	public ArrayList<PostCompanyBean> all;
	public ArrayList<PostCompanyBean> common;
}
