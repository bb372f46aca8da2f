package com.nordetia.renwuyuapp.entity;

/**
 * Wraps a single amount as a boxed Integer, so it stays null when unset.
 */
public class AmonutInfo {

	public Integer amount;
}
