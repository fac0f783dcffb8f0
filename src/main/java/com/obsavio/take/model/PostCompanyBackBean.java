/*
 * Carries two express company lists, the full one and the common one, as public fields.
 */
package com.obsavio.take.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PostCompanyBackBean implements Serializable {
    public ArrayList<PostCompanyBean> all;
    public ArrayList<PostCompanyBean> common;
}
