package com.galletro.installer.ia.action.dduninstallregistry;

/*
 * A product of the install registry, as ProductsListT holds it.
 */
public class ProductT {
}
