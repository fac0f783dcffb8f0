/*
 * Pairs an express company's id and name with a selected flag that this bean only stores. The flag
 * starts false and changes only through setSelected.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;

/**
 * An express company of the pricing list.
 */
public class ExpressCompanyBean implements Serializable {
	private int id;
	private String name;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
