/*
 * Holds a deposit amount and four MaterialBean items, each with a name, a description, one image
 * and a list of images. Each item is a separate object that is null until set, and the getters
 * return the stored objects themselves.
 */
package com.brividor.guojiang.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The materials a new courier receives, and the deposit.
 */
public class RegisterCourierMaterialBean implements Serializable {
	private double deposit; // the pay screen reads it with getDoubleExtra
	/**
	 * The items are four fixed fields rather than a list, so adding a fifth item means adding a
	 * new field and accessor pair.
	 */
	private MaterialBean box;
	private MaterialBean helmet;
	private MaterialBean vest;
	private MaterialBean workCard;

	public double getDeposit() {
		return deposit;
	}

	public void setDeposit(double deposit) {
		this.deposit = deposit;
	}

	public MaterialBean getBox() {
		return box;
	}

	public void setBox(MaterialBean box) {
		this.box = box;
	}

	public MaterialBean getHelmet() {
		return helmet;
	}

	public void setHelmet(MaterialBean helmet) {
		this.helmet = helmet;
	}

	public MaterialBean getVest() {
		return vest;
	}

	public void setVest(MaterialBean vest) {
		this.vest = vest;
	}

	public MaterialBean getWorkCard() {
		return workCard;
	}

	public void setWorkCard(MaterialBean workCard) {
		this.workCard = workCard;
	}

	/**
	 * One material item.
	 */
	public static class MaterialBean implements Serializable {
		private String name;
		private String description;
		/**
		 * image holds a single string and images holds a list. Nothing here keeps the single image
		 * among the list or keeps the list non-empty.
		 */
		private String image;
		private ArrayList<String> images;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public ArrayList<String> getImages() {
			return images;
		}

		public void setImages(ArrayList<String> images) {
			this.images = images;
		}
	}
}
