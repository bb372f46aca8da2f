package com.nordetia.renwuyuapp.entity;

import java.util.List;

/**
 * Pairs a week label with a list of Integer day values; mListDay stays null until it is assigned.
 */
public class FreeTimeInfo {


	public String week;
	public List<Integer> mListDay;

}
