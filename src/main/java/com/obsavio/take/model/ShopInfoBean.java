/*
 * Describes one shop entry with a title, a description, an image value and a type. It can be built
 * empty or with all four values at once.
 */
package com.obsavio.take.model;

import java.io.Serializable;

public class ShopInfoBean implements Serializable {

    private String shopTitle;
    private String shopDescription;
    /**
     * Held as an int despite its name, so it carries a numeric value rather than a URL string.
     */
    private int shopImageUrl;
    private int type;

    /**
     * Leaves both strings null and both ints 0; the setters fill them in later.
     */
    public ShopInfoBean(){

    }

    /**
     * Copies the four arguments as given, with no checks on the strings or the numbers.
     */
    public ShopInfoBean(String shopTitle, String shopDescription, int shopImageUrl, int type) {
        this.shopTitle = shopTitle;
        this.shopDescription = shopDescription;
        this.shopImageUrl = shopImageUrl;
        this.type = type;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getShopDescription() {
        return shopDescription;
    }

    public void setShopDescription(String shopDescription) {
        this.shopDescription = shopDescription;
    }

    public int getShopImageUrl() {
        return shopImageUrl;
    }

    public void setShopImageUrl(int shopImageUrl) {
        this.shopImageUrl = shopImageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
