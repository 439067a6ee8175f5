/*
 * Holds a single ProductT reference with a getter and setter, and prints it inside a labelled
 * string.
 */
package com.galletro.installer.ia.action.dduninstallregistry;

public class ProductsListT {

	private ProductT product;

	public ProductT getProduct() {
		return product;
	}

	public void setProduct(ProductT product) {
		this.product = product;
	}

	@Override
	public String toString() {
		return "ClassProductsListT [product = " + product + "]";
	}
}
